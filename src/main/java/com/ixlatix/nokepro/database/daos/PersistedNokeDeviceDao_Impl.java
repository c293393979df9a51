/*
 * Stores and reads device rows in the SQLite table devices, converting each row to a
 * PersistedNokeDevice and back. Whole-row writes go through the two entity adapters. Single-column
 * updates and fixed deletes go through the shared statements built in the constructor, and
 * operations on id lists build their SQL on each call. Reads take a pooled RoomSQLiteQuery, run it
 * through DBUtil.query and copy each cursor row into a new entity; enum and date columns pass
 * through Converters, and 0/1 integers become booleans. Methods that return LiveData register that
 * copying as a Callable with the database's invalidation tracker for devices, so it reruns after
 * writes to that table, while the plain List and value readers run once on the calling thread.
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

import com.ixlatix.nokepro.controllers.RequestType;
import com.ixlatix.nokepro.database.Converters;
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * This is the Room data access object for the devices table. Each write runs in its own
 * transaction, and each single-column update reuses one shared prepared statement.
 *
 * Room DAO for the devices table; each query acquires a pooled statement, reads through a cursor,
 * and closes the cursor and releases the statement in a finally block so neither leaks when a read
 * or conversion throws.
 *
 * Room DAO that maps rows of the devices table to PersistedNokeDevice. Every read method resolves
 * each column by name and then copies each row field by field into the entity constructor.
 *
 * Room DAO implementation that reads rows of the devices table into PersistedNokeDevice objects.
 * Each row-mapping block must stay in step with the table's columns.
 *
 * Room DAO for the devices table. Every query builds its statement from the shared RoomSQLiteQuery
 * pool and must release it in a finally block, or the pooled statement is never returned.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PersistedNokeDeviceDao_Impl implements PersistedNokeDeviceDao {
  // Every transaction, compiled statement and invalidation tracker used below comes from this one
  // database object. Because of that, the writes made here and the LiveData observers created here
  // are tied to the same change notifications for the devices table.
  private final RoomDatabase __db;

  // Adapter behind insert and insertAll. Its statement is INSERT OR REPLACE, so a new row that
  // collides with a stored row on a primary-key or unique constraint deletes that row and takes
  // its place instead of failing. Inserting a device that is already stored therefore overwrites
  // every column with the new values rather than throwing.
  private final EntityInsertionAdapter<PersistedNokeDevice> __insertionAdapterOfPersistedNokeDevice;

  // Adapter behind update. It rewrites all 26 columns of the row whose lockId equals the entity's
  // lockId. With OR ABORT, a constraint violation aborts the statement and throws. An entity whose
  // lockId matches no row updates nothing, and no error is raised.
  private final EntityDeletionOrUpdateAdapter<PersistedNokeDevice> __updateAdapterOfPersistedNokeDevice;

  // Shared statement for updateConnectionStateByMac. Binding 1 is the converted state text and
  // binding 2 is the mac that the WHERE clause must equal.
  private final SharedSQLiteStatement __preparedStmtOfUpdateConnectionStateByMac;

  // Shared statement for setLastUpdated. It writes the text from Converters.dateToTimestamp into
  // last_updated, which recentLocks later sorts on.
  private final SharedSQLiteStatement __preparedStmtOfSetLastUpdated;

  // Shared statement for updateRequestTypeByMac. It writes the converted request text into
  // current_request for the rows whose mac equals the bound value.
  private final SharedSQLiteStatement __preparedStmtOfUpdateRequestTypeByMac;

  // Shared statement for updateLockStateByMac. The lock_state text it writes is what getCount,
  // observeDevicesWithLockState and observeLockedDevices filter on, so those reads see the change
  // only when the converted text equals their comparison value.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLockStateByMac;

  // Shared statement for deleteDeviceById. It removes rows by lockId, and an id with no row
  // deletes nothing.
  private final SharedSQLiteStatement __preparedStmtOfDeleteDeviceById;

  // Shared statement for setAllDevicesToDisconnected. It takes no parameters and touches every row
  // of the table, fobs included.
  private final SharedSQLiteStatement __preparedStmtOfSetAllDevicesToDisconnected;

  // Shared statement for clearTable, which empties the whole table. After it runs, the list
  // observers receive empty lists and observeDeviceById receives null.
  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  // Shared statement for deleteAllLocks. It removes only rows whose hardware_type is some text
  // other than 'Fob'. Rows whose hardware_type is NULL survive, because NULL != 'Fob' evaluates to
  // NULL rather than true.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLocks;

  // Shared statement for setDeviceNeedsLockConfirmation. It stores 1 or 0 in
  // requiresLockConfirmation for the row with the given mac.
  private final SharedSQLiteStatement __preparedStmtOfSetDeviceNeedsLockConfirmation;

  // Builds both entity adapters and all shared statements up front but compiles no SQL yet. Each
  // adapter or SharedSQLiteStatement compiles its SQL when first acquired and then reuses that
  // compiled statement while it is free. It compiles a separate statement only when another caller
  // is holding the cached one.
  public PersistedNokeDeviceDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // The base adapter acquires the compiled statement, calls bind, executes the insert and
    // releases the statement. bind therefore only fills parameters and never manages the
    // statement's lifetime.
    this.__insertionAdapterOfPersistedNokeDevice = new EntityInsertionAdapter<PersistedNokeDevice>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the parameter positions: bind below must put lockId at 1,
        // current_request at 2, and so on up to requiresLockConfirmation at 26. Adding a column
        // means extending this list, the placeholder count and bind together. If they fall out of
        // step, values are written into neighbouring columns without any error.
        return "INSERT OR REPLACE INTO `devices` (`lockId`,`current_request`,`mac`,`lock_name`,`serial`,`hardware_type`,`lock_state`,`broadcast_version`,`use_count`,`connection_state`,`fw_version`,`is_nearby`,`latitude`,`longitude`,`offline_key`,`power_display`,`has_access`,`offline_shutdown_cmd`,`offline_unlock_cmd`,`unlock_method`,`update_available`,`last_updated`,`assignee_name`,`lock_count`,`sync_flag`,`requiresLockConfirmation`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final PersistedNokeDevice value) {
        if (value.getLockId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getLockId());
        }
        // Converters turns the request enum into its stored text, and toRequestType reverses it
        // when reading. The two conversions must stay inverse, or a saved request reads back as a
        // different value.
        final String _tmp = Converters.fromRequestType(value.getCurrentRequest());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getMac() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMac());
        }
        if (value.getLockName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLockName());
        }
        if (value.getSerial() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSerial());
        }
        // Hardware type is stored as text. Several queries in this class compare that text with
        // the literal 'Fob', so the fob filters only work while fromHardwareType writes exactly
        // that string for fobs.
        final String _tmp_1 = Converters.fromHardwareType(value.getHardwareType());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        // Lock state is stored as text. getCount and observeDevicesWithLockState pass their
        // arguments through the same fromLockState conversion, so their comparisons are between
        // identical text forms.
        final String _tmp_2 = Converters.fromLockState(value.getLockState());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        if (value.getBroadcastVersion() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBroadcastVersion());
        }
        // use_count is bound with no null check. observeAllByUseCount, observeActiveWithAccess and
        // activeDevicesWithAccess sort on it in descending order.
        stmt.bindLong(9, value.getUseCount());
        // The connection text written here is compared with 'Disconnected' by several readers, and
        // setAllDevicesToDisconnected overwrites it with that literal.
        final String _tmp_3 = Converters.fromConnectionState(value.getConnectionState());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        if (value.getFwVersion() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFwVersion());
        }
        // Booleans are stored as 1 or 0. The readers turn any nonzero integer back into true.
        stmt.bindLong(12, value.isNearby() ? 1L : 0L);
        if (value.getLatitude() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLongitude());
        }
        // The offline key and the strings around it are stored exactly as given, with no
        // transformation, and come back unchanged through getString.
        if (value.getOfflineKey() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getOfflineKey());
        }
        if (value.getPowerDisplay() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPowerDisplay());
        }
        // has_access is stored as 1 or 0 and used as a bare truth value in several WHERE clauses.
        // There, 1 keeps the row and 0 filters it out.
        stmt.bindLong(17, value.getHasAccess() ? 1L : 0L);
        if (value.getOfflineShutdownCmd() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getOfflineShutdownCmd());
        }
        if (value.getOfflineUnlockCmd() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getOfflineUnlockCmd());
        }
        // unlock_method is stored as a plain integer with no conversion in either direction.
        stmt.bindLong(20, value.getUnlockMethod());
        stmt.bindLong(21, value.getUpdateAvailable() ? 1L : 0L);
        // The date goes through Converters.dateToTimestamp and is bound as a string;
        // timestampToDate reverses it on read. recentLocks orders rows by this stored value.
        final String _tmp_4 = Converters.dateToTimestamp(value.getLastUpdated());
        if (_tmp_4 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_4);
        }
        if (value.getAssigneeName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getAssigneeName());
        }
        // lock_count and sync_flag are stored as plain integers and read back with getInt, with no
        // conversion in either direction.
        stmt.bindLong(24, value.getLockCount());
        stmt.bindLong(25, value.getSyncFlag());
        // Index 26 is the last placeholder. The 1 or 0 bound here is what
        // lockedConfirmationDevices matches with == 1.
        stmt.bindLong(26, value.getRequiresLockConfirmation() ? 1L : 0L);
      }
    };
    // On update, the base adapter's handle acquires this statement, calls bind, runs
    // executeUpdateDelete and releases the statement, returning the count of changed rows.
    this.__updateAdapterOfPersistedNokeDevice = new EntityDeletionOrUpdateAdapter<PersistedNokeDevice>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 26 follow the same column order as the insert statement, and 27 feeds
        // the WHERE clause. The key is therefore written back onto itself, and the row is located
        // by the entity's current lockId.
        return "UPDATE OR ABORT `devices` SET `lockId` = ?,`current_request` = ?,`mac` = ?,`lock_name` = ?,`serial` = ?,`hardware_type` = ?,`lock_state` = ?,`broadcast_version` = ?,`use_count` = ?,`connection_state` = ?,`fw_version` = ?,`is_nearby` = ?,`latitude` = ?,`longitude` = ?,`offline_key` = ?,`power_display` = ?,`has_access` = ?,`offline_shutdown_cmd` = ?,`offline_unlock_cmd` = ?,`unlock_method` = ?,`update_available` = ?,`last_updated` = ?,`assignee_name` = ?,`lock_count` = ?,`sync_flag` = ?,`requiresLockConfirmation` = ? WHERE `lockId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final PersistedNokeDevice value) {
        if (value.getLockId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getLockId());
        }
        final String _tmp = Converters.fromRequestType(value.getCurrentRequest());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getMac() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMac());
        }
        if (value.getLockName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLockName());
        }
        if (value.getSerial() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSerial());
        }
        final String _tmp_1 = Converters.fromHardwareType(value.getHardwareType());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2 = Converters.fromLockState(value.getLockState());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        if (value.getBroadcastVersion() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBroadcastVersion());
        }
        stmt.bindLong(9, value.getUseCount());
        final String _tmp_3 = Converters.fromConnectionState(value.getConnectionState());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        if (value.getFwVersion() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFwVersion());
        }
        stmt.bindLong(12, value.isNearby() ? 1L : 0L);
        if (value.getLatitude() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLongitude());
        }
        if (value.getOfflineKey() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getOfflineKey());
        }
        if (value.getPowerDisplay() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPowerDisplay());
        }
        stmt.bindLong(17, value.getHasAccess() ? 1L : 0L);
        if (value.getOfflineShutdownCmd() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getOfflineShutdownCmd());
        }
        if (value.getOfflineUnlockCmd() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getOfflineUnlockCmd());
        }
        stmt.bindLong(20, value.getUnlockMethod());
        stmt.bindLong(21, value.getUpdateAvailable() ? 1L : 0L);
        final String _tmp_4 = Converters.dateToTimestamp(value.getLastUpdated());
        if (_tmp_4 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_4);
        }
        if (value.getAssigneeName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getAssigneeName());
        }
        stmt.bindLong(24, value.getLockCount());
        stmt.bindLong(25, value.getSyncFlag());
        stmt.bindLong(26, value.getRequiresLockConfirmation() ? 1L : 0L);
        // When lockId is null, the WHERE clause becomes lockId = NULL, which is never true in SQL,
        // so the update touches no row.
        if (value.getLockId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getLockId());
        }
      }
    };
    this.__preparedStmtOfUpdateConnectionStateByMac = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause compares mac with ==, an exact comparison under the column's collation.
        // deviceByMac uses LIKE instead, which ignores ASCII letter case, so a mac that
        // deviceByMac finds can still match nothing here if its case differs. A null mac matches
        // no row.
        final String _query = "UPDATE devices SET connection_state = ? WHERE mac == ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetLastUpdated = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Uses the same mac match as the connection update. Only last_updated changes, so the rest
        // of each matched row stays as stored.
        final String _query = "UPDATE devices SET last_updated = ? WHERE mac == ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRequestTypeByMac = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes only current_request. The other columns of the matched rows are unchanged.
        final String _query = "UPDATE devices SET current_request = ? WHERE mac == ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLockStateByMac = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes only lock_state for the rows whose mac equals the bound value.
        // observeLockedDevices re-reads afterwards because it watches the same table.
        final String _query = "UPDATE devices SET lock_state = ? WHERE mac == ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDeviceById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Uses == on lockId, the same key that the update adapter matches on.
        final String _query = "DELETE FROM devices where lockId == ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetAllDevicesToDisconnected = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The literal is written as text without going through Converters. It must stay identical
        // both to the text fromConnectionState writes for the disconnected state and to the
        // 'Disconnected' literal that the active-device readers exclude.
        final String _query = "UPDATE devices SET connection_state = 'Disconnected'";
        return _query;
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every row is deleted, locks and fobs alike.
        final String _query = "DELETE FROM devices";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllLocks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Any hardware_type text other than exactly 'Fob' is deleted. Under SQLite's default
        // BINARY collation, a row stored as 'fob' in lower case would also be deleted.
        final String _query = "DELETE FROM devices WHERE hardware_type != 'Fob'";
        return _query;
      }
    };
    this.__preparedStmtOfSetDeviceNeedsLockConfirmation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The boolean is bound at position 1 and the mac at position 2, the reverse of the
        // method's parameter order.
        final String _query = "UPDATE devices SET requiresLockConfirmation = ? WHERE mac == ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PersistedNokeDevice device) {
    // Throws IllegalStateException when this blocking call is made from a coroutine context that
    // inherited a suspending Room transaction. Every method in this class performs this check
    // before touching the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPersistedNokeDevice.insert(device);
      // Marking the transaction successful before endTransaction is what commits it. If insert
      // throws, this call is skipped and endTransaction rolls the work back. When the caller is
      // already inside a transaction, this one is nested, and a rollback here makes the enclosing
      // transaction fail as well.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<PersistedNokeDevice> devices) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter rebinds and executes its one statement for each element in iteration order.
      // Because of OR REPLACE, a later element that shares a key with an earlier one overwrites
      // it, so the last duplicate wins.
      __insertionAdapterOfPersistedNokeDevice.insert(devices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PersistedNokeDevice device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPersistedNokeDevice.handle(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateConnectionStateByMac(final ConnectionState connectionState, final String mac) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConnectionStateByMac.acquire();
    int _argIndex = 1;
    // A null connectionState is handed to the converter as it is. If the converter returns null,
    // the column is set to NULL.
    final String _tmp = Converters.fromConnectionState(connectionState);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (mac == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mac);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of changed rows, which is ignored here. If no row
      // has this mac, nothing changes and no error is raised.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release runs in finally, after endTransaction, so the shared statement is returned for
      // reuse even when execution throws. If a statement is never released, every later acquire
      // has to compile a new statement instead of reusing it.
      __preparedStmtOfUpdateConnectionStateByMac.release(_stmt);
    }
  }

  @Override
  public void setLastUpdated(final Date lastUpdated, final String mac) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetLastUpdated.acquire();
    int _argIndex = 1;
    // A null date is passed to the converter unchanged. A null result binds SQL NULL, and rows
    // holding NULL there come after all others in recentLocks' descending order.
    final String _tmp = Converters.dateToTimestamp(lastUpdated);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (mac == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mac);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetLastUpdated.release(_stmt);
    }
  }

  @Override
  public void updateRequestTypeByMac(final RequestType requestType, final String mac) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRequestTypeByMac.acquire();
    int _argIndex = 1;
    final String _tmp = Converters.fromRequestType(requestType);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (mac == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mac);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRequestTypeByMac.release(_stmt);
    }
  }

  @Override
  public void updateLockStateByMac(final LockState lockState, final String mac) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLockStateByMac.acquire();
    int _argIndex = 1;
    // The converted text is what the lock-state filters compare against. observeLockedDevices
    // compares with the literals 'Locked' and 'Unknown', so whether this update affects that list
    // depends on the converter producing exactly those strings.
    final String _tmp = Converters.fromLockState(lockState);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (mac == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mac);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLockStateByMac.release(_stmt);
    }
  }

  @Override
  public void deleteDeviceById(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDeviceById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDeviceById.release(_stmt);
    }
  }

  @Override
  public void setAllDevicesToDisconnected() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAllDevicesToDisconnected.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetAllDevicesToDisconnected.release(_stmt);
    }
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
  public void deleteAllLocks() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLocks.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllLocks.release(_stmt);
    }
  }

  @Override
  public void setDeviceNeedsLockConfirmation(final String mac,
      final boolean requiresLockConfirmation) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDeviceNeedsLockConfirmation.acquire();
    int _argIndex = 1;
    // The method takes (mac, flag), but the SQL binds the flag first. The indices used here, not
    // the argument order, decide where each value goes.
    _stmt.bindLong(_argIndex, requiresLockConfirmation ? 1L : 0L);
    _argIndex = 2;
    if (mac == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mac);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetDeviceNeedsLockConfirmation.release(_stmt);
    }
  }

  @Override
  public LiveData<List<PersistedNokeDevice>> observeAll() {
    // ORDER BY connection_state DESC compares the stored text, so the order depends on the strings
    // Converters writes. NULL states sort last in descending order. Rows with NULL hardware_type
    // fail the != 'Fob' test and are left out.
    final String _sql = "SELECT * FROM devices where hardware_type != 'Fob' ORDER BY connection_state DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Passing false means the Callable's query is not wrapped in a transaction. The table-name
    // array is what ties this LiveData to changes in devices; a query that read another table
    // would need that table listed here too.
    return __db.getInvalidationTracker().createLiveData(new String[]{"devices"}, false, new Callable<List<PersistedNokeDevice>>() {
      @Override
      public List<PersistedNokeDevice> call() throws Exception {
        // maybeCopy is false, so the cursor returned by the database is read directly without
        // being copied. The null argument means the query has no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow throws IllegalArgumentException when a name is missing from the
          // result. A schema without one of these columns therefore fails on the first run instead
          // of quietly reading the wrong column.
          final int _cursorIndexOfLockId = CursorUtil.getColumnIndexOrThrow(_cursor, "lockId");
          final int _cursorIndexOfCurrentRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "current_request");
          final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
          final int _cursorIndexOfLockName = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_name");
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
          final int _cursorIndexOfHardwareType = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_type");
          final int _cursorIndexOfLockState = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_state");
          final int _cursorIndexOfBroadcastVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcast_version");
          final int _cursorIndexOfUseCount = CursorUtil.getColumnIndexOrThrow(_cursor, "use_count");
          final int _cursorIndexOfConnectionState = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_state");
          final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fw_version");
          final int _cursorIndexOfNearBy = CursorUtil.getColumnIndexOrThrow(_cursor, "is_nearby");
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
          // getCount sizes the list before the loop. An empty result gives an empty list, never
          // null.
          final List<PersistedNokeDevice> _result = new ArrayList<PersistedNokeDevice>(_cursor.getCount());
          // moveToNext starts from before the first row, so the loop visits every row once and
          // ends after the last.
          while (_cursor.moveToNext()) {
            final PersistedNokeDevice _item;
            final Integer _tmpLockId;
            // lockId is tested with isNull first, because getInt on a NULL column returns 0, which
            // could not be told apart from a real id of 0.
            if (_cursor.isNull(_cursorIndexOfLockId)) {
              _tmpLockId = null;
            } else {
              _tmpLockId = _cursor.getInt(_cursorIndexOfLockId);
            }
            final RequestType _tmpCurrentRequest;
            // The inline conditional calls getString only when the column holds a value and
            // otherwise passes null to the converter.
            _tmpCurrentRequest = Converters.toRequestType(_cursor.isNull(_cursorIndexOfCurrentRequest) ? null : _cursor.getString(_cursorIndexOfCurrentRequest));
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
            final String _tmpSerialNumber;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            }
            final HardwareType _tmpHardwareType;
            _tmpHardwareType = Converters.toHardwareType(_cursor.isNull(_cursorIndexOfHardwareType) ? null : _cursor.getString(_cursorIndexOfHardwareType));
            final LockState _tmpLockState;
            _tmpLockState = Converters.toLockState(_cursor.isNull(_cursorIndexOfLockState) ? null : _cursor.getString(_cursorIndexOfLockState));
            final String _tmpBroadcastVersion;
            if (_cursor.isNull(_cursorIndexOfBroadcastVersion)) {
              _tmpBroadcastVersion = null;
            } else {
              _tmpBroadcastVersion = _cursor.getString(_cursorIndexOfBroadcastVersion);
            }
            final int _tmpUseCount;
            // use_count is read with getInt and no null check, so a NULL stored there reads back
            // as 0.
            _tmpUseCount = _cursor.getInt(_cursorIndexOfUseCount);
            final ConnectionState _tmpConnectionState;
            _tmpConnectionState = Converters.toConnectionState(_cursor.isNull(_cursorIndexOfConnectionState) ? null : _cursor.getString(_cursorIndexOfConnectionState));
            final String _tmpFwVersion;
            if (_cursor.isNull(_cursorIndexOfFwVersion)) {
              _tmpFwVersion = null;
            } else {
              _tmpFwVersion = _cursor.getString(_cursorIndexOfFwVersion);
            }
            final boolean _tmpNearBy;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNearBy);
            // Any nonzero integer counts as true; 0 and NULL both read as false.
            _tmpNearBy = _tmp != 0;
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
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasAccess);
            _tmpHasAccess = _tmp_1 != 0;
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
            // The Date is rebuilt from the stored text by timestampToDate. A NULL column passes
            // null to it.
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
            // The 26 arguments are positional. Several neighbours share a type, such as latitude
            // and longitude, so swapping two of them still compiles and silently swaps those
            // values in every result.
            _item = new PersistedNokeDevice(_tmpLockId,_tmpCurrentRequest,_tmpMac,_tmpLockName,_tmpSerialNumber,_tmpHardwareType,_tmpLockState,_tmpBroadcastVersion,_tmpUseCount,_tmpConnectionState,_tmpFwVersion,_tmpNearBy,_tmpLatitude,_tmpLongitude,_tmpOfflineKey,_tmpPowerDisplay,_tmpHasAccess,_tmpOfflineShutdownCmd,_tmpOfflineUnlockCmd,_tmpUnlockMethod,_tmpUpdateAvailable,_tmpLastUpdated,_tmpAssigneeName,_tmpLockCount,_tmpSyncFlag,_tmpRequiresLockConfirmation);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The query stays bound and checked out of the pool for
          // the next rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // RoomSQLiteQuery objects come from a bounded pool shared across the database. Releasing
        // puts this one back so a later acquire with the same argument capacity can reuse it
        // instead of allocating.
        _statement.release();
      }
    });
  }

  @Override
  public List<PersistedNokeDevice> getAllNoFobs() {
    // Rows whose hardware_type is NULL fail the != 'Fob' test too. The result is therefore not
    // simply getAllDevices minus the fobs.
    final String _sql = "SELECT * FROM devices where hardware_type != 'Fob'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLockId = CursorUtil.getColumnIndexOrThrow(_cursor, "lockId");
      final int _cursorIndexOfCurrentRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "current_request");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfLockName = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_name");
      final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
      final int _cursorIndexOfHardwareType = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_type");
      final int _cursorIndexOfLockState = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_state");
      final int _cursorIndexOfBroadcastVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcast_version");
      final int _cursorIndexOfUseCount = CursorUtil.getColumnIndexOrThrow(_cursor, "use_count");
      final int _cursorIndexOfConnectionState = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_state");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fw_version");
      final int _cursorIndexOfNearBy = CursorUtil.getColumnIndexOrThrow(_cursor, "is_nearby");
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
      // The list has one entry per returned row, in the cursor's order.
      final List<PersistedNokeDevice> _result = new ArrayList<PersistedNokeDevice>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PersistedNokeDevice _item;
        final Integer _tmpLockId;
        if (_cursor.isNull(_cursorIndexOfLockId)) {
          _tmpLockId = null;
        } else {
          // The id is boxed into an Integer only after the isNull test, so an absent id becomes
          // null.
          _tmpLockId = _cursor.getInt(_cursorIndexOfLockId);
        }
        final RequestType _tmpCurrentRequest;
        _tmpCurrentRequest = Converters.toRequestType(_cursor.isNull(_cursorIndexOfCurrentRequest) ? null : _cursor.getString(_cursorIndexOfCurrentRequest));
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
        final String _tmpSerialNumber;
        if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
          _tmpSerialNumber = null;
        } else {
          _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
        }
        final HardwareType _tmpHardwareType;
        _tmpHardwareType = Converters.toHardwareType(_cursor.isNull(_cursorIndexOfHardwareType) ? null : _cursor.getString(_cursorIndexOfHardwareType));
        final LockState _tmpLockState;
        _tmpLockState = Converters.toLockState(_cursor.isNull(_cursorIndexOfLockState) ? null : _cursor.getString(_cursorIndexOfLockState));
        final String _tmpBroadcastVersion;
        if (_cursor.isNull(_cursorIndexOfBroadcastVersion)) {
          _tmpBroadcastVersion = null;
        } else {
          _tmpBroadcastVersion = _cursor.getString(_cursorIndexOfBroadcastVersion);
        }
        final int _tmpUseCount;
        // A use_count stored as text is converted by SQLite when read with getInt; text that is
        // not numeric reads as 0.
        _tmpUseCount = _cursor.getInt(_cursorIndexOfUseCount);
        final ConnectionState _tmpConnectionState;
        _tmpConnectionState = Converters.toConnectionState(_cursor.isNull(_cursorIndexOfConnectionState) ? null : _cursor.getString(_cursorIndexOfConnectionState));
        final String _tmpFwVersion;
        if (_cursor.isNull(_cursorIndexOfFwVersion)) {
          _tmpFwVersion = null;
        } else {
          _tmpFwVersion = _cursor.getString(_cursorIndexOfFwVersion);
        }
        final boolean _tmpNearBy;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNearBy);
        _tmpNearBy = _tmp != 0;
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
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasAccess);
        _tmpHasAccess = _tmp_1 != 0;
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
        // Each row becomes a new, independent entity. Changing one entity in the returned list
        // changes neither the table nor any other result.
        _item = new PersistedNokeDevice(_tmpLockId,_tmpCurrentRequest,_tmpMac,_tmpLockName,_tmpSerialNumber,_tmpHardwareType,_tmpLockState,_tmpBroadcastVersion,_tmpUseCount,_tmpConnectionState,_tmpFwVersion,_tmpNearBy,_tmpLatitude,_tmpLongitude,_tmpOfflineKey,_tmpPowerDisplay,_tmpHasAccess,_tmpOfflineShutdownCmd,_tmpOfflineUnlockCmd,_tmpUnlockMethod,_tmpUpdateAvailable,_tmpLastUpdated,_tmpAssigneeName,_tmpLockCount,_tmpSyncFlag,_tmpRequiresLockConfirmation);
        _result.add(_item);
      }
      return _result;
    } finally {
      // This one-time read releases its query right after closing the cursor, because nothing will
      // run the query again.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PersistedNokeDevice> getAllDevices() {
    final String _sql = "SELECT * FROM devices";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLockId = CursorUtil.getColumnIndexOrThrow(_cursor, "lockId");
      final int _cursorIndexOfCurrentRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "current_request");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfLockName = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_name");
      final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
      final int _cursorIndexOfHardwareType = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_type");
      final int _cursorIndexOfLockState = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_state");
      final int _cursorIndexOfBroadcastVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcast_version");
      final int _cursorIndexOfUseCount = CursorUtil.getColumnIndexOrThrow(_cursor, "use_count");
      final int _cursorIndexOfConnectionState = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_state");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fw_version");
      final int _cursorIndexOfNearBy = CursorUtil.getColumnIndexOrThrow(_cursor, "is_nearby");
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
      // An empty table gives an empty list of capacity zero.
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
        _tmpCurrentRequest = Converters.toRequestType(_cursor.isNull(_cursorIndexOfCurrentRequest) ? null : _cursor.getString(_cursorIndexOfCurrentRequest));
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
        final String _tmpSerialNumber;
        if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
          _tmpSerialNumber = null;
        } else {
          _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
        }
        final HardwareType _tmpHardwareType;
        _tmpHardwareType = Converters.toHardwareType(_cursor.isNull(_cursorIndexOfHardwareType) ? null : _cursor.getString(_cursorIndexOfHardwareType));
        final LockState _tmpLockState;
        _tmpLockState = Converters.toLockState(_cursor.isNull(_cursorIndexOfLockState) ? null : _cursor.getString(_cursorIndexOfLockState));
        final String _tmpBroadcastVersion;
        if (_cursor.isNull(_cursorIndexOfBroadcastVersion)) {
          _tmpBroadcastVersion = null;
        } else {
          _tmpBroadcastVersion = _cursor.getString(_cursorIndexOfBroadcastVersion);
        }
        final int _tmpUseCount;
        _tmpUseCount = _cursor.getInt(_cursorIndexOfUseCount);
        final ConnectionState _tmpConnectionState;
        _tmpConnectionState = Converters.toConnectionState(_cursor.isNull(_cursorIndexOfConnectionState) ? null : _cursor.getString(_cursorIndexOfConnectionState));
        final String _tmpFwVersion;
        if (_cursor.isNull(_cursorIndexOfFwVersion)) {
          _tmpFwVersion = null;
        } else {
          _tmpFwVersion = _cursor.getString(_cursorIndexOfFwVersion);
        }
        final boolean _tmpNearBy;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNearBy);
        // is_nearby follows the same nonzero-is-true rule as the other flag columns.
        _tmpNearBy = _tmp != 0;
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
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasAccess);
        _tmpHasAccess = _tmp_1 != 0;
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
        // A NULL last_updated reaches timestampToDate as null, and whatever it returns for null
        // becomes the entity's date.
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
        // All 26 values come from the same row, so each entity reflects a single consistent row as
        // the cursor saw it.
        _item = new PersistedNokeDevice(_tmpLockId,_tmpCurrentRequest,_tmpMac,_tmpLockName,_tmpSerialNumber,_tmpHardwareType,_tmpLockState,_tmpBroadcastVersion,_tmpUseCount,_tmpConnectionState,_tmpFwVersion,_tmpNearBy,_tmpLatitude,_tmpLongitude,_tmpOfflineKey,_tmpPowerDisplay,_tmpHasAccess,_tmpOfflineShutdownCmd,_tmpOfflineUnlockCmd,_tmpUnlockMethod,_tmpUpdateAvailable,_tmpLastUpdated,_tmpAssigneeName,_tmpLockCount,_tmpSyncFlag,_tmpRequiresLockConfirmation);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PersistedNokeDevice> getAllDevicesForScanning() {
    final String _sql = "SELECT * FROM devices WHERE has_access OR hardware_type == 'Fob'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLockId = CursorUtil.getColumnIndexOrThrow(_cursor, "lockId");
      final int _cursorIndexOfCurrentRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "current_request");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfLockName = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_name");
      // Local names differ from reader to reader, such as _cursorIndexOfSerial here and
      // _cursorIndexOfSerialNumber earlier, but the column looked up is the same serial.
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
        // This block, and the ones after it, write out the NULL check in full with a temporary. It
        // behaves the same as the inline conditional form used in getAllNoFobs.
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
        _tmpHardwareType = Converters.toHardwareType(_tmp_1);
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
        // has_access can still be false in this result, for the fob rows that the second half of
        // the WHERE clause lets in.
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
        // Rows are not deduplicated, because SELECT * returns each stored row once whichever half
        // of the OR it satisfied.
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
    final String _sql = "SELECT * FROM devices where lock_name like ? and hardware_type != 'Fob'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null searchText binds NULL. LIKE NULL is never true, so the result is empty.
    if (searchText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchText);
    }
    __db.assertNotSuspendingTransaction();
    // The search pattern is bound as a parameter, not spliced into the SQL text, so quotes in
    // searchText are matched literally.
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
          // lock_name is returned as stored, even though the match against it ignored case.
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
        _tmpHardwareType = Converters.toHardwareType(_tmp_1);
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
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<PersistedNokeDevice> observeDeviceById(final int id) {
    final String _sql = "SELECT * FROM devices WHERE lockId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding happens before the LiveData exists, so the first run and every later rerun filter on
    // the same id.
    _statement.bindLong(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[]{"devices"}, false, new Callable<PersistedNokeDevice>() {
      @Override
      public PersistedNokeDevice call() throws Exception {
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
          // Only the first row is read. If several rows shared the id, the others would be
          // ignored.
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
            _tmpHardwareType = Converters.toHardwareType(_tmp_1);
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
            // With no matching row the Callable returns null, and LiveData delivers that null to
            // its observers.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on every run, including runs that found no row.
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

  @Override
  public LiveData<List<PersistedNokeDevice>> observeAllByUseCount() {
    final String _sql = "SELECT * FROM devices WHERE has_access and hardware_type != 'Fob' ORDER BY use_count DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker reruns this query on any change to devices, so incrementing one device's
    // use_count can reorder the whole emitted list.
    return __db.getInvalidationTracker().createLiveData(new String[] {"devices"}, false, new Callable<List<PersistedNokeDevice>>() {
      @Override
      public List<PersistedNokeDevice> call() throws Exception {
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
            // The text value, or null, is handed to Converters.toHardwareType. That method decides
            // how unknown or missing strings map to a HardwareType.
            _tmpHardwareType = Converters.toHardwareType(_tmp_1);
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
            // This is the value the ORDER BY sorted on, read back as stored. A NULL, which
            // descending order places last, reads back as 0.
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
            // Every row stored through this class's bind methods holds 1 or 0 here, so the WHERE
            // clause on has_access leaves this true for each emitted row.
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
  public LiveData<List<PersistedNokeDevice>> observeActiveWithAccess() {
    final String _sql = "SELECT * FROM devices WHERE connection_state != 'Disconnected' AND has_access and hardware_type != 'Fob' ORDER BY use_count DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list names only devices, so this LiveData refreshes on any write made through this
    // class, including the per-mac updates.
    return __db.getInvalidationTracker().createLiveData(new String[] {"devices"}, false, new Callable<List<PersistedNokeDevice>>() {
      @Override
      public List<PersistedNokeDevice> call() throws Exception {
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
            _tmpHardwareType = Converters.toHardwareType(_tmp_1);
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
            // Every emitted row has a non-NULL connection_state other than 'Disconnected', so this
            // conversion never receives null here.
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
            // Entities are created fresh on every rerun. Observers get a new list of new objects
            // each time, not updated instances.
            _item = new PersistedNokeDevice(_tmpLockId,_tmpCurrentRequest,_tmpMac,_tmpLockName,_tmpSerial,_tmpHardwareType,_tmpLockState,_tmpBroadcastVersion,_tmpUseCount,_tmpConnectionState,_tmpFwVersion,_tmpIsNearby,_tmpLatitude,_tmpLongitude,_tmpOfflineKey,_tmpPowerDisplay,_tmpHasAccess,_tmpOfflineShutdownCmd,_tmpOfflineUnlockCmd,_tmpUnlockMethod,_tmpUpdateAvailable,_tmpLastUpdated,_tmpAssigneeName,_tmpLockCount,_tmpSyncFlag,_tmpRequiresLockConfirmation);
            _result.add(_item);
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
  public LiveData<List<PersistedNokeDevice>> observeDevicesWithAccess() {
    final String _sql = "SELECT * FROM devices WHERE has_access and hardware_type != 'Fob'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
          // The list is rebuilt from scratch on each rerun; nothing from the previous emission is
          // reused.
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
            _tmpHardwareType = Converters.toHardwareType(_tmp_1);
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
            // has_access is true for each row stored through this class, since the WHERE clause
            // required a nonzero value and only 1 or 0 are ever written.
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
  public List<PersistedNokeDevice> activeDevicesWithAccess() {
    final String _sql = "SELECT * FROM devices WHERE connection_state != 'Disconnected' AND has_access and hardware_type != 'Fob' ORDER BY use_count DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Unlike the LiveData readers, this method queries on the calling thread, so it blocks until
    // every row has been converted.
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
        _tmpHardwareType = Converters.toHardwareType(_tmp_1);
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
      // The cursor is closed before the query is released, so the query returns to the pool only
      // after nothing reads from it any more.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<PersistedNokeDevice>> observeActive() {
    final String _sql = "SELECT * FROM devices WHERE connection_state != 'Disconnected' and hardware_type != 'Fob' ORDER BY connection_state DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This query depends on connection_state, so the per-mac connection updates and
    // setAllDevicesToDisconnected both trigger reruns that change its membership.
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
            _tmpHardwareType = Converters.toHardwareType(_tmp_1);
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
            // As in observeActiveWithAccess, the filter guarantees a non-NULL, non-'Disconnected'
            // text reaches this converter.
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
  public PersistedNokeDevice deviceByMac(final String mac) {
    final String _sql = "SELECT * FROM devices where mac LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mac);
    }
    // The check comes after binding, but before any cursor is opened.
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
      // The query has no ORDER BY, so when several rows match, which one comes first is not
      // defined.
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
        _tmpHardwareType = Converters.toHardwareType(_tmp_1);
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
        // No match leaves _result null, and that null is returned to the caller as is.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PersistedNokeDevice deviceById(final int lockId) {
    final String _sql = "SELECT * FROM devices where lockId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int is widened for binding and compared with == against lockId, with no case or wildcard
    // rules as there are for mac.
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
      // Only the first row is read, which is the only row when lockId values are unique.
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
        _tmpHardwareType = Converters.toHardwareType(_tmp_1);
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

  @Override
  public int getCount(final LockState forLockState) {
    final String _sql = "SELECT COUNT(lockId) FROM devices where lock_state == ? and hardware_type != 'Fob'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null result from the converter binds NULL; lock_state == NULL is never true, so the count
    // comes out as 0.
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
      // An aggregate without GROUP BY returns exactly one row, so moveToFirst succeeds here. The
      // else branch only guards against an empty cursor.
      if (_cursor.moveToFirst()) {
        // The count is the only column, so it is read by position instead of by name.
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

  @Override
  public int totalCount() {
    final String _sql = "SELECT COUNT(lockId) FROM devices where hardware_type != 'Fob'";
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

  @Override
  public List<PersistedNokeDevice> recentLocks() {
    // The ordering compares stored last_updated values written by Converters.dateToTimestamp.
    // Newest-first holds only as far as those stored values sort in time order, and NULL dates
    // come after all others.
    final String _sql = "SELECT * FROM devices WHERE longitude != 'null' AND latitude != 'null' ORDER BY last_updated DESC LIMIT 20";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
      // The LIMIT caps the result, so this list never holds more than 20 entries.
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
        _tmpHardwareType = Converters.toHardwareType(_tmp_1);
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
          // Latitude and longitude are kept as text. The 'null' comparison in this query works on
          // that text, not on any parsed number.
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
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<PersistedNokeDevice>> observeDevicesWithLockState(
      final LockState lockState) {
    final String _sql = "SELECT * FROM devices WHERE lock_state == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Because _tmp holds the converted parameter here, the per-row temporaries below start at
    // _tmp_1, one higher than in the other readers.
    final String _tmp = Converters.fromLockState(lockState);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // The bound parameter lives inside the query object, which this Callable keeps for as long as
    // it is reachable.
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
            if (_cursor.isNull(_cursorIndexOfHardwareType)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfHardwareType);
            }
            _tmpHardwareType = Converters.toHardwareType(_tmp_2);
            final LockState _tmpLockState;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLockState)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfLockState);
            }
            // Each row's lock_state text equals the bound text, so every entity in the result
            // converts back to the same LockState.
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
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound lock-state text goes back to the pool with the query. A later acquire resets
        // the query for its own SQL and arguments.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<PersistedNokeDevice>> observeLockedDevices() {
    final String _sql = "SELECT * FROM devices WHERE lock_state == 'Locked' OR lock_state == 'Unknown'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
            _tmpHardwareType = Converters.toHardwareType(_tmp_1);
            final LockState _tmpLockState;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLockState)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfLockState);
            }
            // Only the two selected texts reach this conversion, so the result holds at most two
            // distinct lock states.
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
  public LiveData<List<PersistedNokeDevice>> observeFobs() {
    final String _sql = "SELECT * FROM devices WHERE hardware_type == 'Fob'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
            // The inline conditional form used from here on reads columns exactly as the if/else
            // blocks in the other readers do.
            _tmpCurrentRequest = Converters.toRequestType(_cursor.isNull(_cursorIndexOfCurrentRequest) ? null : _cursor.getString(_cursorIndexOfCurrentRequest));
            final String _tmpMac;
            _tmpMac = _cursor.isNull(_cursorIndexOfMac) ? null : _cursor.getString(_cursorIndexOfMac);
            final String _tmpLockName;
            _tmpLockName = _cursor.isNull(_cursorIndexOfLockName) ? null : _cursor.getString(_cursorIndexOfLockName);
            final String _tmpSerial;
            _tmpSerial = _cursor.isNull(_cursorIndexOfSerial) ? null : _cursor.getString(_cursorIndexOfSerial);
            final HardwareType _tmpHardwareType;
            _tmpHardwareType = Converters.toHardwareType(_cursor.isNull(_cursorIndexOfHardwareType) ? null : _cursor.getString(_cursorIndexOfHardwareType));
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
            // Fob rows are mapped into the same entity type as locks; only hardware_type tells
            // them apart in the result.
            _item = new PersistedNokeDevice(_tmpLockId,_tmpCurrentRequest,_tmpMac,_tmpLockName,_tmpSerial,_tmpHardwareType,_tmpLockState,_tmpBroadcastVersion,_tmpUseCount,_tmpConnectionState,_tmpFwVersion,_tmpIsNearby,_tmpLatitude,_tmpLongitude,_tmpOfflineKey,_tmpPowerDisplay,_tmpHasAccess,_tmpOfflineShutdownCmd,_tmpOfflineUnlockCmd,_tmpUnlockMethod,_tmpUpdateAvailable,_tmpLastUpdated,_tmpAssigneeName,_tmpLockCount,_tmpSyncFlag,_tmpRequiresLockConfirmation);
            _result.add(_item);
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
  public List<PersistedNokeDevice> searchDevicesInArray(final ArrayList<Integer> ids,
      final String searchText) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM devices WHERE lockId IN (");
    // ids must not be null, because size() is called on it. An empty list produces IN (), which
    // SQLite accepts as a test that is never true, so the result is empty.
    final int _inputSize = ids.size();
    // appendPlaceholders writes the ? marks separated by commas. Their count has to equal the
    // number of values the loop below binds.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND lock_name like ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // The total is 1 + _inputSize because the LIKE pattern follows the id placeholders. SQLite
    // limits the number of parameters per statement, so very long id lists can fail when the
    // statement is prepared.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null id binds NULL. lockId IN (NULL) never matches, so a null element adds no rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The index is set directly to the slot after the last id instead of relying on the loop's
    // final value; both give the same number.
    _argIndex = 1 + _inputSize;
    // As in deviceSearch, a null pattern makes LIKE yield NULL for every row, so the result is
    // empty. No wildcards are added here either.
    if (searchText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchText);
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
      while(_cursor.moveToNext()) {
        // Named _item_1 because the name _item is already used by the loop over ids in this
        // method.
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
        _tmpHardwareType = Converters.toHardwareType(_cursor.isNull(_cursorIndexOfHardwareType) ? null : _cursor.getString(_cursorIndexOfHardwareType));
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
        // Results follow the table's order, not the order of ids in the argument list.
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
  public List<PersistedNokeDevice> fetchDevicesInArray(final ArrayList<Integer> deviceIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM devices WHERE lockId IN (");
    final int _inputSize = deviceIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The total is 0 + _inputSize because the id list supplies every parameter.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Iterating the same list used for size() keeps the number of bound values equal to the number
    // of placeholders.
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
        _tmpHardwareType = Converters.toHardwareType(_tmp_1);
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
        // Ids that match no row are simply absent from the result; nothing marks which requested
        // ids were not found.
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
  public List<PersistedNokeDevice> fetchFobsInArray(final ArrayList<Integer> deviceIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM devices WHERE lockId IN (");
    final int _inputSize = deviceIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The fob test follows the closing parenthesis and takes no parameter, so the argument count
    // stays equal to the list size.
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
        _tmpHardwareType = Converters.toHardwareType(_tmp_1);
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
        // Every entity returned here has the hardware type that Converters maps from the text
        // 'Fob'.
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
    final String _sql = "SELECT lockId FROM devices WHERE hardware_type != 'Fob'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Integer _item;
          // Only one column is selected, so it is read by position 0. A NULL lockId becomes a null
          // element in the list rather than 0.
          if (_cursor.isNull(0)) {
            _item = null;
          } else {
            _item = _cursor.getInt(0);
          }
          _result.add(_item);
        }
        // Marked successful just before returning. A read-only transaction has nothing to commit,
        // but ending a nested transaction without this mark would make any enclosing transaction
        // fail.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      // This runs after the inner finally, so the transaction outlives the cursor and ends last.
      __db.endTransaction();
    }
  }

    @Override
    public LiveData<List<PersistedNokeDevice>> observeActiveFobs() {
        final String _sql = "SELECT * FROM devices WHERE connection_state != 'Disconnected' AND hardware_type == 'Fob'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Like the other observers, it watches only the devices table and reruns on any change
        // there.
        return __db.getInvalidationTracker().createLiveData(new String[] {"devices"}, false, new Callable<List<PersistedNokeDevice>>() {
            @Override
            public List<PersistedNokeDevice> call() throws Exception {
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
                        _tmpHardwareType = Converters.toHardwareType(_tmp_1);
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
                        // The entity is built and added in one expression instead of through a
                        // named local. The argument order is the same as in the other readers.
                        _result.add(new PersistedNokeDevice(_tmpLockId,_tmpCurrentRequest,_tmpMac,_tmpLockName,_tmpSerial,_tmpHardwareType,_tmpLockState,_tmpBroadcastVersion,_tmpUseCount,_tmpConnectionState,_tmpFwVersion,_tmpIsNearby,_tmpLatitude,_tmpLongitude,_tmpOfflineKey,_tmpPowerDisplay,_tmpHasAccess,_tmpOfflineShutdownCmd,_tmpOfflineUnlockCmd,_tmpUnlockMethod,_tmpUpdateAvailable,_tmpLastUpdated,_tmpAssigneeName,_tmpLockCount,_tmpSyncFlag,_tmpRequiresLockConfirmation));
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
    public List<Integer> allFobIds() {
        final String _sql = "SELECT lockId FROM devices WHERE hardware_type == 'Fob'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
                while(_cursor.moveToNext()) {
                    final Integer _item;
                    if (_cursor.isNull(0)) {
                        _item = null;
                    } else {
                        // A NULL lockId is kept as a null element, so the list size equals the
                        // number of fob rows.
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

    @Override
    public List<PersistedNokeDevice> lockedConfirmationDevices() {
        final String _sql = "SELECT * FROM devices WHERE requiresLockConfirmation == 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
                _tmpHardwareType = Converters.toHardwareType(_tmp_1);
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
                // Read with != 0 like the other flags. Every row selected here holds 1, so the
                // value is true.
                _tmpRequiresLockConfirmation = _tmp_8 != 0;
                _result.add(new PersistedNokeDevice(_tmpLockId,_tmpCurrentRequest,_tmpMac,_tmpLockName,_tmpSerial,_tmpHardwareType,_tmpLockState,_tmpBroadcastVersion,_tmpUseCount,_tmpConnectionState,_tmpFwVersion,_tmpIsNearby,_tmpLatitude,_tmpLongitude,_tmpOfflineKey,_tmpPowerDisplay,_tmpHasAccess,_tmpOfflineShutdownCmd,_tmpOfflineUnlockCmd,_tmpUnlockMethod,_tmpUpdateAvailable,_tmpLastUpdated,_tmpAssigneeName,_tmpLockCount,_tmpSyncFlag,_tmpRequiresLockConfirmation));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteDevicesInArray(final List<Integer> deviceToDeleteIds) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM devices where lockId IN (");
        final int _inputSize = deviceToDeleteIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Each call compiles its own statement, so concurrent calls with different list sizes
        // never share a compiled statement.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Integer _item : deviceToDeleteIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // The transaction begins only after binding. Ending it lets the invalidation tracker
        // refresh observers of devices, so deleted rows disappear from the LiveData lists.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // The empty list tells Room that this class needs no converter instances supplied to the
    // database builder; Converters is called here only through static methods.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
