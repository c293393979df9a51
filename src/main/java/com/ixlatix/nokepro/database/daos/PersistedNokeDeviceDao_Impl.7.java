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

/**
 * Room DAO that maps rows of the devices table to PersistedNokeDevice. Every read method resolves
 * each column by name and then copies each row field by field into the entity constructor.
 */
public final class PersistedNokeDeviceDao_Impl implements PersistedNokeDeviceDao {
  /**
   * Database that owns the connection; every query and every LiveData invalidation runs through
   * it.
   */
  private final RoomDatabase __db;

  /**
   * Returns at most 20 devices with coordinates, newest first by last_updated, read synchronously
   * on the calling thread. An empty table gives an empty list, never null.
   */
  @Override
  public List<PersistedNokeDevice> recentLocks() {
    // The filter compares against the text 'null', not SQL NULL. A column that is truly NULL also
    // drops out, because NULL != 'null' evaluates to NULL and not to true. ORDER BY sorts by the
    // stored form of last_updated, not by the Date built from it.
    final String _sql = "SELECT * FROM devices WHERE longitude != 'null' AND latitude != 'null' ORDER BY last_updated DESC LIMIT 20";
    // Statements come from a shared pool, and the second argument is the number of bind slots,
    // which is zero here. The statement must be released after use, as the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // A blocking query issued while a suspending transaction is open on this thread throws here
    // instead of deadlocking.
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed, and false means the cursor is not copied into a window
    // first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up once per query rather than once per row. A renamed or missing column
      // throws here before any row is read.
      final int _cursorIndexOfLockId = CursorUtil.getColumnIndexOrThrow(_cursor, "lockId");
      final int _cursorIndexOfCurrentRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "current_request");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfLockName = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_name");
      final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
      final int _cursorIndexOfHardwareTape = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_type");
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
      // Sizing the list to the row count avoids regrowth; a count of zero is valid.
      final List<PersistedNokeDevice> _result = new ArrayList<PersistedNokeDevice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PersistedNokeDevice _item;
        final Integer _tmpLockId;
        // The id is nullable, so SQL NULL stays null instead of becoming 0.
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
        // The converter receives null for a NULL column and decides itself what enum value, if
        // any, to return.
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
        if (_cursor.isNull(_cursorIndexOfHardwareTape)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfHardwareTape);
        }
        // The hardware_type column is read through the converter of that same name, so both names
        // have to change together.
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
        // Primitive columns have no null check. A NULL here is read through getInt, which on
        // Android's SQLite cursor gives 0.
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
        // Booleans are stored as integers. Any non-zero value counts as true, so 2 reads as true
        // and 0 or NULL reads as false.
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
        // Stays a raw int; no converter maps it to a type.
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
        // The converter turns the stored text into a Date and gets null when the column is NULL.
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
        // Arguments are positional and must follow the constructor's parameter order exactly.
        // Swapping two String columns, such as latitude and longitude, would compile and silently
        // store values in the wrong fields.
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
   * Observes every device whose stored lock state equals the given one, re-querying each time the
   * devices table changes.
   */
  @Override
  public LiveData<List<PersistedNokeDevice>> observeDevicesWithLockState(
      final LockState lockState) {
    final String _sql = "SELECT * FROM devices WHERE lock_state == ?";
    // One bind slot, filled from position 1 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The enum is bound in the same text form the converter writes, so it has to match what is
    // stored.
    final String _tmp = Converters.fromLockState(lockState);
    // A null lock state binds NULL. Since lock_state == NULL is never true, the LiveData then
    // always emits an empty list.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // The query reruns whenever the devices table is invalidated. False means the call is not
    // wrapped in a transaction. The table name in the array must cover every table the query
    // reads, or changes to it would not trigger an update.
    return __db.getInvalidationTracker().createLiveData(new String[]{"devices"}, false, new Callable<List<PersistedNokeDevice>>() {
      @Override
      public List<PersistedNokeDevice> call() throws Exception {
        // This runs on a background executor each time the LiveData refreshes, so there is no
        // check against suspending transactions here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLockId = CursorUtil.getColumnIndexOrThrow(_cursor, "lockId");
          final int _cursorIndexOfCurrentRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "current_request");
          final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
          final int _cursorIndexOfLockName = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_name");
          final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
          final int _cursorIndexOfHardwareTape = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_type");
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
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCurrentRequest)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfCurrentRequest);
            }
            _tmpCurrentRequest = Converters.toRequestType(_tmp_1);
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
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfHardwareTape)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfHardwareTape);
            }
            _tmpHardwareType = Converters.toHardwareTape(_tmp_2);
            final LockState _tmpLockState;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLockState)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfLockState);
            }
            _tmpLockState = Converters.toLockState(_tmp_3);
            final String _tmpBroadcastVersion;
            if (_cursor.isNull(_cursorIndexOfBroadcastVersion)) {
              _tmpBroadcastVersion = null;
            } else {
              _tmpBroadcastVersion = _cursor.getString(_cursorIndexOfBroadcastVersion);
            }
            final int _tmpUseCount;
            _tmpUseCount = _cursor.getInt(_cursorIndexOfUseCount);
            final ConnectionState _tmpConnectionState;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfConnectionState)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfConnectionState);
            }
            _tmpConnectionState = Converters.toConnectionState(_tmp_4);
            final String _tmpFwVersion;
            if (_cursor.isNull(_cursorIndexOfFwVersion)) {
              _tmpFwVersion = null;
            } else {
              _tmpFwVersion = _cursor.getString(_cursorIndexOfFwVersion);
            }
            final boolean _tmpIsNearby;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsNearby);
            _tmpIsNearby = _tmp_5 != 0;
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
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfHasAccess);
            _tmpHasAccess = _tmp_6 != 0;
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
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfUpdateAvailable);
            _tmpUpdateAvailable = _tmp_7 != 0;
            final Date _tmpLastUpdated;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfLastUpdated);
            }
            _tmpLastUpdated = Converters.timestampToDate(_tmp_8);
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
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfRequiresLockConfirmation);
            _tmpRequiresLockConfirmation = _tmp_9 != 0;
            _item = new PersistedNokeDevice(_tmpLockId,_tmpCurrentRequest,_tmpMac,_tmpLockName,_tmpSerial,_tmpHardwareType,_tmpLockState,_tmpBroadcastVersion,_tmpUseCount,_tmpConnectionState,_tmpFwVersion,_tmpIsNearby,_tmpLatitude,_tmpLongitude,_tmpOfflineKey,_tmpPowerDisplay,_tmpHasAccess,_tmpOfflineShutdownCmd,_tmpOfflineUnlockCmd,_tmpUnlockMethod,_tmpUpdateAvailable,_tmpLastUpdated,_tmpAssigneeName,_tmpLockCount,_tmpSyncFlag,_tmpRequiresLockConfirmation);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run. The statement stays bound because every later
          // refresh reuses it.
          _cursor.close();
        }
      }

      // The statement is released only when this callable is collected. Releasing it after the
      // first run would leave later refreshes querying a pooled statement that may already hold
      // other bindings.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observes devices counted as locked, which includes those whose state is unknown.
   */
  @Override
  public LiveData<List<PersistedNokeDevice>> observeLockedDevices() {
    // These literals match only rows whose stored text equals them exactly, including case. They
    // have to agree with the text form that the lock-state converter writes.
    final String _sql = "SELECT * FROM devices WHERE lock_state == 'Locked' OR lock_state == 'Unknown'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same refresh rule as the method above: any change to the devices table reruns the whole
    // query and emits a new list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"devices"}, false, new Callable<List<PersistedNokeDevice>>() {
      @Override
      public List<PersistedNokeDevice> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLockId = CursorUtil.getColumnIndexOrThrow(_cursor, "lockId");
          final int _cursorIndexOfCurrentRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "current_request");
          final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
          final int _cursorIndexOfLockName = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_name");
          final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
          final int _cursorIndexOfHardwareTape = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_type");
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
            if (_cursor.isNull(_cursorIndexOfHardwareTape)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfHardwareTape);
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
            _item = new PersistedNokeDevice(_tmpLockId,_tmpCurrentRequest,_tmpMac,_tmpLockName,_tmpSerial,_tmpHardwareType,_tmpLockState,_tmpBroadcastVersion,_tmpUseCount,_tmpConnectionState,_tmpFwVersion,_tmpIsNearby,_tmpLatitude,_tmpLongitude,_tmpOfflineKey,_tmpPowerDisplay,_tmpHasAccess,_tmpOfflineShutdownCmd,_tmpOfflineUnlockCmd,_tmpUnlockMethod,_tmpUpdateAvailable,_tmpLastUpdated,_tmpAssigneeName,_tmpLockCount,_tmpSyncFlag,_tmpRequiresLockConfirmation);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Per-run cleanup covers only the cursor; the shared statement is released in finalize
          // below.
          _cursor.close();
        }
      }

      // Tied to the lifetime of this callable, which the LiveData keeps for as long as it is
      // referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
