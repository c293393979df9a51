/*
 * Builds the SQLite open helper for AppDatabase and answers RoomOpenHelper's lifecycle calls:
 * createAllTables and onCreate for a new file, onValidateSchema to compare each stored table with
 * its expected shape, dropAllTables for a destructive migration, and onOpen on every open. The
 * eight table names are listed separately in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, and these lists must be kept in step. Each DAO is
 * created at most once, on first request, and receives this database, so all DAOs share one open
 * helper and one set of transactions. clearAllTables empties every table in a single transaction
 * and then compacts the file.
 */
package com.ixlatix.nokepro.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ixlatix.nokepro.database.daos.PersistedNokeDeviceDao;
import com.ixlatix.nokepro.database.daos.PersistedNokeDeviceDao_Impl;
import com.ixlatix.nokepro.database.daos.NokeUserDao;
import com.ixlatix.nokepro.database.daos.NokeUserDao_Impl;
import com.ixlatix.nokepro.database.daos.NokeGroupDao;
import com.ixlatix.nokepro.database.daos.NokeGroupDao_Impl;
import com.ixlatix.nokepro.database.daos.BiometricCompanyDao;
import com.ixlatix.nokepro.database.daos.BiometricCompanyDao_Impl;
import com.ixlatix.nokepro.database.daos.AppGeneratedActivityDao;
import com.ixlatix.nokepro.database.daos.AppGeneratedActivityDao_Impl;
import com.ixlatix.nokepro.database.daos.NokeLogDao;
import com.ixlatix.nokepro.database.daos.NokeLogDao_Impl;
import com.ixlatix.nokepro.database.daos.FirmwareUpdateFileDao;
import com.ixlatix.nokepro.database.daos.FirmwareUpdateFileDao_Impl;
import com.ixlatix.nokepro.database.daos.SearchModelDao;
import com.ixlatix.nokepro.database.daos.SearchModelDao_Impl;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database implementation for AppDatabase, found by Room.databaseBuilder by name. It creates the
 * tables at version 42, checks the stored schema against them on open, and builds each DAO on
 * first use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO instances stay null until first requested. They are volatile so that a thread
  // taking the unlocked fast path in a getter sees a fully built instance that another thread
  // published.
  private volatile PersistedNokeDeviceDao _persistedNokeDeviceDao;

  private volatile NokeUserDao _nokeUserDao;

  private volatile NokeGroupDao _nokeGroupDao;

  private volatile BiometricCompanyDao _biometricCompanyDao;

  private volatile AppGeneratedActivityDao _appGeneratedActivityDao;

  private volatile NokeLogDao _nokeLogDao;

  private volatile FirmwareUpdateFileDao _firmwareUpdateFileDao;

  private volatile SearchModelDao _searchModelDao;

  // Wraps the schema delegate in a RoomOpenHelper and hands it, with the configured database name,
  // to whichever SupportSQLiteOpenHelper factory the configuration carries. The helper returned
  // here is what every DAO's queries and transactions go through.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version is AppDatabase.DATABASE_VERSION. It becomes the SQLite user version
    // that decides whether the file is created, upgraded or only opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(AppDatabase.DATABASE_VERSION) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // lockId is declared INTEGER as the table's single primary-key column, without NOT NULL,
        // so SQLite treats it as the rowid: a row inserted with a null lockId gets the next free
        // integer instead of failing. users, groups and logs use the same form for their keys.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `devices` (`lockId` INTEGER, `current_request` TEXT NOT NULL, `mac` TEXT NOT NULL, `lock_name` TEXT NOT NULL, `serial` TEXT NOT NULL, `hardware_type` TEXT NOT NULL, `lock_state` TEXT NOT NULL, `broadcast_version` TEXT, `use_count` INTEGER NOT NULL, `connection_state` TEXT NOT NULL, `fw_version` TEXT, `is_nearby` INTEGER NOT NULL, `latitude` TEXT, `longitude` TEXT, `offline_key` TEXT, `power_display` TEXT, `has_access` INTEGER NOT NULL, `offline_shutdown_cmd` TEXT, `offline_unlock_cmd` TEXT, `unlock_method` INTEGER NOT NULL, `update_available` INTEGER NOT NULL, `last_updated` TEXT NOT NULL, `assignee_name` TEXT, `lock_count` INTEGER NOT NULL, `sync_flag` INTEGER NOT NULL, `requiresLockConfirmation` INTEGER NOT NULL, PRIMARY KEY(`lockId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` INTEGER, `username` TEXT NOT NULL, `phone` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`id` INTEGER, `lockCount` INTEGER, `userCount` INTEGER, `name` TEXT NOT NULL, `status` TEXT NOT NULL, `type` TEXT NOT NULL, `userIds` TEXT, `lockIds` TEXT, PRIMARY KEY(`id`))");
        // biometric_company, app_generated_activity, firmware_files and search_models are keyed by
        // a NOT NULL text column, so SQLite generates no key for them and every row needs one
        // supplied.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `biometric_company` (`domain` TEXT NOT NULL, `name` TEXT NOT NULL, `id` INTEGER NOT NULL, `projectId` TEXT NOT NULL, `environment` TEXT NOT NULL, PRIMARY KEY(`domain`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `app_generated_activity` (`uuid` TEXT NOT NULL, `action` TEXT NOT NULL, `actionType` TEXT NOT NULL, `byWhoId` INTEGER NOT NULL, `byWhoName` TEXT NOT NULL, `companyId` INTEGER NOT NULL, `objectUpdated` TEXT NOT NULL, `rangeDateEnd` TEXT NOT NULL, `rangeDateStart` TEXT NOT NULL, `latitude` TEXT, `longitude` TEXT, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `logs` (`logId` INTEGER, `eventKey` TEXT, `performedBy` TEXT NOT NULL, `timestamp` TEXT NOT NULL, `action` TEXT NOT NULL, `objectUpdatedName` TEXT NOT NULL, `actionPerformedFor` TEXT NOT NULL, `longitude` TEXT NOT NULL, `latitude` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`logId`))");
        // Firmware images are stored whole as BLOBs keyed by filename, so each row holds an entire
        // file inside the database.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `firmware_files` (`filename` TEXT NOT NULL, `byteArray` BLOB NOT NULL, PRIMARY KEY(`filename`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_models` (`uuid` TEXT NOT NULL, `id` INTEGER NOT NULL, `searchText` TEXT NOT NULL, `detail` TEXT NOT NULL, `mac` TEXT NOT NULL, `hardwareType` TEXT NOT NULL, `lastUpdated` TEXT NOT NULL, `groupId` INTEGER, `userId` INTEGER, PRIMARY KEY(`uuid`))");
        // room_master_table is outside the eight entity tables. It is not dropped by dropAllTables
        // or cleared by clearAllTables, so the identity row survives both.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id means INSERT OR REPLACE overwrites the single row instead of adding a
        // second one. The stored identity_hash must equal the hash passed to RoomOpenHelper below,
        // or the identity check on open fails.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd42ea2d1a69a2c63c545f641ed9c5aaa')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `devices`");
        _db.execSQL("DROP TABLE IF EXISTS `users`");
        _db.execSQL("DROP TABLE IF EXISTS `groups`");
        _db.execSQL("DROP TABLE IF EXISTS `biometric_company`");
        _db.execSQL("DROP TABLE IF EXISTS `app_generated_activity`");
        _db.execSQL("DROP TABLE IF EXISTS `logs`");
        _db.execSQL("DROP TABLE IF EXISTS `firmware_files`");
        _db.execSQL("DROP TABLE IF EXISTS `search_models`");
        // mCallbacks is null when no callback was added to the builder. The loop reads the size
        // once and calls the callbacks in the order they were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsDevices = new HashMap<String, TableInfo.Column>(26);
        // Column arguments are the name, SQL type, not-null flag, position in the primary key (0
        // when not part of it), default value and origin. Here lockId has not-null false and
        // position 1, matching the nullable integer key in the CREATE statement.
        _columnsDevices.put("lockId", new TableInfo.Column("lockId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("current_request", new TableInfo.Column("current_request", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("mac", new TableInfo.Column("mac", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("lock_name", new TableInfo.Column("lock_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("serial", new TableInfo.Column("serial", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("hardware_type", new TableInfo.Column("hardware_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("lock_state", new TableInfo.Column("lock_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("broadcast_version", new TableInfo.Column("broadcast_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("use_count", new TableInfo.Column("use_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("connection_state", new TableInfo.Column("connection_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("fw_version", new TableInfo.Column("fw_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("is_nearby", new TableInfo.Column("is_nearby", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("offline_key", new TableInfo.Column("offline_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("power_display", new TableInfo.Column("power_display", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("has_access", new TableInfo.Column("has_access", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("offline_shutdown_cmd", new TableInfo.Column("offline_shutdown_cmd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("offline_unlock_cmd", new TableInfo.Column("offline_unlock_cmd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("unlock_method", new TableInfo.Column("unlock_method", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("update_available", new TableInfo.Column("update_available", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("last_updated", new TableInfo.Column("last_updated", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("assignee_name", new TableInfo.Column("assignee_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("lock_count", new TableInfo.Column("lock_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("sync_flag", new TableInfo.Column("sync_flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("requiresLockConfirmation", new TableInfo.Column("requiresLockConfirmation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected sets are empty because the CREATE statements declare no foreign keys or
        // indices. TableInfo.equals compares the foreign-key sets too, so a foreign key present in
        // the file but absent here makes devices fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDevices = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDevices = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDevices = new TableInfo("devices", _columnsDevices, _foreignKeysDevices, _indicesDevices);
        final TableInfo _existingDevices = TableInfo.read(_db, "devices");
        // Example: if the stored devices.mac allowed NULL, the found column would carry not-null
        // false against the expected true, equals would fail, and the result would name devices
        // and its entity class, followed by the expected and found descriptions.
        if (! _infoDevices.equals(_existingDevices)) {
          return new RoomOpenHelper.ValidationResult(false, "devices(com.ixlatix.nokepro.database.entities.PersistedNokeDevice).\n"
                  + " Expected:\n" + _infoDevices + "\n"
                  + " Found:\n" + _existingDevices);
        }
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(4);
        _columnsUsers.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final TableInfo _existingUsers = TableInfo.read(_db, "users");
        if (! _infoUsers.equals(_existingUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "users(com.ixlatix.nokepro.database.entities.NokeUser).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        final HashMap<String, TableInfo.Column> _columnsGroups = new HashMap<String, TableInfo.Column>(8);
        _columnsGroups.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("lockCount", new TableInfo.Column("lockCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("userCount", new TableInfo.Column("userCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("userIds", new TableInfo.Column("userIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("lockIds", new TableInfo.Column("lockIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroups = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroups = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroups = new TableInfo("groups", _columnsGroups, _foreignKeysGroups, _indicesGroups);
        final TableInfo _existingGroups = TableInfo.read(_db, "groups");
        if (! _infoGroups.equals(_existingGroups)) {
          return new RoomOpenHelper.ValidationResult(false, "groups(com.ixlatix.nokepro.database.entities.NokeGroup).\n"
                  + " Expected:\n" + _infoGroups + "\n"
                  + " Found:\n" + _existingGroups);
        }
        final HashMap<String, TableInfo.Column> _columnsBiometricCompany = new HashMap<String, TableInfo.Column>(5);
        // A text primary key is checked with not-null true and position 1, unlike the integer
        // keys, matching the NOT NULL on domain in its CREATE statement.
        _columnsBiometricCompany.put("domain", new TableInfo.Column("domain", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBiometricCompany.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBiometricCompany.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBiometricCompany.put("projectId", new TableInfo.Column("projectId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBiometricCompany.put("environment", new TableInfo.Column("environment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBiometricCompany = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBiometricCompany = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBiometricCompany = new TableInfo("biometric_company", _columnsBiometricCompany, _foreignKeysBiometricCompany, _indicesBiometricCompany);
        final TableInfo _existingBiometricCompany = TableInfo.read(_db, "biometric_company");
        if (! _infoBiometricCompany.equals(_existingBiometricCompany)) {
          return new RoomOpenHelper.ValidationResult(false, "biometric_company(com.ixlatix.nokepro.database.entities.BiometricCompany).\n"
                  + " Expected:\n" + _infoBiometricCompany + "\n"
                  + " Found:\n" + _existingBiometricCompany);
        }
        final HashMap<String, TableInfo.Column> _columnsAppGeneratedActivity = new HashMap<String, TableInfo.Column>(11);
        _columnsAppGeneratedActivity.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppGeneratedActivity.put("action", new TableInfo.Column("action", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppGeneratedActivity.put("actionType", new TableInfo.Column("actionType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppGeneratedActivity.put("byWhoId", new TableInfo.Column("byWhoId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppGeneratedActivity.put("byWhoName", new TableInfo.Column("byWhoName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppGeneratedActivity.put("companyId", new TableInfo.Column("companyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppGeneratedActivity.put("objectUpdated", new TableInfo.Column("objectUpdated", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppGeneratedActivity.put("rangeDateEnd", new TableInfo.Column("rangeDateEnd", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppGeneratedActivity.put("rangeDateStart", new TableInfo.Column("rangeDateStart", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppGeneratedActivity.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppGeneratedActivity.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppGeneratedActivity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppGeneratedActivity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppGeneratedActivity = new TableInfo("app_generated_activity", _columnsAppGeneratedActivity, _foreignKeysAppGeneratedActivity, _indicesAppGeneratedActivity);
        final TableInfo _existingAppGeneratedActivity = TableInfo.read(_db, "app_generated_activity");
        if (! _infoAppGeneratedActivity.equals(_existingAppGeneratedActivity)) {
          return new RoomOpenHelper.ValidationResult(false, "app_generated_activity(com.ixlatix.nokepro.database.entities.AppGeneratedActivity).\n"
                  + " Expected:\n" + _infoAppGeneratedActivity + "\n"
                  + " Found:\n" + _existingAppGeneratedActivity);
        }
        final HashMap<String, TableInfo.Column> _columnsLogs = new HashMap<String, TableInfo.Column>(10);
        _columnsLogs.put("logId", new TableInfo.Column("logId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogs.put("eventKey", new TableInfo.Column("eventKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogs.put("performedBy", new TableInfo.Column("performedBy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogs.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogs.put("action", new TableInfo.Column("action", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogs.put("objectUpdatedName", new TableInfo.Column("objectUpdatedName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogs.put("actionPerformedFor", new TableInfo.Column("actionPerformedFor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogs.put("longitude", new TableInfo.Column("longitude", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogs.put("latitude", new TableInfo.Column("latitude", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogs.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogs = new TableInfo("logs", _columnsLogs, _foreignKeysLogs, _indicesLogs);
        final TableInfo _existingLogs = TableInfo.read(_db, "logs");
        if (! _infoLogs.equals(_existingLogs)) {
          return new RoomOpenHelper.ValidationResult(false, "logs(com.ixlatix.nokepro.database.entities.NokeLog).\n"
                  + " Expected:\n" + _infoLogs + "\n"
                  + " Found:\n" + _existingLogs);
        }
        final HashMap<String, TableInfo.Column> _columnsFirmwareFiles = new HashMap<String, TableInfo.Column>(2);
        _columnsFirmwareFiles.put("filename", new TableInfo.Column("filename", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirmwareFiles.put("byteArray", new TableInfo.Column("byteArray", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFirmwareFiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFirmwareFiles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFirmwareFiles = new TableInfo("firmware_files", _columnsFirmwareFiles, _foreignKeysFirmwareFiles, _indicesFirmwareFiles);
        final TableInfo _existingFirmwareFiles = TableInfo.read(_db, "firmware_files");
        if (! _infoFirmwareFiles.equals(_existingFirmwareFiles)) {
          return new RoomOpenHelper.ValidationResult(false, "firmware_files(com.ixlatix.nokepro.database.entities.FirmwareUpdateFile).\n"
                  + " Expected:\n" + _infoFirmwareFiles + "\n"
                  + " Found:\n" + _existingFirmwareFiles);
        }
        final HashMap<String, TableInfo.Column> _columnsSearchModels = new HashMap<String, TableInfo.Column>(9);
        _columnsSearchModels.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchModels.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchModels.put("searchText", new TableInfo.Column("searchText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchModels.put("detail", new TableInfo.Column("detail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchModels.put("mac", new TableInfo.Column("mac", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchModels.put("hardwareType", new TableInfo.Column("hardwareType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchModels.put("lastUpdated", new TableInfo.Column("lastUpdated", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchModels.put("groupId", new TableInfo.Column("groupId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchModels.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchModels = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchModels = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchModels = new TableInfo("search_models", _columnsSearchModels, _foreignKeysSearchModels, _indicesSearchModels);
        final TableInfo _existingSearchModels = TableInfo.read(_db, "search_models");
        if (! _infoSearchModels.equals(_existingSearchModels)) {
          return new RoomOpenHelper.ValidationResult(false, "search_models(com.ixlatix.nokepro.database.entities.SearchModel).\n"
                  + " Expected:\n" + _infoSearchModels + "\n"
                  + " Found:\n" + _existingSearchModels);
        }
        // Reached only when all eight tables match. The message is null because a valid result
        // needs none.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d42ea2d1a69a2c63c545f641ed9c5aaa", "d42ea2d1a69a2c63c545f641ed9c5aaa");
    // The configured name is passed through unchanged; SupportSQLiteOpenHelper treats a null name
    // as an in-memory database that is not kept on disk.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "devices","users","groups","biometric_company","app_generated_activity","logs","firmware_files","search_models");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eight deletes share one transaction. setTransactionSuccessful is reached only after
      // the last delete, so a failure part-way rolls back and no table is left half cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `devices`");
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `groups`");
      _db.execSQL("DELETE FROM `biometric_company`");
      _db.execSQL("DELETE FROM `app_generated_activity`");
      _db.execSQL("DELETE FROM `logs`");
      _db.execSQL("DELETE FROM `firmware_files`");
      _db.execSQL("DELETE FROM `search_models`");
      super.setTransactionSuccessful();
    } finally {
      // This cleanup runs after success or failure alike. The FULL checkpoint copies the
      // write-ahead log into the main file, and its cursor is closed at once because the result
      // row is not needed.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so compaction is skipped when clearAllTables
      // was called while an outer transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PersistedNokeDeviceDao.class, PersistedNokeDeviceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NokeUserDao.class, NokeUserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NokeGroupDao.class, NokeGroupDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BiometricCompanyDao.class, BiometricCompanyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AppGeneratedActivityDao.class, AppGeneratedActivityDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NokeLogDao.class, NokeLogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FirmwareUpdateFileDao.class, FirmwareUpdateFileDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SearchModelDao.class, SearchModelDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public PersistedNokeDeviceDao persistedNokeDeviceDao() {
    if (_persistedNokeDeviceDao != null) {
      return _persistedNokeDeviceDao;
    } else {
      // All getters lock the same database object, so even the first creation of different DAOs
      // happens one at a time. The lock is taken only while a field is still null.
      synchronized(this) {
        if(_persistedNokeDeviceDao == null) {
          // The DAO receives this database, so its statements and transactions run on the open
          // helper built in createOpenHelper.
          _persistedNokeDeviceDao = new PersistedNokeDeviceDao_Impl(this);
        }
        return _persistedNokeDeviceDao;
      }
    }
  }

  @Override
  public NokeUserDao nokeUserDao() {
    if (_nokeUserDao != null) {
      return _nokeUserDao;
    } else {
      synchronized(this) {
        if(_nokeUserDao == null) {
          _nokeUserDao = new NokeUserDao_Impl(this);
        }
        return _nokeUserDao;
      }
    }
  }

  @Override
  public NokeGroupDao nokeGroupDao() {
    if (_nokeGroupDao != null) {
      return _nokeGroupDao;
    } else {
      synchronized(this) {
        if(_nokeGroupDao == null) {
          _nokeGroupDao = new NokeGroupDao_Impl(this);
        }
        return _nokeGroupDao;
      }
    }
  }

  @Override
  public BiometricCompanyDao biometricCompanyDao() {
    if (_biometricCompanyDao != null) {
      return _biometricCompanyDao;
    } else {
      synchronized(this) {
        if(_biometricCompanyDao == null) {
          _biometricCompanyDao = new BiometricCompanyDao_Impl(this);
        }
        return _biometricCompanyDao;
      }
    }
  }

  @Override
  public AppGeneratedActivityDao appGeneratedActivityDao() {
    if (_appGeneratedActivityDao != null) {
      return _appGeneratedActivityDao;
    } else {
      synchronized(this) {
        if(_appGeneratedActivityDao == null) {
          // The constructor only sets up statement holders bound to this database. Nothing is
          // compiled until a statement is first used.
          _appGeneratedActivityDao = new AppGeneratedActivityDao_Impl(this);
        }
        return _appGeneratedActivityDao;
      }
    }
  }

  @Override
  public NokeLogDao nokeLogDao() {
    if (_nokeLogDao != null) {
      return _nokeLogDao;
    } else {
      synchronized(this) {
        if(_nokeLogDao == null) {
          _nokeLogDao = new NokeLogDao_Impl(this);
        }
        return _nokeLogDao;
      }
    }
  }

  @Override
  public FirmwareUpdateFileDao firmwareUpdateFileDao() {
    if (_firmwareUpdateFileDao != null) {
      return _firmwareUpdateFileDao;
    } else {
      synchronized(this) {
        if(_firmwareUpdateFileDao == null) {
          _firmwareUpdateFileDao = new FirmwareUpdateFileDao_Impl(this);
        }
        return _firmwareUpdateFileDao;
      }
    }
  }

  @Override
  public SearchModelDao searchModelDao() {
    if (_searchModelDao != null) {
      return _searchModelDao;
    } else {
      synchronized(this) {
        if(_searchModelDao == null) {
          _searchModelDao = new SearchModelDao_Impl(this);
        }
        return _searchModelDao;
      }
    }
  }
}
