package com.ixlatix.nokepro.database.daos;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixlatix.nokepro.controllers.RequestType;
import com.ixlatix.nokepro.database.Converters;
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice;
import java.util.Date;
import java.util.List;

/**
 * This is the Room data access object for the devices table. Each write runs in its own
 * transaction, and each single-column update reuses one shared prepared statement.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PersistedNokeDeviceDao_Impl implements PersistedNokeDeviceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PersistedNokeDevice> __insertionAdapterOfPersistedNokeDevice;

  private final EntityDeletionOrUpdateAdapter<PersistedNokeDevice> __updateAdapterOfPersistedNokeDevice;

  private final SharedSQLiteStatement __preparedStmtOfUpdateConnectionStateByMac;

  private final SharedSQLiteStatement __preparedStmtOfSetLastUpdated;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRequestTypeByMac;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLockStateByMac;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDeviceById;

  private final SharedSQLiteStatement __preparedStmtOfSetAllDevicesToDisconnected;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLocks;

  private final SharedSQLiteStatement __preparedStmtOfSetDeviceNeedsLockConfirmation;

  // Every query is defined once here and shared by all calls on this DAO instance.
  public PersistedNokeDeviceDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPersistedNokeDevice = new EntityInsertionAdapter<PersistedNokeDevice>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row that clashes on a unique key, such as lockId, is removed
        // and the new row written in its place. Every column is overwritten, including ones the
        // caller left null. The column order here must match the bind indexes 1 to 26 below.
        return "INSERT OR REPLACE INTO `devices` (`lockId`,`current_request`,`mac`,`lock_name`,`serial`,`hardware_type`,`lock_state`,`broadcast_version`,`use_count`,`connection_state`,`fw_version`,`is_nearby`,`latitude`,`longitude`,`offline_key`,`power_display`,`has_access`,`offline_shutdown_cmd`,`offline_unlock_cmd`,`unlock_method`,`update_available`,`last_updated`,`assignee_name`,`lock_count`,`sync_flag`,`requiresLockConfirmation`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final PersistedNokeDevice value) {
        // lockId is nullable. A null lockId binds NULL, which under INSERT OR REPLACE lets SQLite
        // choose the key if the column is an integer primary key.
        if (value.getLockId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getLockId());
        }
        // Enums and dates go through Converters as text. A null from the converter is stored as
        // NULL rather than an empty string.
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
        // Primitive ints and booleans are bound directly and are never null. The booleans are
        // stored as 1 or 0, so true becomes 1 and false becomes 0.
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
        // The date is stored as the string from Converters.dateToTimestamp, not as an integer.
        // Comparisons in SQL therefore follow text ordering.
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
        // lock_count, sync_flag and unlock_method are widened from int to long for binding, so
        // their values are unchanged.
        stmt.bindLong(24, value.getLockCount());
        stmt.bindLong(25, value.getSyncFlag());
        stmt.bindLong(26, value.getRequiresLockConfirmation() ? 1L : 0L);
      }
    };
    this.__updateAdapterOfPersistedNokeDevice = new EntityDeletionOrUpdateAdapter<PersistedNokeDevice>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT rolls back this statement on a constraint conflict. An entity with no
        // matching lockId changes nothing and raises no error.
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
        // Parameter 27 fills the WHERE lockId = ? clause, so the row is found by the entity's
        // current lockId. Because lockId is also rewritten at position 1 with the same value, the
        // key never changes. A null lockId binds NULL, and since NULL = NULL is not true in SQL,
        // no row is updated.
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
        // A null mac binds NULL, and mac == NULL is never true, so a null mac updates no rows. The
        // same holds for every statement that matches on mac. Several rows sharing one mac are all
        // updated.
        final String _query = "UPDATE devices SET connection_state = ? WHERE mac == ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetLastUpdated = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE devices SET last_updated = ? WHERE mac == ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRequestTypeByMac = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE devices SET current_request = ? WHERE mac == ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLockStateByMac = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE devices SET lock_state = ? WHERE mac == ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDeviceById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM devices where lockId == ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetAllDevicesToDisconnected = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This literal must equal the string Converters.fromConnectionState writes for the
        // disconnected state. Otherwise rows set here will not read back as that state. There is
        // no WHERE clause, so every row changes, fobs included.
        final String _query = "UPDATE devices SET connection_state = 'Disconnected'";
        return _query;
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM devices";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllLocks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows whose hardware_type is NULL are kept as well as 'Fob' rows, because NULL != 'Fob'
        // is not true in SQL. The literal must equal the string Converters.fromHardwareType
        // produces for that type, or nothing will be excluded.
        final String _query = "DELETE FROM devices WHERE hardware_type != 'Fob'";
        return _query;
      }
    };
    this.__preparedStmtOfSetDeviceNeedsLockConfirmation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE devices SET requiresLockConfirmation = ? WHERE mac == ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PersistedNokeDevice device) {
    // This throws if called inside a suspending Room transaction on this thread, where a blocking
    // write could deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPersistedNokeDevice.insert(device);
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
      // The whole list is written in one transaction, so either every device is stored or, on
      // failure, none are. An empty list commits nothing. Duplicates within the list follow OR
      // REPLACE, so the last one wins.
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
      // handle returns the number of rows changed, but it is discarded here. A caller cannot tell
      // whether the device existed.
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
    final String _tmp = Converters.fromConnectionState(connectionState);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    // Bind order follows the placeholders in the query. The new value goes first and the mac
    // second, even where the method takes its arguments in the opposite order.
    _argIndex = 2;
    if (mac == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mac);
    }
    // Binding happens before the transaction begins. Only the execute step and its commit sit
    // inside the transaction.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released in finally after the transaction ends, so the shared statement
      // goes back for reuse even if the update throws. Acquiring it again without releasing would
      // reuse the bindings from the last call.
      __preparedStmtOfUpdateConnectionStateByMac.release(_stmt);
    }
  }

  @Override
  public void setLastUpdated(final Date lastUpdated, final String mac) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetLastUpdated.acquire();
    int _argIndex = 1;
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
    // The int id is compared with lockId. A row whose lockId is NULL can never be deleted this
    // way.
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
      // Every row is deleted, fobs included, unlike deleteAllLocks.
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
    // The flag is stored as 1 or 0 to match how the adapters write requiresLockConfirmation.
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
}
