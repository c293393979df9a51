package com.ixlatix.nokepro.database.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixlatix.nokepro.controllers.RequestType;
import com.ixlatix.nokepro.database.Converters;
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice;
import java.util.Date;

/**
 * Room DAO for the devices table; each query acquires a pooled statement, reads through a cursor,
 * and closes the cursor and releases the statement in a finally block so neither leaks when a read
 * or conversion throws.
 */
public final class PersistedNokeDeviceDao_Impl implements PersistedNokeDeviceDao {
  private final RoomDatabase __db;

  @Override
  public PersistedNokeDevice deviceByMac(final String mac) {
    // LIKE rather than == makes the match case-insensitive for ASCII letters, so "aa:bb" and
    // "AA:BB" find the same row, and it treats % and _ in the argument as wildcards; a mac
    // containing them can match other rows.
    final String _sql = "SELECT * FROM devices where mac LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null mac binds SQL NULL, and "mac LIKE NULL" is never true, so a null argument always
    // yields no row and a null result.
    if (mac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mac);
    }
    // Room throws here if called on a thread inside a suspending transaction, because this
    // blocking query could deadlock with it.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before reading the row; a renamed or dropped
      // column fails here with an exception instead of reading the wrong column.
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
      // Only the first row is read; if several rows match, which one comes back depends on the
      // order SQLite returns them, since the query has no ORDER BY.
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
        // A NULL column is passed through as null, so the converter decides what a missing request
        // type becomes.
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
        // The hardware type text, possibly null, is mapped to the enum by the converter; the
        // string must match what that converter accepts.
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
        // use_count is read without a null check, so a NULL in that column comes back as 0 from
        // getInt.
        final int _tmpUseCount;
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
        // Stored as an integer; any nonzero value reads as true and 0 or NULL reads as false.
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
        // unlock_method, lock_count and sync_flag are read without a null check, so a NULL in any
        // of them becomes 0.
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
        // Arguments must stay in the constructor's parameter order; several neighbours share a
        // type, so a swap would compile and silently mix fields.
        _result = new PersistedNokeDevice(_tmpLockId,_tmpCurrentRequest,_tmpMac,_tmpLockName,_tmpSerial,_tmpHardwareType,_tmpLockState,_tmpBroadcastVersion,_tmpUseCount,_tmpConnectionState,_tmpFwVersion,_tmpIsNearby,_tmpLatitude,_tmpLongitude,_tmpOfflineKey,_tmpPowerDisplay,_tmpHasAccess,_tmpOfflineShutdownCmd,_tmpOfflineUnlockCmd,_tmpUnlockMethod,_tmpUpdateAvailable,_tmpLastUpdated,_tmpAssigneeName,_tmpLockCount,_tmpSyncFlag,_tmpRequiresLockConfirmation);
      } else {
        // No matching row gives null rather than an exception, so callers of both lookups must
        // handle a null device.
        _result = null;
      }
      return _result;
    } finally {
      // Cursor is closed before the statement is released so the pooled statement is not reused
      // while still backing an open cursor.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PersistedNokeDevice deviceById(final int lockId) {
    // lockId is compared with ==, an exact match, unlike the LIKE used for mac.
    final String _sql = "SELECT * FROM devices where lockId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to long for binding; every int value fits, so no value is lost.
    _statement.bindLong(_argIndex, lockId);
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
      final PersistedNokeDevice _result;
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
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts devices in the given lock state, leaving out rows whose hardware_type is exactly 'Fob'.
   */
  @Override
  public int getCount(final LockState forLockState) {
    // Rows with a NULL hardware_type are also left out, since "NULL != 'Fob'" is not true in SQL;
    // COUNT(lockId) also skips rows whose lockId is NULL.
    final String _sql = "SELECT COUNT(lockId) FROM devices where lock_state == ? and hardware_type != 'Fob'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The enum is turned into the same text form stored in lock_state; if the converter gives
    // null, the bound NULL makes "lock_state == NULL" never true, so the count is 0.
    final String _tmp = Converters.fromLockState(forLockState);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT always returns exactly one row, so the 0 fallback is only a guard; an empty table
      // yields 0 from the query itself.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same filter as getCount without the lock state condition, so getCount for any one state is at
   * most this total; for example, 5 locks and 2 fobs give 5.
   */
  @Override
  public int totalCount() {
    final String _sql = "SELECT COUNT(lockId) FROM devices where hardware_type != 'Fob'";
    // No arguments are bound, so the statement is acquired with zero parameter slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
