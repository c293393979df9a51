/*
 * Stores SearchModel objects in the search_models table and returns them either as one-off lookups
 * or as LiveData that refreshes when the table changes. Every insert and update passes through one
 * binder that copies the fields and also derives the groupId and userId columns from the model's
 * type; the deletes and the group lookup match on those derived columns. Observed queries share a
 * helper that hands the pooled query to Room's invalidation tracker, while single-row lookups
 * share one that closes the cursor and releases the query on return. Each write runs in its own
 * transaction, which commits only if the statement completes.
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

import com.ixlatix.nokepro.database.entities.SearchModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data access object for the search_models table, keyed by uuid. Columns are filled from the
 * entity as: id from memberId, searchText from name, mac from subdetail, hardwareType from type;
 * groupId holds memberId only for type "group" and userId only for type "user", NULL otherwise.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchModelDao_Impl implements SearchModelDao {
  // Every method uses this database, and the adapters and shared statements below are tied to it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchModel> __insertionAdapterOfSearchModel;

  private final EntityDeletionOrUpdateAdapter<SearchModel> __updateAdapterOfSearchModel;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public SearchModelDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchModel = new EntityInsertionAdapter<SearchModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites a row that clashes on a unique key such as uuid, so inserting an
        // existing model again refreshes its row.
        return "INSERT OR REPLACE INTO `search_models` (`uuid`,`id`,`searchText`,`detail`,`mac`,`hardwareType`,`lastUpdated`,`groupId`,`userId`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final SearchModel value) {
        __bind(stmt, value);
      }
    };
    this.__updateAdapterOfSearchModel = new EntityDeletionOrUpdateAdapter<SearchModel>(__db) {
      @Override
      public String createQuery() {
        // The WHERE uuid comes from the same uuid as the SET uuid, so an update never changes a
        // row's uuid. OR ABORT stops the statement on a constraint clash.
        return "UPDATE OR ABORT `search_models` SET `uuid` = ?,`id` = ?,`searchText` = ?,`detail` = ?,`mac` = ?,`hardwareType` = ?,`lastUpdated` = ?,`groupId` = ?,`userId` = ? WHERE `uuid` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final SearchModel value) {
        __bind(stmt, value);
        // __bind fills positions 1 to 9, so the WHERE argument goes at 10.
        stmt.bindString(10, value.getUuid());
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM search_models";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row for a group or user id except rows whose searchText is exactly 'Shared
        // With Me', which are kept.
        final String _query = "DELETE FROM search_models WHERE (groupId = ? OR userId = ?) AND searchText != 'Shared With Me'";
        return _query;
      }
    };
  }

  // For example, memberId 42 with type "user" binds id=42, groupId=NULL and userId=42. Type
  // "group" would bind groupId=42 and userId=NULL, and any other type leaves both NULL. The type
  // comparison is exact and case-sensitive.
  private static void __bind(final SupportSQLiteStatement stmt, final SearchModel value) {
    stmt.bindString(1, value.getUuid());
    stmt.bindLong(2, value.getMemberId());
    stmt.bindString(3, value.getName());
    stmt.bindString(4, value.getDetail());
    stmt.bindString(5, value.getSubdetail());
    stmt.bindString(6, value.getType());
    stmt.bindString(7, value.getLastUpdated());
    if ("group".equals(value.getType())) {
      stmt.bindLong(8, value.getMemberId());
    } else {
      stmt.bindNull(8);
    }
    if ("user".equals(value.getType())) {
      stmt.bindLong(9, value.getMemberId());
    } else {
      stmt.bindNull(9);
    }
  }

  // Only seven columns are read; groupId and userId are skipped because they follow from type and
  // memberId.
  private static SearchModel __entityCursorConverter_comIxlatixNokeproDatabaseEntitiesSearchModel(
      final Cursor _cursor) {
    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
    final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "searchText");
    final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
    final int _cursorIndexOfSubdetail = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareType");
    final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
    return new SearchModel(_cursor.getString(_cursorIndexOfUuid), _cursor.getInt(_cursorIndexOfMemberId), _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfDetail), _cursor.getString(_cursorIndexOfSubdetail), _cursor.getString(_cursorIndexOfType), _cursor.getString(_cursorIndexOfLastUpdated));
  }

  // While the LiveData is observed, the tracker reruns the Callable each time search_models
  // changes. Every run reuses the same query, so each run closes only its cursor, and the query is
  // released in finalize.
  private LiveData<List<SearchModel>> __observe(final RoomSQLiteQuery _statement) {
    return __db.getInvalidationTracker().createLiveData(new String[]{"search_models"}, false, new Callable<List<SearchModel>>() {
      @Override
      public List<SearchModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<SearchModel> _result = new ArrayList<SearchModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_comIxlatixNokeproDatabaseEntitiesSearchModel(_cursor));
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

  // moveToFirst reads only the first row, and an empty result gives null. The query is released
  // here, so each call needs a freshly acquired one.
  private SearchModel __queryOne(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      if (_cursor.moveToFirst()) {
        return __entityCursorConverter_comIxlatixNokeproDatabaseEntitiesSearchModel(_cursor);
      }
      return null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, so it is
    // returned even if the delete throws.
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
  public void insert(final SearchModel model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The insert runs in its own transaction, and a failure rolls it back.
      __insertionAdapterOfSearchModel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<SearchModel> models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction, so one failing row discards all of them.
      __insertionAdapterOfSearchModel.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<SearchModel>> observeAll() {
    final String _sql = "SELECT * FROM search_models ORDER BY searchText";
    return __observe(RoomSQLiteQuery.acquire(_sql, 0));
  }

  @Override
  public LiveData<List<SearchModel>> searchBy(final String searchText, final String withType) {
    // Both arguments are bound unchanged: any LIKE wildcards must come from the caller, and
    // hardwareType must equal withType exactly.
    final String _sql = "SELECT * FROM search_models WHERE searchText LIKE ? AND hardwareType = ? ORDER BY searchText";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, searchText);
    _statement.bindString(2, withType);
    return __observe(_statement);
  }

  @Override
  public LiveData<List<SearchModel>> searchBy(final String searchText) {
    final String _sql = "SELECT * FROM search_models WHERE searchText LIKE ? ORDER BY searchText";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, searchText);
    return __observe(_statement);
  }

  @Override
  public void update(final SearchModel searchModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows are matched on uuid. A uuid with no row changes nothing and raises no error.
      __updateAdapterOfSearchModel.handle(searchModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final int id) {
    __db.assertNotSuspendingTransaction();
    // For example, id 7 deletes rows with groupId 7 or userId 7, so a group and a user that share
    // the number 7 both lose their rows.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // The one id parameter fills both placeholders.
    _stmt.bindLong(1, id);
    _stmt.bindLong(2, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteModelsInArray(final List<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM search_models WHERE id IN (");
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    // A new statement is compiled on each call because the placeholder count follows the list
    // size. For example, ids [5, 9] give "id IN (?,?)" bound as 1→5 and 2→9. The id column holds
    // memberId, so this removes every model for those members, whatever its type.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    for (Integer _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The arguments are bound before the transaction begins; only the execution runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public SearchModel fetchGroupModel(final int id) {
    // groupId is set only for models of type "group", so this finds only group models, and other
    // types with the same memberId never match.
    final String _sql = "SELECT * FROM search_models WHERE groupId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    return __queryOne(_statement);
  }

  @Override
  public SearchModel fetchModelByMac(final String mac) {
    // The mac column is filled from subdetail, so the argument is compared exactly with the stored
    // subdetail.
    final String _sql = "SELECT * FROM search_models WHERE mac = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, mac);
    return __queryOne(_statement);
  }

  // This DAO uses no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
