package com.ixlatix.nokepro.database.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.ixlatix.nokepro.controllers.RequestType;
import com.ixlatix.nokepro.database.Converters;
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Room DAO for the devices table. Every query builds its statement from the shared RoomSQLiteQuery
 * pool and must release it in a finally block, or the pooled statement is never returned.
 */
public final class PersistedNokeDeviceDao_Impl implements PersistedNokeDeviceDao {
  private final RoomDatabase __db;

  @Override
  public List<PersistedNokeDevice> fetchDevicesInArray(final ArrayList<Integer> deviceIds) {
    // Builds "IN (?,?,...)" with one placeholder per list entry. For ids [4, 9, 12] the SQL is
    // "SELECT * FROM devices WHERE lockId IN (?,?,?)" and three arguments are bound. An empty list
    // gives "IN ()", which SQLite accepts and which matches no rows. A null list throws before any
    // statement is acquired.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM devices WHERE lockId IN (");
    final int _inputSize = deviceIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count must equal the number of placeholders. Binding past the acquired count
    // fails, so the placeholders and this count have to come from the same size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite bind indexes are 1-based and follow the order of the list. Duplicate ids only repeat
    // a placeholder and do not duplicate rows.
    int _argIndex = 1;
    for (Integer _item : deviceIds) {
      // A null id binds SQL NULL. Since "lockId IN (NULL)" is never true, a null entry matches
      // nothing instead of failing.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // This throws if called from inside a suspending (coroutine) transaction. Blocking queries
    // must not run on such a transaction's thread.
    __db.assertNotSuspendingTransaction();
    // The last two arguments mean the cursor is not copied into memory and the query has no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name instead of position, so a column order change in the table is
      // harmless. A rename or removal throws IllegalArgumentException here before any row is read.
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
      // getCount only sizes the list. The loop below still decides how many items are added.
      final List<PersistedNokeDevice> _result = new ArrayList<PersistedNokeDevice>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PersistedNokeDevice _item_1;
        final Integer _tmpLockId;
        // lockId is read as a nullable Integer so a NULL cell stays null and does not become 0.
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
        // Enum-like columns are stored as text and mapped back by Converters. A NULL cell is
        // passed on as null, and how unknown text is handled is left to the converter.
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
        // Plain int columns have no null check. getInt returns 0 for a NULL cell, so NULL and 0
        // cannot be told apart here.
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
        // Booleans are stored as integers. Any nonzero value reads as true, and NULL reads as
        // false because getInt gives 0.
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
        // last_updated is stored as text, not as epoch numbers. Converters.timestampToDate defines
        // the format, and a NULL cell is passed to it as null.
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
        // The constructor arguments are positional and must stay in the entity's declared order.
        // Two neighbouring fields of the same type could be swapped without a compile error.
        _item_1 = new PersistedNokeDevice(_tmpLockId,_tmpCurrentRequest,_tmpMac,_tmpLockName,_tmpSerial,_tmpHardwareType,_tmpLockState,_tmpBroadcastVersion,_tmpUseCount,_tmpConnectionState,_tmpFwVersion,_tmpIsNearby,_tmpLatitude,_tmpLongitude,_tmpOfflineKey,_tmpPowerDisplay,_tmpHasAccess,_tmpOfflineShutdownCmd,_tmpOfflineUnlockCmd,_tmpUnlockMethod,_tmpUpdateAvailable,_tmpLastUpdated,_tmpAssigneeName,_tmpLockCount,_tmpSyncFlag,_tmpRequiresLockConfirmation);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool. Both run even if a column
      // lookup or converter throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PersistedNokeDevice> fetchFobsInArray(final ArrayList<Integer> deviceIds) {
    // Same as fetchDevicesInArray but limited to fob rows. An id that exists with another
    // hardware_type is dropped silently, so the result can be shorter than the input.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM devices WHERE lockId IN (");
    final int _inputSize = deviceIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The 'Fob' literal is matched exactly and case-sensitively against the stored hardware_type
    // text, so it must stay equal to what the HardwareType converter writes for fobs. allDeviceIds
    // relies on the same literal with the opposite test.
    _stringBuilder.append(") AND hardware_type == 'Fob'");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : deviceIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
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
      while (_cursor.moveToNext()) {
        final PersistedNokeDevice _item_1;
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
        _item_1 = new PersistedNokeDevice(_tmpLockId,_tmpCurrentRequest,_tmpMac,_tmpLockName,_tmpSerial,_tmpHardwareType,_tmpLockState,_tmpBroadcastVersion,_tmpUseCount,_tmpConnectionState,_tmpFwVersion,_tmpIsNearby,_tmpLatitude,_tmpLongitude,_tmpOfflineKey,_tmpPowerDisplay,_tmpHasAccess,_tmpOfflineShutdownCmd,_tmpOfflineUnlockCmd,_tmpUnlockMethod,_tmpUpdateAvailable,_tmpLastUpdated,_tmpAssigneeName,_tmpLockCount,_tmpSyncFlag,_tmpRequiresLockConfirmation);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Integer> allDeviceIds() {
    // Rows whose hardware_type is NULL are left out here, because NULL != 'Fob' is not true in
    // SQL. They also never match the 'Fob' filter, so such rows appear in neither result.
    final String _sql = "SELECT lockId FROM devices WHERE hardware_type != 'Fob'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The read runs inside a transaction so all rows come from one consistent snapshot even if the
    // cursor fills in several windows. setTransactionSuccessful is reached only when every row was
    // read, and endTransaction always runs.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Integer _item;
          // Only one column is selected, so index 0 is lockId. A NULL lockId adds a null element
          // to the list and does not skip the row.
          if (_cursor.isNull(0)) {
            _item = null;
          } else {
            _item = _cursor.getInt(0);
          }
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

}
