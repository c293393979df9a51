/*
 * Stores NokeLog activity entries in the logs table and exposes them as lists that refresh when
 * the table changes. insert and insertAll write through one adapter that turns the date and
 * ActivityType into text with Converters, and clearTable empties the table. Both observe methods
 * build a query and pass it to a shared helper. That helper registers the query with Room's
 * invalidation tracker, which re-runs it and maps each row back through one cursor converter
 * whenever logs changes.
 */
package com.ixlatix.nokepro.database.daos;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixlatix.nokepro.database.Converters;
import com.ixlatix.nokepro.database.entities.ActivityType;
import com.ixlatix.nokepro.database.entities.NokeLog;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data access object for the logs table. The timestamp column holds NokeLog.date as server
 * date text, so ORDER BY timestamp sorts by time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NokeLogDao_Impl implements NokeLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NokeLog> __insertionAdapterOfNokeLog;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public NokeLogDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNokeLog = new EntityInsertionAdapter<NokeLog>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a row that clashes with an existing key throws instead of replacing it.
        return "INSERT OR ABORT INTO `logs` (`logId`,`eventKey`,`performedBy`,`timestamp`,`action`,`objectUpdatedName`,`actionPerformedFor`,`longitude`,`latitude`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final NokeLog value) {
        // logId and eventKey bind NULL when missing; every other string column except timestamp is
        // bound without a check and must be non-null.
        if (value.getLogId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getLogId());
        }
        if (value.getEventKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEventKey());
        }
        stmt.bindString(3, value.getPerformedBy());
        // The date is stored in the timestamp column as the text Converters.dateToTimestamp
        // returns; a null result stores NULL.
        final String _tmp = Converters.dateToTimestamp(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        stmt.bindString(5, value.getAction());
        stmt.bindString(6, value.getObjectUpdatedName());
        stmt.bindString(7, value.getActionPerformedFor());
        stmt.bindString(8, value.getLongitude());
        stmt.bindString(9, value.getLatitude());
        // The type is stored as the text that Converters.fromActivityType produces, which is also
        // the value observeByType compares against.
        stmt.bindString(10, Converters.fromActivityType(value.getType()));
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM logs";
        return _query;
      }
    };
  }

  private static NokeLog __entityCursorConverter_comIxlatixNokeproDatabaseEntitiesNokeLog(
      final Cursor _cursor) {
    final int _cursorIndexOfLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "logId");
    final int _cursorIndexOfEventKey = CursorUtil.getColumnIndexOrThrow(_cursor, "eventKey");
    final int _cursorIndexOfPerformedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "performedBy");
    // The entity's date field is read from the timestamp column and converted back with
    // Converters.timestampToDate.
    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
    final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
    final int _cursorIndexOfObjectUpdatedName = CursorUtil.getColumnIndexOrThrow(_cursor, "objectUpdatedName");
    final int _cursorIndexOfActionPerformedFor = CursorUtil.getColumnIndexOrThrow(_cursor, "actionPerformedFor");
    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    // The isNull checks keep a missing logId or eventKey as null, rather than 0 or some other
    // value.
    final Integer _tmpLogId = _cursor.isNull(_cursorIndexOfLogId) ? null : _cursor.getInt(_cursorIndexOfLogId);
    final String _tmpEventKey = _cursor.isNull(_cursorIndexOfEventKey) ? null : _cursor.getString(_cursorIndexOfEventKey);
    return new NokeLog(_tmpLogId, _tmpEventKey, _cursor.getString(_cursorIndexOfPerformedBy), Converters.timestampToDate(_cursor.getString(_cursorIndexOfDate)), _cursor.getString(_cursorIndexOfAction), _cursor.getString(_cursorIndexOfObjectUpdatedName), _cursor.getString(_cursorIndexOfActionPerformedFor), _cursor.getString(_cursorIndexOfLongitude), _cursor.getString(_cursorIndexOfLatitude), Converters.toActivityType(_cursor.getString(_cursorIndexOfType)));
  }

  // Takes ownership of a fully bound statement. While the LiveData is observed, the same statement
  // is re-run on a background thread each time logs is invalidated, and it is released only when
  // the callable is finalized, so callers must not release it themselves.
  private LiveData<List<NokeLog>> __observe(final RoomSQLiteQuery _statement) {
    return __db.getInvalidationTracker().createLiveData(new String[]{"logs"}, false, new Callable<List<NokeLog>>() {
      @Override
      public List<NokeLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<NokeLog> _result = new ArrayList<NokeLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_comIxlatixNokeproDatabaseEntitiesNokeLog(_cursor));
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
  public void insert(final NokeLog log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert aborts on a key conflict, the exception skips setTransactionSuccessful, and
      // endTransaction rolls the insert back.
      __insertionAdapterOfNokeLog.insert(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<NokeLog> logs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction: one duplicate key makes the insert abort before
      // setTransactionSuccessful, and endTransaction then rolls back every row of the batch.
      __insertionAdapterOfNokeLog.insert(logs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<NokeLog>> observeAll() {
    // Sorted in descending order of the stored timestamp text.
    final String _sql = "SELECT * FROM logs ORDER BY timestamp DESC";
    return __observe(RoomSQLiteQuery.acquire(_sql, 0));
  }

  @Override
  public LiveData<List<NokeLog>> observeByType(final ActivityType type) {
    final String _sql = "SELECT * FROM logs WHERE type = ? ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The type is bound as converter text before the query is handed off, because the same binding
    // is reused on every refresh.
    _statement.bindString(1, Converters.fromActivityType(type));
    return __observe(_statement);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
