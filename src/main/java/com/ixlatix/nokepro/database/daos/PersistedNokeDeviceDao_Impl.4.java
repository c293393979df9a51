package com.ixlatix.nokepro.database.daos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixlatix.nokepro.controllers.RequestType;
import com.ixlatix.nokepro.database.Converters;
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class PersistedNokeDeviceDao_Impl implements PersistedNokeDeviceDao {
  private final RoomDatabase __db;

  @Override
  public LiveData<List<PersistedNokeDevice>> observeAllByUseCount() {
    // Because of SQL three-valued logic, rows whose hardware_type is NULL also fail the != 'Fob'
    // test and are dropped. has_access matches any nonzero value. No bind arguments are used, so
    // the acquire call below asks for zero.
    final String _sql = "SELECT * FROM devices WHERE has_access and hardware_type != 'Fob' ORDER BY use_count DESC";
    // The argument count is zero because the SQL has no placeholders. Adding a "?" here means
    // raising this count and binding it before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Each observer re-runs this callable whenever the "devices" table is invalidated, so the list
    // stays current without polling. The false flag means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"devices"}, false, new Callable<List<PersistedNokeDevice>>() {
      @Override
      public List<PersistedNokeDevice> call() throws Exception {
        // The cursor is opened without a cancellation signal. Every path, including a converter
        // throwing mid-loop, reaches the finally block that closes it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once, before the loop, rather than per row. Any missing
          // column throws here, so a schema that drops or renames one of these names fails before
          // any row is built.
          final int _cursorIndexOfLockId = CursorUtil.getColumnIndexOrThrow(_cursor, "lockId");
          final int _cursorIndexOfCurrentRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "current_request");
          final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
          final int _cursorIndexOfLockName = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_name");
          final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
          final int _cursorIndexOfHardwareType = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_type");
          final int _cursorIndexOfLockState = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_state");
          final int _cursorIndexOfBroadcastVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcast_version");
          final int _cursorIndexOfUseCount = CursorUtil.getColumnIndexOrThrow(_cursor, "use_count");
          final int _cursorIndexOfConnectionState = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_state");
          final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fw_version");
          final int _cursorIndexOfIsNearby = CursorUtil.getColumnIndexOrThrow(_cursor, "is_nearby");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfOfflineKey = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_key");
          final int _cursorIndexOfPowerDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "power_display");
          final int _cursorIndexOfHasAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "has_access");
          final int _cursorIndexOfOfflineShutdownCmd = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_shutdown_cmd");
          final int _cursorIndexOfOfflineUnlockCmd = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_unlock_cmd");
          final int _cursorIndexOfUnlockMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "unlock_method");
          final int _cursorIndexOfUpdateAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "update_available");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
          final int _cursorIndexOfAssigneeName = CursorUtil.getColumnIndexOrThrow(_cursor, "assignee_name");
          final int _cursorIndexOfLockCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_count");
          final int _cursorIndexOfSyncFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_flag");
          final int _cursorIndexOfRequiresLockConfirmation = CursorUtil.getColumnIndexOrThrow(_cursor, "requiresLockConfirmation");
          // The capacity comes from the row count, so the list does not grow during the loop. An
          // empty result yields an empty list, never null.
          final List<PersistedNokeDevice> _result = new ArrayList<PersistedNokeDevice>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PersistedNokeDevice _item;
            final Integer _tmpLockId;
            // lockId is read into a boxed Integer so that a NULL column stays null instead of
            // becoming 0.
            if (_cursor.isNull(_cursorIndexOfLockId)) {
              _tmpLockId = null;
            } else {
              _tmpLockId = _cursor.getInt(_cursorIndexOfLockId);
            }
            final RequestType _tmpCurrentRequest;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfCurrentRequest)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfCurrentRequest);
            }
            // A NULL column reaches the converter as null. What that maps to is left to
            // Converters.toRequestType.
            _tmpCurrentRequest = Converters.toRequestType(_tmp);
            final String _tmpMac;
            if (_cursor.isNull(_cursorIndexOfMac)) {
              _tmpMac = null;
            } else {
              _tmpMac = _cursor.getString(_cursorIndexOfMac);
            }
            final String _tmpLockName;
            if (_cursor.isNull(_cursorIndexOfLockName)) {
              _tmpLockName = null;
            } else {
              _tmpLockName = _cursor.getString(_cursorIndexOfLockName);
            }
            final String _tmpSerial;
            if (_cursor.isNull(_cursorIndexOfSerial)) {
              _tmpSerial = null;
            } else {
              _tmpSerial = _cursor.getString(_cursorIndexOfSerial);
            }
            final HardwareType _tmpHardwareType;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHardwareType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfHardwareType);
            }
            // The text value, or null, is handed to Converters.toHardwareTape. That method decides
            // how unknown or missing strings map to a HardwareType.
            _tmpHardwareType = Converters.toHardwareTape(_tmp_1);
            final LockState _tmpLockState;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLockState)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfLockState);
            }
            _tmpLockState = Converters.toLockState(_tmp_2);
            final String _tmpBroadcastVersion;
            if (_cursor.isNull(_cursorIndexOfBroadcastVersion)) {
              _tmpBroadcastVersion = null;
            } else {
              _tmpBroadcastVersion = _cursor.getString(_cursorIndexOfBroadcastVersion);
            }
            final int _tmpUseCount;
            // use_count is read without a null check. On SQLite cursors a NULL reads as 0, so such
            // a row sorts last and builds with a count of 0.
            _tmpUseCount = _cursor.getInt(_cursorIndexOfUseCount);
            final ConnectionState _tmpConnectionState;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfConnectionState)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfConnectionState);
            }
            _tmpConnectionState = Converters.toConnectionState(_tmp_3);
            final String _tmpFwVersion;
            if (_cursor.isNull(_cursorIndexOfFwVersion)) {
              _tmpFwVersion = null;
            } else {
              _tmpFwVersion = _cursor.getString(_cursorIndexOfFwVersion);
            }
            final boolean _tmpIsNearby;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsNearby);
            // Booleans are stored as integers, and any nonzero value counts as true; for example 2
            // gives true and 0 gives false. A NULL reads as 0 and so as false.
            _tmpIsNearby = _tmp_4 != 0;
            final String _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
            }
            final String _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
            }
            final String _tmpOfflineKey;
            if (_cursor.isNull(_cursorIndexOfOfflineKey)) {
              _tmpOfflineKey = null;
            } else {
              _tmpOfflineKey = _cursor.getString(_cursorIndexOfOfflineKey);
            }
            final String _tmpPowerDisplay;
            if (_cursor.isNull(_cursorIndexOfPowerDisplay)) {
              _tmpPowerDisplay = null;
            } else {
              _tmpPowerDisplay = _cursor.getString(_cursorIndexOfPowerDisplay);
            }
            final boolean _tmpHasAccess;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfHasAccess);
            _tmpHasAccess = _tmp_5 != 0;
            final String _tmpOfflineShutdownCmd;
            if (_cursor.isNull(_cursorIndexOfOfflineShutdownCmd)) {
              _tmpOfflineShutdownCmd = null;
            } else {
              _tmpOfflineShutdownCmd = _cursor.getString(_cursorIndexOfOfflineShutdownCmd);
            }
            final String _tmpOfflineUnlockCmd;
            if (_cursor.isNull(_cursorIndexOfOfflineUnlockCmd)) {
              _tmpOfflineUnlockCmd = null;
            } else {
              _tmpOfflineUnlockCmd = _cursor.getString(_cursorIndexOfOfflineUnlockCmd);
            }
            final int _tmpUnlockMethod;
            // unlock_method is read as a plain int with no null check, so a NULL column yields 0.
            _tmpUnlockMethod = _cursor.getInt(_cursorIndexOfUnlockMethod);
            final boolean _tmpUpdateAvailable;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfUpdateAvailable);
            _tmpUpdateAvailable = _tmp_6 != 0;
            final Date _tmpLastUpdated;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfLastUpdated);
            }
            // last_updated is stored as text and parsed by Converters.timestampToDate. A NULL
            // column passes null through to that converter.
            _tmpLastUpdated = Converters.timestampToDate(_tmp_7);
            final String _tmpAssigneeName;
            if (_cursor.isNull(_cursorIndexOfAssigneeName)) {
              _tmpAssigneeName = null;
            } else {
              _tmpAssigneeName = _cursor.getString(_cursorIndexOfAssigneeName);
            }
            final int _tmpLockCount;
            // lock_count and sync_flag are primitive ints, so NULL in either column reads as 0.
            _tmpLockCount = _cursor.getInt(_cursorIndexOfLockCount);
            final int _tmpSyncFlag;
            _tmpSyncFlag = _cursor.getInt(_cursorIndexOfSyncFlag);
            final boolean _tmpRequiresLockConfirmation;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfRequiresLockConfirmation);
            // requiresLockConfirmation uses the same integer-to-boolean rule: any nonzero value is
            // true.
            _tmpRequiresLockConfirmation = _tmp_8 != 0;
            // The arguments are positional and must follow the PersistedNokeDevice constructor
            // order exactly. Several are of the same type, so swapping two Strings or two ints
            // would compile without error but store the wrong values.
            _item = new PersistedNokeDevice(_tmpLockId,_tmpCurrentRequest,_tmpMac,_tmpLockName,_tmpSerial,_tmpHardwareType,_tmpLockState,_tmpBroadcastVersion,_tmpUseCount,_tmpConnectionState,_tmpFwVersion,_tmpIsNearby,_tmpLatitude,_tmpLongitude,_tmpOfflineKey,_tmpPowerDisplay,_tmpHasAccess,_tmpOfflineShutdownCmd,_tmpOfflineUnlockCmd,_tmpUnlockMethod,_tmpUpdateAvailable,_tmpLastUpdated,_tmpAssigneeName,_tmpLockCount,_tmpSyncFlag,_tmpRequiresLockConfirmation);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // One statement object serves every re-run of the callable, so it must stay acquired as long
      // as the LiveData can re-query. It is returned to the pool only when the callable itself is
      // collected; releasing it after the first run would break later refreshes.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<PersistedNokeDevice>> observeActiveWithAccess() {
    // Both != tests also drop rows whose connection_state or hardware_type is NULL, not just
    // 'Disconnected' or 'Fob' rows. Rows with equal use_count come back in no guaranteed order.
    final String _sql = "SELECT * FROM devices WHERE connection_state != 'Disconnected' AND has_access and hardware_type != 'Fob' ORDER BY use_count DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"devices"}, false, new Callable<List<PersistedNokeDevice>>() {
      @Override
      public List<PersistedNokeDevice> call() throws Exception {
        // The cursor is opened without a cancellation signal and is always closed in the finally
        // block below, even if building a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Positions are resolved once up front. A missing column throws before any row is read,
          // so renames in the table must be matched here.
          final int _cursorIndexOfLockId = CursorUtil.getColumnIndexOrThrow(_cursor, "lockId");
          final int _cursorIndexOfCurrentRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "current_request");
          final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
          final int _cursorIndexOfLockName = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_name");
          final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
          final int _cursorIndexOfHardwareType = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_type");
          final int _cursorIndexOfLockState = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_state");
          final int _cursorIndexOfBroadcastVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcast_version");
          final int _cursorIndexOfUseCount = CursorUtil.getColumnIndexOrThrow(_cursor, "use_count");
          final int _cursorIndexOfConnectionState = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_state");
          final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fw_version");
          final int _cursorIndexOfIsNearby = CursorUtil.getColumnIndexOrThrow(_cursor, "is_nearby");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfOfflineKey = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_key");
          final int _cursorIndexOfPowerDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "power_display");
          final int _cursorIndexOfHasAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "has_access");
          final int _cursorIndexOfOfflineShutdownCmd = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_shutdown_cmd");
          final int _cursorIndexOfOfflineUnlockCmd = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_unlock_cmd");
          final int _cursorIndexOfUnlockMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "unlock_method");
          final int _cursorIndexOfUpdateAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "update_available");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
          final int _cursorIndexOfAssigneeName = CursorUtil.getColumnIndexOrThrow(_cursor, "assignee_name");
          final int _cursorIndexOfLockCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_count");
          final int _cursorIndexOfSyncFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_flag");
          final int _cursorIndexOfRequiresLockConfirmation = CursorUtil.getColumnIndexOrThrow(_cursor, "requiresLockConfirmation");
          // The list is presized to the row count. No matching rows gives an empty list, not null.
          final List<PersistedNokeDevice> _result = new ArrayList<PersistedNokeDevice>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PersistedNokeDevice _item;
            final Integer _tmpLockId;
            if (_cursor.isNull(_cursorIndexOfLockId)) {
              _tmpLockId = null;
            } else {
              _tmpLockId = _cursor.getInt(_cursorIndexOfLockId);
            }
            final RequestType _tmpCurrentRequest;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfCurrentRequest)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfCurrentRequest);
            }
            // A null string from a NULL column goes straight to the converter, which defines the
            // resulting RequestType.
            _tmpCurrentRequest = Converters.toRequestType(_tmp);
            final String _tmpMac;
            if (_cursor.isNull(_cursorIndexOfMac)) {
              _tmpMac = null;
            } else {
              _tmpMac = _cursor.getString(_cursorIndexOfMac);
            }
            final String _tmpLockName;
            if (_cursor.isNull(_cursorIndexOfLockName)) {
              _tmpLockName = null;
            } else {
              _tmpLockName = _cursor.getString(_cursorIndexOfLockName);
            }
            final String _tmpSerial;
            if (_cursor.isNull(_cursorIndexOfSerial)) {
              _tmpSerial = null;
            } else {
              _tmpSerial = _cursor.getString(_cursorIndexOfSerial);
            }
            final HardwareType _tmpHardwareType;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHardwareType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfHardwareType);
            }
            _tmpHardwareType = Converters.toHardwareTape(_tmp_1);
            final LockState _tmpLockState;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLockState)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfLockState);
            }
            _tmpLockState = Converters.toLockState(_tmp_2);
            final String _tmpBroadcastVersion;
            if (_cursor.isNull(_cursorIndexOfBroadcastVersion)) {
              _tmpBroadcastVersion = null;
            } else {
              _tmpBroadcastVersion = _cursor.getString(_cursorIndexOfBroadcastVersion);
            }
            final int _tmpUseCount;
            _tmpUseCount = _cursor.getInt(_cursorIndexOfUseCount);
            final ConnectionState _tmpConnectionState;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfConnectionState)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfConnectionState);
            }
            // The connection state is decoded by Converters.toConnectionState. NULL rows never
            // reach this point, because the WHERE clause excludes them.
            _tmpConnectionState = Converters.toConnectionState(_tmp_3);
            final String _tmpFwVersion;
            if (_cursor.isNull(_cursorIndexOfFwVersion)) {
              _tmpFwVersion = null;
            } else {
              _tmpFwVersion = _cursor.getString(_cursorIndexOfFwVersion);
            }
            final boolean _tmpIsNearby;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsNearby);
            // Any nonzero integer maps to true, and 0 or NULL maps to false.
            _tmpIsNearby = _tmp_4 != 0;
            final String _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
            }
            final String _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
            }
            final String _tmpOfflineKey;
            if (_cursor.isNull(_cursorIndexOfOfflineKey)) {
              _tmpOfflineKey = null;
            } else {
              _tmpOfflineKey = _cursor.getString(_cursorIndexOfOfflineKey);
            }
            final String _tmpPowerDisplay;
            if (_cursor.isNull(_cursorIndexOfPowerDisplay)) {
              _tmpPowerDisplay = null;
            } else {
              _tmpPowerDisplay = _cursor.getString(_cursorIndexOfPowerDisplay);
            }
            final boolean _tmpHasAccess;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfHasAccess);
            _tmpHasAccess = _tmp_5 != 0;
            final String _tmpOfflineShutdownCmd;
            if (_cursor.isNull(_cursorIndexOfOfflineShutdownCmd)) {
              _tmpOfflineShutdownCmd = null;
            } else {
              _tmpOfflineShutdownCmd = _cursor.getString(_cursorIndexOfOfflineShutdownCmd);
            }
            final String _tmpOfflineUnlockCmd;
            if (_cursor.isNull(_cursorIndexOfOfflineUnlockCmd)) {
              _tmpOfflineUnlockCmd = null;
            } else {
              _tmpOfflineUnlockCmd = _cursor.getString(_cursorIndexOfOfflineUnlockCmd);
            }
            final int _tmpUnlockMethod;
            _tmpUnlockMethod = _cursor.getInt(_cursorIndexOfUnlockMethod);
            final boolean _tmpUpdateAvailable;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfUpdateAvailable);
            _tmpUpdateAvailable = _tmp_6 != 0;
            final Date _tmpLastUpdated;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfLastUpdated);
            }
            // The timestamp text, or null, is parsed by Converters.timestampToDate.
            _tmpLastUpdated = Converters.timestampToDate(_tmp_7);
            final String _tmpAssigneeName;
            if (_cursor.isNull(_cursorIndexOfAssigneeName)) {
              _tmpAssigneeName = null;
            } else {
              _tmpAssigneeName = _cursor.getString(_cursorIndexOfAssigneeName);
            }
            final int _tmpLockCount;
            _tmpLockCount = _cursor.getInt(_cursorIndexOfLockCount);
            final int _tmpSyncFlag;
            _tmpSyncFlag = _cursor.getInt(_cursorIndexOfSyncFlag);
            final boolean _tmpRequiresLockConfirmation;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfRequiresLockConfirmation);
            _tmpRequiresLockConfirmation = _tmp_8 != 0;
            // The order of these arguments must match the constructor. The adjacent String and int
            // parameters would accept a swap without any compile error.
            _item = new PersistedNokeDevice(_tmpLockId,_tmpCurrentRequest,_tmpMac,_tmpLockName,_tmpSerial,_tmpHardwareType,_tmpLockState,_tmpBroadcastVersion,_tmpUseCount,_tmpConnectionState,_tmpFwVersion,_tmpIsNearby,_tmpLatitude,_tmpLongitude,_tmpOfflineKey,_tmpPowerDisplay,_tmpHasAccess,_tmpOfflineShutdownCmd,_tmpOfflineUnlockCmd,_tmpUnlockMethod,_tmpUpdateAvailable,_tmpLastUpdated,_tmpAssigneeName,_tmpLockCount,_tmpSyncFlag,_tmpRequiresLockConfirmation);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The shared statement is released only when this callable is collected, because every
      // refresh triggered by the invalidation tracker reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

}
