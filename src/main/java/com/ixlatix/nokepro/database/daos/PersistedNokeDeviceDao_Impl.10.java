package com.ixlatix.nokepro.database.daos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixlatix.nokepro.controllers.RequestType;
import com.ixlatix.nokepro.database.Converters;
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class PersistedNokeDeviceDao_Impl implements PersistedNokeDeviceDao {
    private final RoomDatabase __db;

    /**
     * Returns a live list of every fob whose connection state is anything other than
     * 'Disconnected'. Each change to the devices table rereads the whole set and builds fresh
     * PersistedNokeDevice objects.
     */
    @Override
    public LiveData<List<PersistedNokeDevice>> observeActiveFobs() {
        // Rows with a NULL connection_state or hardware_type never match, because comparisons with
        // NULL in SQLite are neither true nor false. The string literals must match the stored
        // text exactly.
        final String _sql = "SELECT * FROM devices WHERE connection_state != 'Disconnected' AND hardware_type == 'Fob'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The LiveData is tied to the devices table only; writes to any other table never trigger
        // a requery. The false argument means the query runs outside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {"devices"}, false, new Callable<List<PersistedNokeDevice>>() {
            @Override
            public List<PersistedNokeDevice> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Indices are resolved by name once per query rather than by position, so the
                    // reading below does not depend on column order in the table. A missing column
                    // throws here before any row is read.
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
                    // The capacity is sized from the row count, so an empty result gives an empty
                    // list, never null.
                    final List<PersistedNokeDevice> _result = new ArrayList<PersistedNokeDevice>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        // lockId is read as a nullable Integer, so a NULL key comes through as
                        // null instead of 0.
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
                        // Text columns with enum-like meaning go through Converters. A NULL column
                        // hands null to the converter, and the shown code does not decide what
                        // that maps to.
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
                        // Primitive int columns skip the NULL check. Cursor.getInt on a NULL value
                        // returns 0 in SQLite, so a NULL use_count reads as 0.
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
                        // Booleans are stored as integers. Any nonzero value reads as true, for
                        // example 2 gives true and 0 or NULL gives false.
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
                        // last_updated is stored as text and turned into a Date by Converters. A
                        // NULL column passes null through to the converter.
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
                        // The constructor arguments follow the field order of PersistedNokeDevice.
                        // Adding, removing or reordering a column needs the same change in every
                        // mapping block in this class.
                        _result.add(new PersistedNokeDevice(_tmpLockId,_tmpCurrentRequest,_tmpMac,_tmpLockName,_tmpSerial,_tmpHardwareType,_tmpLockState,_tmpBroadcastVersion,_tmpUseCount,_tmpConnectionState,_tmpFwVersion,_tmpIsNearby,_tmpLatitude,_tmpLongitude,_tmpOfflineKey,_tmpPowerDisplay,_tmpHasAccess,_tmpOfflineShutdownCmd,_tmpOfflineUnlockCmd,_tmpUnlockMethod,_tmpUpdateAvailable,_tmpLastUpdated,_tmpAssigneeName,_tmpLockCount,_tmpSyncFlag,_tmpRequiresLockConfirmation));
                    }
                    return _result;
                } finally {
                    // Closing in finally releases the cursor even when a column lookup or a
                    // converter throws partway through the rows.
                    _cursor.close();
                }
            }

            // The query object is pooled and the LiveData may rerun this callable on every change
            // to the devices table, so it is returned to the pool only when the callable itself is
            // collected, never after a single run.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns the lockId of every fob, read synchronously on the calling thread. A row whose
     * lockId is NULL comes back as a null element, so callers that unbox must allow for it.
     */
    @Override
    public List<Integer> allFobIds() {
        final String _sql = "SELECT lockId FROM devices WHERE hardware_type == 'Fob'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // This blocking read must not run inside a coroutine-held transaction, and Room asserts
        // this before touching the database.
        __db.assertNotSuspendingTransaction();
        // The read is wrapped in a transaction so the row count and the rows come from one
        // consistent snapshot.
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
                while(_cursor.moveToNext()) {
                    final Integer _item;
                    // The statement selects a single column, so index 0 is always lockId.
                    if (_cursor.isNull(0)) {
                        _item = null;
                    } else {
                        _item = _cursor.getInt(0);
                    }
                    _result.add(_item);
                }
                // It is marked successful only after every row has been read. An exception while
                // reading makes endTransaction roll back, which for a read-only query just ends
                // it.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                // The cursor is closed before the statement goes back to the pool, and both happen
                // before the transaction ends.
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns every device with requiresLockConfirmation stored as exactly 1, whatever its
     * hardware type or connection state. A stored 2 would read as true in the mapping below, yet
     * it is excluded here by the equality test.
     */
    @Override
    public List<PersistedNokeDevice> lockedConfirmationDevices() {
        final String _sql = "SELECT * FROM devices WHERE requiresLockConfirmation == 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // This is a blocking read with no transaction, so it must be called off the main thread
        // and outside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The mapping below repeats the one in observeActiveFobs column for column. Both have
            // to change together whenever the devices schema changes.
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
            // An empty match gives an empty list, never null.
            final List<PersistedNokeDevice> _result = new ArrayList<PersistedNokeDevice>(_cursor.getCount());
            while(_cursor.moveToNext()) {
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
                _result.add(new PersistedNokeDevice(_tmpLockId,_tmpCurrentRequest,_tmpMac,_tmpLockName,_tmpSerial,_tmpHardwareType,_tmpLockState,_tmpBroadcastVersion,_tmpUseCount,_tmpConnectionState,_tmpFwVersion,_tmpIsNearby,_tmpLatitude,_tmpLongitude,_tmpOfflineKey,_tmpPowerDisplay,_tmpHasAccess,_tmpOfflineShutdownCmd,_tmpOfflineUnlockCmd,_tmpUnlockMethod,_tmpUpdateAvailable,_tmpLastUpdated,_tmpAssigneeName,_tmpLockCount,_tmpSyncFlag,_tmpRequiresLockConfirmation));
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled statement released even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Deletes every device whose lockId appears in the list. Ids that match no row are ignored,
     * and a duplicate id only adds a second placeholder without deleting anything twice.
     */
    @Override
    public void deleteDevicesInArray(final List<Integer> deviceToDeleteIds) {
        __db.assertNotSuspendingTransaction();
        // The SQL has to be built per call because the number of placeholders equals the list
        // size. For example, three ids give "DELETE FROM devices where lockId IN (?,?,?)".
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM devices where lockId IN (");
        final int _inputSize = deviceToDeleteIds.size();
        // The values are bound below rather than written into the text, so the ids never become
        // part of the SQL string.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // SQLite bind indices start at 1, not 0, and each loop step advances by one so that every
        // placeholder gets exactly one value.
        int _argIndex = 1;
        for (Integer _item : deviceToDeleteIds) {
            // A null id is bound as NULL. In SQLite, lockId IN (NULL) is never true, so a null
            // element deletes nothing.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // The statement is compiled and bound before the transaction begins. Only the execute is
        // inside it, so a failure during the delete rolls back the whole batch.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * This DAO reports no converters that need to be supplied at runtime. It calls Converters only
     * through static methods.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
