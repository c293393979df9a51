/*
 * Maps NokeGroup entities to and from the groups table through the RoomDatabase given to the
 * constructor. Insert and update share one binder that writes the eight columns and turns the user
 * and lock id lists into text with Converters; every read goes through one cursor mapper that
 * reverses this. Single-row, list and id-set reads use a pooled query that is freed after one
 * pass. observeAll instead hands its query to Room's invalidation tracker, so the LiveData re-runs
 * it whenever groups changes, and each write runs in its own transaction.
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

import com.ixlatix.nokepro.database.Converters;
import com.ixlatix.nokepro.database.entities.NokeGroup;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data access object for the groups table. The id column holds NokeGroup.groupId; userIds and
 * lockIds are stored as JSON text through Converters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NokeGroupDao_Impl implements NokeGroupDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NokeGroup> __insertionAdapterOfNokeGroup;

  private final EntityDeletionOrUpdateAdapter<NokeGroup> __deletionAdapterOfNokeGroup;

  private final EntityDeletionOrUpdateAdapter<NokeGroup> __updateAdapterOfNokeGroup;

  private final SharedSQLiteStatement __preparedStmtOfDeleteGroupById;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public NokeGroupDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Insertion replaces a row on a key conflict, so insert and insertAll act as upserts.
    this.__insertionAdapterOfNokeGroup = new EntityInsertionAdapter<NokeGroup>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `groups` (`id`,`lockCount`,`userCount`,`name`,`status`,`type`,`userIds`,`lockIds`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final NokeGroup value) {
        __bind(stmt, value);
      }
    };
    this.__deletionAdapterOfNokeGroup = new EntityDeletionOrUpdateAdapter<NokeGroup>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `groups` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final NokeGroup value) {
        // A null groupId binds SQL NULL, and id = NULL matches no row, so deleting a group that
        // has no id changes nothing.
        if (value.getGroupId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getGroupId());
        }
      }
    };
    this.__updateAdapterOfNokeGroup = new EntityDeletionOrUpdateAdapter<NokeGroup>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, and update's transaction then rolls back
        // because setTransactionSuccessful is never reached.
        return "UPDATE OR ABORT `groups` SET `id` = ?,`lockCount` = ?,`userCount` = ?,`name` = ?,`status` = ?,`type` = ?,`userIds` = ?,`lockIds` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final NokeGroup value) {
        // Parameters 1 to 8 come from the shared binder, and parameter 9 repeats the id for the
        // WHERE clause, so only the row whose id equals the entity's current groupId is changed.
        __bind(stmt, value);
        if (value.getGroupId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getGroupId());
        }
      }
    };
    // Both shared statements are compiled once and reused; deleteGroupById binds its id on each
    // call before running the delete.
    this.__preparedStmtOfDeleteGroupById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM groups WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM groups";
        return _query;
      }
    };
  }

  // The three numeric columns bind NULL when their boxed value is null; name, status and type are
  // bound without a check and must be non-null.
  private static void __bind(final SupportSQLiteStatement stmt, final NokeGroup value) {
    if (value.getGroupId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.getGroupId());
    }
    if (value.getLockCount() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindLong(2, value.getLockCount());
    }
    if (value.getUserCount() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindLong(3, value.getUserCount());
    }
    stmt.bindString(4, value.getName());
    stmt.bindString(5, value.getStatus());
    stmt.bindString(6, value.getType());
    // The converter's result decides what is stored: null becomes NULL, and any text is stored
    // unchanged.
    final String _tmp = Converters.toString(value.getUserIds());
    if (_tmp == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, _tmp);
    }
    final String _tmp_1 = Converters.toString(value.getLockIds());
    if (_tmp_1 == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, _tmp_1);
    }
  }

  private static NokeGroup __entityCursorConverter_comIxlatixNokeproDatabaseEntitiesNokeGroup(
      final Cursor _cursor) {
    // A result that lacks any of the eight columns throws here, before the entity is built.
    final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfLockCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lockCount");
    final int _cursorIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "userCount");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cursorIndexOfUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "userIds");
    final int _cursorIndexOfLockIds = CursorUtil.getColumnIndexOrThrow(_cursor, "lockIds");
    // The isNull checks keep SQL NULL as a null Integer, where getInt alone would return 0.
    final Integer _tmpGroupId = _cursor.isNull(_cursorIndexOfGroupId) ? null : _cursor.getInt(_cursorIndexOfGroupId);
    final Integer _tmpLockCount = _cursor.isNull(_cursorIndexOfLockCount) ? null : _cursor.getInt(_cursorIndexOfLockCount);
    final Integer _tmpUserCount = _cursor.isNull(_cursorIndexOfUserCount) ? null : _cursor.getInt(_cursorIndexOfUserCount);
    // NULL text is passed to Converters.fromString as null, so that converter decides what a
    // missing list becomes.
    final List<Integer> _tmpUserIds = Converters.fromString(_cursor.isNull(_cursorIndexOfUserIds) ? null : _cursor.getString(_cursorIndexOfUserIds));
    final List<Integer> _tmpLockIds = Converters.fromString(_cursor.isNull(_cursorIndexOfLockIds) ? null : _cursor.getString(_cursorIndexOfLockIds));
    return new NokeGroup(_tmpGroupId, _tmpLockCount, _tmpUserCount, _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfStatus), _cursor.getString(_cursorIndexOfType), _tmpUserIds, _tmpLockIds);
  }

  private List<NokeGroup> __queryList(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty result gives an empty list; fetchGroup relies on this to return null.
      final List<NokeGroup> _result = new ArrayList<NokeGroup>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comIxlatixNokeproDatabaseEntitiesNokeGroup(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Appends the prefix, one placeholder per id and a closing bracket, then binds the ids in order.
  // For ids [4, 7], the SQL is "SELECT * FROM groups WHERE id IN (?,?)", with 4 bound to parameter
  // 1 and 7 to parameter 2. An empty list gives "()", which SQLite treats as false for IN and true
  // for NOT IN.
  private static RoomSQLiteQuery __inQuery(final String _prefix, final List<Integer> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(_prefix);
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null element binds NULL; under NOT IN this makes the test unknown for every id it does
      // not equal, so groupsNotInArray then returns no rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    return _statement;
  }

  @Override
  public void insert(final NokeGroup group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNokeGroup.insert(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<NokeGroup> groups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All groups are written in one transaction, so an exception partway through leaves none of
      // them stored.
      __insertionAdapterOfNokeGroup.insert(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final NokeGroup group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows is dropped, so updating a group whose id is not stored silently
      // does nothing.
      __updateAdapterOfNokeGroup.handle(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final NokeGroup group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfNokeGroup.handle(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGroupById(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroupById.acquire();
    // The id is bound before the transaction opens; the statement is released only after
    // endTransaction, in the finally block.
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGroupById.release(_stmt);
    }
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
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
  public NokeGroup fetchGroup(final int id) {
    final String _sql = "SELECT * FROM groups WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    final List<NokeGroup> _result = __queryList(_statement);
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public LiveData<List<NokeGroup>> observeAll() {
    final String _sql = "SELECT * FROM groups ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // While observed, the LiveData re-runs call on Room's background executor each time the groups
    // table is invalidated, giving a fresh list sorted by name.
    return __db.getInvalidationTracker().createLiveData(new String[]{"groups"}, false, new Callable<List<NokeGroup>>() {
      @Override
      public List<NokeGroup> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<NokeGroup> _result = new ArrayList<NokeGroup>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_comIxlatixNokeproDatabaseEntitiesNokeGroup(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same pooled statement serves every re-run, so it is released only when this callable
      // is finalized, not after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Integer> allGroupIds() {
    final String _sql = "SELECT id FROM groups ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Column 0 is id; a NULL id becomes a null element, so the list length always equals the
        // row count.
        _result.add(_cursor.isNull(0) ? null : _cursor.getInt(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NokeGroup> groupsNotInArray(final List<Integer> ids) {
    // Returns the groups whose id is not among ids; see the notes on the helper for empty lists
    // and null elements.
    return __queryList(__inQuery("SELECT * FROM groups WHERE id NOT IN (", ids));
  }

  @Override
  public List<NokeGroup> groupsInArray(final ArrayList<Integer> ids) {
    return __queryList(__inQuery("SELECT * FROM groups WHERE id IN (", ids));
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
