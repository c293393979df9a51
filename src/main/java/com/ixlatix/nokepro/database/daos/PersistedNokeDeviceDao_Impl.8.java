package com.ixlatix.nokepro.database.daos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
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
import java.util.concurrent.Callable;

/**
 * Room DAO implementation that reads rows of the devices table into PersistedNokeDevice objects.
 * Each row-mapping block must stay in step with the table's columns.
 */
public final class PersistedNokeDeviceDao_Impl implements PersistedNokeDeviceDao {
  private final RoomDatabase __db;

  @Override
  public LiveData<List<PersistedNokeDevice>> observeFobs() {
    // Matches the literal stored text 'Fob', so it depends on how Converters writes HardwareType
    // to the column.
    final String _sql = "SELECT * FROM devices WHERE hardware_type == 'Fob'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query re-runs whenever the "devices" table is invalidated. false means the Callable is
    // not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"devices"}, false, new Callable<List<PersistedNokeDevice>>() {
      @Override
      public List<PersistedNokeDevice> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each lookup throws if the column is missing, so renaming a column in the entity
          // without updating these names fails on the first query rather than returning wrong
          // data.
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
          // Sized from the row count so the list does not grow while filling.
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
            // The converter receives null for a NULL column and decides what RequestType that maps
            // to.
            _tmpCurrentRequest = Converters.toRequestType(_cursor.isNull(_cursorIndexOfCurrentRequest) ? null : _cursor.getString(_cursorIndexOfCurrentRequest));
            final String _tmpMac;
            _tmpMac = _cursor.isNull(_cursorIndexOfMac) ? null : _cursor.getString(_cursorIndexOfMac);
            final String _tmpLockName;
            _tmpLockName = _cursor.isNull(_cursorIndexOfLockName) ? null : _cursor.getString(_cursorIndexOfLockName);
            final String _tmpSerial;
            _tmpSerial = _cursor.isNull(_cursorIndexOfSerial) ? null : _cursor.getString(_cursorIndexOfSerial);
            final HardwareType _tmpHardwareType;
            _tmpHardwareType = Converters.toHardwareTape(_cursor.isNull(_cursorIndexOfHardwareType) ? null : _cursor.getString(_cursorIndexOfHardwareType));
            final LockState _tmpLockState;
            _tmpLockState = Converters.toLockState(_cursor.isNull(_cursorIndexOfLockState) ? null : _cursor.getString(_cursorIndexOfLockState));
            final String _tmpBroadcastVersion;
            _tmpBroadcastVersion = _cursor.isNull(_cursorIndexOfBroadcastVersion) ? null : _cursor.getString(_cursorIndexOfBroadcastVersion);
            final int _tmpUseCount;
            // Non-null int columns are read without an isNull check, and a NULL here reads as 0.
            _tmpUseCount = _cursor.getInt(_cursorIndexOfUseCount);
            final ConnectionState _tmpConnectionState;
            _tmpConnectionState = Converters.toConnectionState(_cursor.isNull(_cursorIndexOfConnectionState) ? null : _cursor.getString(_cursorIndexOfConnectionState));
            final String _tmpFwVersion;
            _tmpFwVersion = _cursor.isNull(_cursorIndexOfFwVersion) ? null : _cursor.getString(_cursorIndexOfFwVersion);
            final boolean _tmpIsNearby;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsNearby);
            // Booleans are stored as integers. Any nonzero value is true.
            _tmpIsNearby = _tmp != 0;
            final String _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
            }
            final String _tmpLongitude;
            _tmpLongitude = _cursor.isNull(_cursorIndexOfLongitude) ? null : _cursor.getString(_cursorIndexOfLongitude);
            final String _tmpOfflineKey;
            _tmpOfflineKey = _cursor.isNull(_cursorIndexOfOfflineKey) ? null : _cursor.getString(_cursorIndexOfOfflineKey);
            final String _tmpPowerDisplay;
            _tmpPowerDisplay = _cursor.isNull(_cursorIndexOfPowerDisplay) ? null : _cursor.getString(_cursorIndexOfPowerDisplay);
            final boolean _tmpHasAccess;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasAccess);
            _tmpHasAccess = _tmp_1 != 0;
            final String _tmpOfflineShutdownCmd;
            _tmpOfflineShutdownCmd = _cursor.isNull(_cursorIndexOfOfflineShutdownCmd) ? null : _cursor.getString(_cursorIndexOfOfflineShutdownCmd);
            final String _tmpOfflineUnlockCmd;
            _tmpOfflineUnlockCmd = _cursor.isNull(_cursorIndexOfOfflineUnlockCmd) ? null : _cursor.getString(_cursorIndexOfOfflineUnlockCmd);
            final int _tmpUnlockMethod;
            _tmpUnlockMethod = _cursor.getInt(_cursorIndexOfUnlockMethod);
            final boolean _tmpUpdateAvailable;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfUpdateAvailable);
            _tmpUpdateAvailable = _tmp_2 != 0;
            final Date _tmpLastUpdated;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfLastUpdated);
            }
            // Stored as text and parsed by the converter, which receives null when the column is
            // NULL.
            _tmpLastUpdated = Converters.timestampToDate(_tmp_3);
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
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfRequiresLockConfirmation);
            _tmpRequiresLockConfirmation = _tmp_4 != 0;
            // Arguments are positional and must follow the constructor's parameter order exactly.
            // Two adjacent Strings or ints swapped here would compile without complaint.
            _item = new PersistedNokeDevice(_tmpLockId,_tmpCurrentRequest,_tmpMac,_tmpLockName,_tmpSerial,_tmpHardwareType,_tmpLockState,_tmpBroadcastVersion,_tmpUseCount,_tmpConnectionState,_tmpFwVersion,_tmpIsNearby,_tmpLatitude,_tmpLongitude,_tmpOfflineKey,_tmpPowerDisplay,_tmpHasAccess,_tmpOfflineShutdownCmd,_tmpOfflineUnlockCmd,_tmpUnlockMethod,_tmpUpdateAvailable,_tmpLastUpdated,_tmpAssigneeName,_tmpLockCount,_tmpSyncFlag,_tmpRequiresLockConfirmation);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so a mapping or converter exception does not leak the cursor. The
          // statement stays acquired for later re-runs.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Runs when the LiveData's Callable is garbage-collected. The statement has to stay
        // acquired for as long as the LiveData can re-run the query, so it must not be released at
        // the end of call().
        _statement.release();
      }
    });
  }

  /**
   * Returns the devices whose lockId is in ids and whose lock_name matches searchText under LIKE.
   * The query runs synchronously on the calling thread, and ids must not be null.
   */
  @Override
  public List<PersistedNokeDevice> searchDevicesInArray(final ArrayList<Integer> ids,
      final String searchText) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM devices WHERE lockId IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // searchText is compared with LIKE as given and no wildcards are added here, so the caller
    // supplies any '%'. There is no ESCAPE clause, so '%' and '_' typed into the search act as
    // wildcards.
    _stringBuilder.append(") AND lock_name like ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // One placeholder per id plus one for the search text. acquire must get exactly this count or
    // binding past the end fails.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null id binds NULL, which never equals any lockId under IN, so it only fills its
      // placeholder.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The search text always takes the slot after the last id. With 3 ids the SQL is "IN (?,?,?)
    // AND lock_name like ?" and the text binds at index 4. With no ids the list is empty, SQLite
    // accepts that, and no rows match.
    _argIndex = 1 + _inputSize;
    // A null search text binds NULL. "lock_name like NULL" is never true, so the result is empty.
    if (searchText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchText);
    }
    // Room's guard against running this blocking query inside a suspending transaction. The query
    // runs on the calling thread.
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
      // Maps each row the same way observeFobs does. A column change has to be made in both
      // places.
      while(_cursor.moveToNext()) {
        final PersistedNokeDevice _item_1;
        final Integer _tmpLockId;
        if (_cursor.isNull(_cursorIndexOfLockId)) {
          _tmpLockId = null;
        } else {
          _tmpLockId = _cursor.getInt(_cursorIndexOfLockId);
        }
        final RequestType _tmpCurrentRequest;
        _tmpCurrentRequest = Converters.toRequestType(_cursor.isNull(_cursorIndexOfCurrentRequest) ? null : _cursor.getString(_cursorIndexOfCurrentRequest));
        final String _tmpMac;
        _tmpMac = _cursor.isNull(_cursorIndexOfMac) ? null : _cursor.getString(_cursorIndexOfMac);
        final String _tmpLockName;
        _tmpLockName = _cursor.isNull(_cursorIndexOfLockName) ? null : _cursor.getString(_cursorIndexOfLockName);
        final String _tmpSerial;
        _tmpSerial = _cursor.isNull(_cursorIndexOfSerial) ? null : _cursor.getString(_cursorIndexOfSerial);
        final HardwareType _tmpHardwareType;
        _tmpHardwareType = Converters.toHardwareTape(_cursor.isNull(_cursorIndexOfHardwareType) ? null : _cursor.getString(_cursorIndexOfHardwareType));
        final LockState _tmpLockState;
        _tmpLockState = Converters.toLockState(_cursor.isNull(_cursorIndexOfLockState) ? null : _cursor.getString(_cursorIndexOfLockState));
        final String _tmpBroadcastVersion;
        _tmpBroadcastVersion = _cursor.isNull(_cursorIndexOfBroadcastVersion) ? null : _cursor.getString(_cursorIndexOfBroadcastVersion);
        final int _tmpUseCount;
        _tmpUseCount = _cursor.getInt(_cursorIndexOfUseCount);
        final ConnectionState _tmpConnectionState;
        _tmpConnectionState = Converters.toConnectionState(_cursor.isNull(_cursorIndexOfConnectionState) ? null : _cursor.getString(_cursorIndexOfConnectionState));
        final String _tmpFwVersion;
        _tmpFwVersion = _cursor.isNull(_cursorIndexOfFwVersion) ? null : _cursor.getString(_cursorIndexOfFwVersion);
        final boolean _tmpIsNearby;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsNearby);
        _tmpIsNearby = _tmp != 0;
        final String _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        }
        final String _tmpLongitude;
        _tmpLongitude = _cursor.isNull(_cursorIndexOfLongitude) ? null : _cursor.getString(_cursorIndexOfLongitude);
        final String _tmpOfflineKey;
        _tmpOfflineKey = _cursor.isNull(_cursorIndexOfOfflineKey) ? null : _cursor.getString(_cursorIndexOfOfflineKey);
        final String _tmpPowerDisplay;
        _tmpPowerDisplay = _cursor.isNull(_cursorIndexOfPowerDisplay) ? null : _cursor.getString(_cursorIndexOfPowerDisplay);
        final boolean _tmpHasAccess;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasAccess);
        _tmpHasAccess = _tmp_1 != 0;
        final String _tmpOfflineShutdownCmd;
        _tmpOfflineShutdownCmd = _cursor.isNull(_cursorIndexOfOfflineShutdownCmd) ? null : _cursor.getString(_cursorIndexOfOfflineShutdownCmd);
        final String _tmpOfflineUnlockCmd;
        _tmpOfflineUnlockCmd = _cursor.isNull(_cursorIndexOfOfflineUnlockCmd) ? null : _cursor.getString(_cursorIndexOfOfflineUnlockCmd);
        final int _tmpUnlockMethod;
        _tmpUnlockMethod = _cursor.getInt(_cursorIndexOfUnlockMethod);
        final boolean _tmpUpdateAvailable;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfUpdateAvailable);
        _tmpUpdateAvailable = _tmp_2 != 0;
        final Date _tmpLastUpdated;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfLastUpdated);
        }
        _tmpLastUpdated = Converters.timestampToDate(_tmp_3);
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
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfRequiresLockConfirmation);
        _tmpRequiresLockConfirmation = _tmp_4 != 0;
        _item_1 = new PersistedNokeDevice(_tmpLockId,_tmpCurrentRequest,_tmpMac,_tmpLockName,_tmpSerial,_tmpHardwareType,_tmpLockState,_tmpBroadcastVersion,_tmpUseCount,_tmpConnectionState,_tmpFwVersion,_tmpIsNearby,_tmpLatitude,_tmpLongitude,_tmpOfflineKey,_tmpPowerDisplay,_tmpHasAccess,_tmpOfflineShutdownCmd,_tmpOfflineUnlockCmd,_tmpUnlockMethod,_tmpUpdateAvailable,_tmpLastUpdated,_tmpAssigneeName,_tmpLockCount,_tmpSyncFlag,_tmpRequiresLockConfirmation);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike observeFobs, this statement is acquired per call, so it is returned to Room's pool
      // as soon as the cursor is closed, even if mapping throws.
      _statement.release();
    }
  }
}
