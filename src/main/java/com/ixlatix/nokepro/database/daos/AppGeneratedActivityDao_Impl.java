/*
 * Maps AppGeneratedActivity objects to rows of app_generated_activity and back. The constructor
 * builds three statement holders bound to the given database: an insert adapter, a
 * delete-by-entity adapter and a delete-by-uuid statement. Each write wraps its statement in a
 * transaction and marks it successful only if the statement returns without throwing. Each read
 * builds a pooled query and passes it to __queryList, which maps every row and then frees the
 * cursor and the query.
 */
package com.ixlatix.nokepro.database.daos;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixlatix.nokepro.database.Converters;
import com.ixlatix.nokepro.database.entities.AppGeneratedActivity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room data access object for the app_generated_activity table, keyed by uuid. objectUpdated is
 * stored as JSON text through Converters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppGeneratedActivityDao_Impl implements AppGeneratedActivityDao {
  // When built by AppDatabase_Impl, this is the same database object its other DAOs use, so
  // transactions here nest with theirs.
  private final RoomDatabase __db;

  // INSERT OR ABORT makes inserting a uuid that is already stored fail with a constraint error.
  // insert then never reaches setTransactionSuccessful, so nothing is written.
  private final EntityInsertionAdapter<AppGeneratedActivity> __insertionAdapterOfAppGeneratedActivity;

  private final EntityDeletionOrUpdateAdapter<AppGeneratedActivity> __deletionAdapterOfAppGeneratedActivity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUUID;

  public AppGeneratedActivityDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppGeneratedActivity = new EntityInsertionAdapter<AppGeneratedActivity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `app_generated_activity` (`uuid`,`action`,`actionType`,`byWhoId`,`byWhoName`,`companyId`,`objectUpdated`,`rangeDateEnd`,`rangeDateStart`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final AppGeneratedActivity value) {
        // bindString rejects null, so uuid, action, actionType, byWhoName and both date strings
        // must be set. Only latitude and longitude may be missing, and those are bound as NULL.
        stmt.bindString(1, value.getUuid());
        stmt.bindString(2, value.getAction());
        stmt.bindString(3, value.getActionType());
        stmt.bindLong(4, value.getByWhoId());
        stmt.bindString(5, value.getByWhoName());
        stmt.bindLong(6, value.getCompanyId());
        // objectUpdated is turned into text by Converters.fromJSON, and __queryList turns it back
        // with Converters.toJSON. The two must stay inverse for a stored activity to read back
        // equal.
        final String _tmp = Converters.fromJSON(value.getObjectUpdated());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        stmt.bindString(8, value.getRangeDateEnd());
        stmt.bindString(9, value.getRangeDateStart());
        if (value.getLatitude() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLongitude());
        }
      }
    };
    // Rows are matched by uuid alone and the other fields of the passed object are ignored. An
    // object whose uuid is not stored deletes nothing, and no error is raised.
    this.__deletionAdapterOfAppGeneratedActivity = new EntityDeletionOrUpdateAdapter<AppGeneratedActivity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `app_generated_activity` WHERE `uuid` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final AppGeneratedActivity value) {
        stmt.bindString(1, value.getUuid());
      }
    };
    // One compiled statement is reused across deleteByUUID calls: acquire hands it out and release
    // returns it, and a caller arriving while it is in use gets a separate statement.
    this.__preparedStmtOfDeleteByUUID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM app_generated_activity WHERE uuid = ?";
        return _query;
      }
    };
  }

  // Column indexes are looked up by name once per query, so SELECT * works whatever the column
  // order, and getColumnIndexOrThrow throws if a column is missing. The finally block closes the
  // cursor and releases the query to its pool even when mapping throws, so callers must not reuse
  // the statement afterwards.
  private List<AppGeneratedActivity> __queryList(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
      final int _cursorIndexOfByWhoId = CursorUtil.getColumnIndexOrThrow(_cursor, "byWhoId");
      final int _cursorIndexOfByWhoName = CursorUtil.getColumnIndexOrThrow(_cursor, "byWhoName");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfObjectUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "objectUpdated");
      final int _cursorIndexOfRangeDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "rangeDateEnd");
      final int _cursorIndexOfRangeDateStart = CursorUtil.getColumnIndexOrThrow(_cursor, "rangeDateStart");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final List<AppGeneratedActivity> _result = new ArrayList<AppGeneratedActivity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // latitude and longitude are the only columns read with an isNull check. The other columns
        // are NOT NULL in the schema and are read directly.
        final String _tmpLatitude = _cursor.isNull(_cursorIndexOfLatitude) ? null : _cursor.getString(_cursorIndexOfLatitude);
        final String _tmpLongitude = _cursor.isNull(_cursorIndexOfLongitude) ? null : _cursor.getString(_cursorIndexOfLongitude);
        _result.add(new AppGeneratedActivity(_cursor.getString(_cursorIndexOfUuid), _cursor.getString(_cursorIndexOfAction), _cursor.getString(_cursorIndexOfActionType), _cursor.getInt(_cursorIndexOfByWhoId), _cursor.getString(_cursorIndexOfByWhoName), _cursor.getInt(_cursorIndexOfCompanyId), Converters.toJSON(_cursor.getString(_cursorIndexOfObjectUpdated)), _cursor.getString(_cursorIndexOfRangeDateEnd), _cursor.getString(_cursorIndexOfRangeDateStart), _tmpLatitude, _tmpLongitude));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final AppGeneratedActivity activity) {
    // Refuses to run while a suspending transaction is active, then wraps the single insert in its
    // own transaction, which nests inside any outer one already open.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppGeneratedActivity.insert(activity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // There is no ORDER BY, so rows come back in whatever order SQLite scans them. An empty table
  // gives an empty list.
  @Override
  public List<AppGeneratedActivity> fetchAll() {
    final String _sql = "SELECT * FROM app_generated_activity";
    return __queryList(RoomSQLiteQuery.acquire(_sql, 0));
  }

  @Override
  public void delete(final AppGeneratedActivity activityItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAppGeneratedActivity.handle(activityItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public AppGeneratedActivity fetchByUUID(final String uuid) {
    final String _sql = "SELECT * FROM app_generated_activity WHERE uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, uuid);
    final List<AppGeneratedActivity> _result = __queryList(_statement);
    // uuid is the primary key, so at most one row can match, and a uuid that is not stored returns
    // null rather than throwing.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public void deleteByUUID(final String uuid) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts and released in the finally block, so
    // it returns to its holder even if the delete throws. A uuid that is not stored simply affects
    // zero rows.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUUID.acquire();
    _stmt.bindString(1, uuid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUUID.release(_stmt);
    }
  }

  // Returns an empty list because this DAO calls Converters through static methods and needs no
  // converter instance supplied to the builder.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
