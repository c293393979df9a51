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

  /**
   * Returns every device that should be scanned for, read synchronously on the calling thread.
   */
  @Override
  public List<PersistedNokeDevice> getAllDevicesForScanning() {
    // has_access is tested as a bare integer, so any nonzero value counts as access; Fob rows are
    // returned even when has_access is 0.
    final String _sql = "SELECT * FROM devices WHERE has_access OR hardware_type == 'Fob'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if called from inside a suspending transaction, because a blocking read there could
    // deadlock the transaction's dispatcher.
    __db.assertNotSuspendingTransaction();
    // The false flag skips the cancellation signal and the null means no cancellation is possible
    // once the query starts.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once before the loop, so the row order of SELECT *
      // does not matter, but a renamed or dropped column throws IllegalArgumentException here
      // before any row is read.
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
      // Sizing the list from getCount avoids regrowth; an empty table gives an empty list, never
      // null.
      final List<PersistedNokeDevice> _result = new ArrayList<PersistedNokeDevice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PersistedNokeDevice _item;
        final Integer _tmpLockId;
        // lockId is nullable so that a row with a NULL id maps to a null Integer instead of 0.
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
        // The converter receives null for a NULL column, so it decides what a missing request type
        // becomes.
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
        // A NULL hardware_type is passed through as null to the converter in the same way as the
        // other enum-like columns.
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
        // use_count is read with getInt without a null check, so a NULL value in this column
        // becomes 0.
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
        // Booleans are stored as integers; any nonzero value reads as true and NULL reads as
        // false.
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsNearby);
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
        // unlock_method, lock_count and sync_flag are plain ints, so NULL in any of them reads as
        // 0.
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
        // last_updated is stored as text and turned into a Date by the converter; a NULL column
        // hands it null.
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
        // Argument order must match the PersistedNokeDevice constructor exactly; several
        // neighbouring arguments share a type, so a swap would compile but store values in the
        // wrong fields.
        _item = new PersistedNokeDevice(_tmpLockId,_tmpCurrentRequest,_tmpMac,_tmpLockName,_tmpSerial,_tmpHardwareType,_tmpLockState,_tmpBroadcastVersion,_tmpUseCount,_tmpConnectionState,_tmpFwVersion,_tmpIsNearby,_tmpLatitude,_tmpLongitude,_tmpOfflineKey,_tmpPowerDisplay,_tmpHasAccess,_tmpOfflineShutdownCmd,_tmpOfflineUnlockCmd,_tmpUnlockMethod,_tmpUpdateAvailable,_tmpLastUpdated,_tmpAssigneeName,_tmpLockCount,_tmpSyncFlag,_tmpRequiresLockConfirmation);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PersistedNokeDevice> deviceSearch(final String searchText) {
    // searchText is bound as-is into LIKE, so the caller must add any % or _ wildcards itself;
    // "Front" matches only a name equal to "Front" (case-insensitive for ASCII), while "%Front%"
    // matches any name containing it.
    final String _sql = "SELECT * FROM devices where lock_name like ? and hardware_type != 'Fob'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null searchText binds SQL NULL, and "lock_name like NULL" is never true, so a null search
    // returns an empty list rather than all devices.
    if (searchText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchText);
    }
    // The check runs after binding and before querying, so a misuse still leaves the statement
    // acquired; release happens only in the finally below.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      final List<PersistedNokeDevice> _result = new ArrayList<PersistedNokeDevice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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
        // NULL use_count reads as 0 here too, since getInt is used without a null check.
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
        // Nonzero is true and NULL is false for is_nearby, as for the other flag columns.
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsNearby);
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
        // Argument order must match the PersistedNokeDevice constructor; a swap between same-typed
        // neighbours would compile silently.
        _item = new PersistedNokeDevice(_tmpLockId,_tmpCurrentRequest,_tmpMac,_tmpLockName,_tmpSerial,_tmpHardwareType,_tmpLockState,_tmpBroadcastVersion,_tmpUseCount,_tmpConnectionState,_tmpFwVersion,_tmpIsNearby,_tmpLatitude,_tmpLongitude,_tmpOfflineKey,_tmpPowerDisplay,_tmpHasAccess,_tmpOfflineShutdownCmd,_tmpOfflineUnlockCmd,_tmpUnlockMethod,_tmpUpdateAvailable,_tmpLastUpdated,_tmpAssigneeName,_tmpLockCount,_tmpSyncFlag,_tmpRequiresLockConfirmation);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a LiveData that re-emits the device with this lockId whenever the devices table
   * changes.
   */
  @Override
  public LiveData<PersistedNokeDevice> observeDeviceById(final int id) {
    final String _sql = "SELECT * FROM devices WHERE lockId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to long for binding; the value is unchanged.
    _statement.bindLong(_argIndex, id);
    // The statement is acquired once, outside the callable, and shared by every refresh of this
    // LiveData, so it must not be released in the callable's finally block as the other queries
    // do; only the cursor is closed per run.
    return __db.getInvalidationTracker().createLiveData(new String[]{"devices"}, false, new Callable<PersistedNokeDevice>() {
      @Override
      public PersistedNokeDevice call() throws Exception {
        // No assertNotSuspendingTransaction check is made here because the callable runs on the
        // invalidation tracker's background executor rather than the caller's thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          final PersistedNokeDevice _result;
          // The lookup is by lockId, so at most the first matching row is read; any extra rows
          // with the same lockId are ignored.
          if(_cursor.moveToFirst()) {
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
            // NULL use_count reads as 0, so a missing count cannot be told apart from zero here.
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
            _result = new PersistedNokeDevice(_tmpLockId,_tmpCurrentRequest,_tmpMac,_tmpLockName,_tmpSerial,_tmpHardwareType,_tmpLockState,_tmpBroadcastVersion,_tmpUseCount,_tmpConnectionState,_tmpFwVersion,_tmpIsNearby,_tmpLatitude,_tmpLongitude,_tmpOfflineKey,_tmpPowerDisplay,_tmpHasAccess,_tmpOfflineShutdownCmd,_tmpOfflineUnlockCmd,_tmpUnlockMethod,_tmpUpdateAvailable,_tmpLastUpdated,_tmpAssigneeName,_tmpLockCount,_tmpSyncFlag,_tmpRequiresLockConfirmation);
          } else {
            // When no row matches, including after the device is deleted, observers receive null
            // rather than an error, so they must handle a null device.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The shared statement is reused on every refresh and only released once the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
