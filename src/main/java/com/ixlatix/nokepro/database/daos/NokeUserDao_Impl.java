/*
 * Maps NokeUser objects to rows of the users table and back through Room's SQLite helpers. Writes
 * go through adapters and shared statements set up once in the constructor, and each write runs in
 * its own transaction that commits only if the statement finishes without throwing. Reads acquire
 * a pooled RoomSQLiteQuery, bind its arguments and pass it to one helper that turns every cursor
 * row into a NokeUser, then closes the cursor and releases the query. The id-list queries expand
 * one placeholder per id and bind them through a shared helper that returns the next free argument
 * index.
 */
package com.ixlatix.nokepro.database.daos;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixlatix.nokepro.database.entities.NokeUser;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data access object for the users table. The id column holds NokeUser.userid and the
 * username column holds NokeUser.email.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NokeUserDao_Impl implements NokeUserDao {
  // Every method uses this database for transactions, queries and invalidation tracking, and the
  // adapters and shared statements below are tied to it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NokeUser> __insertionAdapterOfNokeUser;

  private final EntityDeletionOrUpdateAdapter<NokeUser> __deletionAdapterOfNokeUser;

  private final EntityDeletionOrUpdateAdapter<NokeUser> __updateAdapterOfNokeUser;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUserById;

  // The adapters and statements built here only supply SQL and binding code; Room prepares each
  // one when it is first acquired.
  public NokeUserDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNokeUser = new EntityInsertionAdapter<NokeUser>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes a row that clashes on a unique or primary key and writes the new
        // values in its place, so insert also overwrites an existing user.
        return "INSERT OR REPLACE INTO `users` (`id`,`username`,`phone`,`name`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final NokeUser value) {
        __bind(stmt, value);
      }
    };
    this.__deletionAdapterOfNokeUser = new EntityDeletionOrUpdateAdapter<NokeUser>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `users` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final NokeUser value) {
        // A NULL key matches no row under `id = ?`, so deleting a user without a userid removes
        // nothing.
        if (value.getUserid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUserid());
        }
      }
    };
    this.__updateAdapterOfNokeUser = new EntityDeletionOrUpdateAdapter<NokeUser>(__db) {
      @Override
      public String createQuery() {
        // The WHERE id at position 5 comes from the same userid as the SET id at position 1, so an
        // update rewrites the other columns of the matching row and never moves it to a new id. OR
        // ABORT stops the statement on a constraint clash.
        return "UPDATE OR ABORT `users` SET `id` = ?,`username` = ?,`phone` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final NokeUser value) {
        __bind(stmt, value);
        if (value.getUserid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getUserid());
        }
      }
    };
    // Shared statements are reused across calls, so every acquire must be paired with a release;
    // the methods below do this in finally blocks.
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM users";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUserById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM users WHERE id = ?";
        return _query;
      }
    };
  }

  // Fills positions 1 to 4 in the column order id, username, phone, name, and the update adapter
  // relies on this when it adds its WHERE argument at 5. A null userid is bound as SQL NULL.
  private static void __bind(final SupportSQLiteStatement stmt, final NokeUser value) {
    if (value.getUserid() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.getUserid());
    }
    stmt.bindString(2, value.getEmail());
    stmt.bindString(3, value.getPhone());
    stmt.bindString(4, value.getName());
  }

  // Columns are looked up by name rather than position, so SELECT * works whatever the column
  // order, and a missing column throws. A NULL id becomes a null userid, not 0.
  private static NokeUser __entityCursorConverter_comIxlatixNokeproDatabaseEntitiesNokeUser(
      final Cursor _cursor) {
    final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
    final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final Integer _tmpUserid;
    if (_cursor.isNull(_cursorIndexOfUserid)) {
      _tmpUserid = null;
    } else {
      _tmpUserid = _cursor.getInt(_cursorIndexOfUserid);
    }
    return new NokeUser(_tmpUserid, _cursor.getString(_cursorIndexOfEmail), _cursor.getString(_cursorIndexOfPhone), _cursor.getString(_cursorIndexOfName));
  }

  // The statement must already be fully bound. It is released in finally, so callers must not
  // touch it afterwards. No rows gives an empty list, never null.
  private List<NokeUser> __queryList(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<NokeUser> _result = new ArrayList<NokeUser>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comIxlatixNokeproDatabaseEntitiesNokeUser(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Binds the ids in order starting at _argIndex and returns the next free index. For example, ids
  // [3, null, 7] starting at 2 bind 2→3, 3→NULL, 4→7 and return 5.
  private static int __bindIds(final RoomSQLiteQuery _statement, int _argIndex,
      final List<Integer> ids) {
    for (Integer _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    return _argIndex;
  }

  @Override
  public void insert(final NokeUser user) {
    // This is Room's guard against blocking DAO calls made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNokeUser.insert(user);
      // The transaction is marked successful only after the insert returns, so if the insert
      // throws, endTransaction rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<NokeUser> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows share one transaction, so if any insert throws, no row from the list is kept.
      __insertionAdapterOfNokeUser.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final NokeUser user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows are matched by userid. If no row has that id, nothing changes and no error is raised.
      __updateAdapterOfNokeUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final NokeUser user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Removes the row whose id equals the user's userid; the user's other fields are not
      // compared.
      __deletionAdapterOfNokeUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // the shared instance is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  @Override
  public void deleteUserById(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserById.acquire();
    // The id is bound before the transaction begins. An id with no matching row deletes nothing.
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUserById.release(_stmt);
    }
  }

  @Override
  public List<NokeUser> getAll() {
    final String _sql = "SELECT * FROM users";
    return __queryList(RoomSQLiteQuery.acquire(_sql, 0));
  }

  @Override
  public LiveData<List<NokeUser>> observeAll() {
    final String _sql = "SELECT * FROM users";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // While the LiveData is observed, the tracker reruns the Callable each time the users table
    // changes. The false argument means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"users"}, false, new Callable<List<NokeUser>>() {
      @Override
      public List<NokeUser> call() throws Exception {
        // The same query serves every rerun, so each run closes only its cursor, and the query is
        // released in finalize once the Callable is collected.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<NokeUser> _result = new ArrayList<NokeUser>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_comIxlatixNokeproDatabaseEntitiesNokeUser(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<NokeUser> userSearch(final String searchText) {
    final String _sql = "SELECT * FROM users WHERE username LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The text is bound unchanged with no % added, so callers must supply any wildcards. Without
    // them only a whole username matches, and SQLite's LIKE ignores case for ASCII letters.
    _statement.bindString(1, searchText);
    return __queryList(_statement);
  }

  @Override
  public List<NokeUser> userSearchNotInArray(final String searchText, final List<Integer> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM users WHERE username LIKE ? AND id NOT IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    // For example, two ids give "... id NOT IN (?,?)" with three arguments: the search text at 1
    // and the ids at 2 and 3. The count passed to acquire must equal the number of placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), 1 + _inputSize);
    _statement.bindString(1, searchText);
    __bindIds(_statement, 2, ids);
    return __queryList(_statement);
  }

  @Override
  public List<NokeUser> fetchUsersInArray(final List<Integer> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM users WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    // There is one argument per id and nothing else, so binding starts at 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
    __bindIds(_statement, 1, ids);
    return __queryList(_statement);
  }

  @Override
  public List<NokeUser> searchUsersInArray(final List<Integer> ids, final String searchText) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM users WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND username LIKE ?");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + 1);
    // The ids fill positions 1 to n, and the search text goes to the returned index, e.g. 3 for
    // two ids, which is the LIKE placeholder appended after the list.
    final int _argIndex = __bindIds(_statement, 1, ids);
    _statement.bindString(_argIndex, searchText);
    return __queryList(_statement);
  }

  @Override
  public List<NokeUser> fetchUsersNotInArray(final List<Integer> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM users WHERE id NOT IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
    __bindIds(_statement, 1, ids);
    return __queryList(_statement);
  }

  @Override
  public List<Integer> allUserIds() {
    final String _sql = "SELECT id FROM users";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Only the id column is selected, so it is read at index 0, and a NULL id becomes a null
        // entry.
        _result.add(_cursor.isNull(0) ? null : _cursor.getInt(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public NokeUser userById(final int userId) {
    final String _sql = "SELECT * FROM users WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, userId);
    final List<NokeUser> _result = __queryList(_statement);
    // LIMIT 1 keeps at most one row, and no match gives null.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public NokeUser fetchUser(final int id) {
    final String _sql = "SELECT * FROM users WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    // Runs the same query as userById.
    final List<NokeUser> _result = __queryList(_statement);
    return _result.isEmpty() ? null : _result.get(0);
  }

  // This DAO uses no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
