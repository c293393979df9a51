/*
 * Defines the app's Room database of eight entity tables and hands out one shared instance of it.
 * getAppDatabase builds the database on the first call and returns the same object afterward, and
 * Room's generated code implements each DAO accessor. The Converters class translates values that
 * Room cannot store directly. destroyInstance only drops the cached reference, so the next
 * getAppDatabase call builds a new instance.
 */
package com.ixlatix.nokepro.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.ixlatix.nokepro.database.daos.AppGeneratedActivityDao
import com.ixlatix.nokepro.database.daos.BiometricCompanyDao
import com.ixlatix.nokepro.database.daos.FirmwareUpdateFileDao
import com.ixlatix.nokepro.database.daos.NokeGroupDao
import com.ixlatix.nokepro.database.daos.NokeLogDao
import com.ixlatix.nokepro.database.daos.NokeUserDao
import com.ixlatix.nokepro.database.daos.PersistedNokeDeviceDao
import com.ixlatix.nokepro.database.daos.SearchModelDao
import com.ixlatix.nokepro.database.entities.AppGeneratedActivity
import com.ixlatix.nokepro.database.entities.BiometricCompany
import com.ixlatix.nokepro.database.entities.FirmwareUpdateFile
import com.ixlatix.nokepro.database.entities.NokeGroup
import com.ixlatix.nokepro.database.entities.NokeLog
import com.ixlatix.nokepro.database.entities.NokeUser
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import com.ixlatix.nokepro.database.entities.SearchModel

@Database(
    entities = [
        PersistedNokeDevice::class,
        NokeUser::class,
        NokeGroup::class,
        BiometricCompany::class,
        AppGeneratedActivity::class,
        NokeLog::class,
        FirmwareUpdateFile::class,
        SearchModel::class
    ],
    version = AppDatabase.DATABASE_VERSION,
    exportSchema = false
)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun persistedNokeDeviceDao(): PersistedNokeDeviceDao
    abstract fun nokeUserDao(): NokeUserDao
    abstract fun nokeGroupDao(): NokeGroupDao
    abstract fun biometricCompanyDao(): BiometricCompanyDao
    abstract fun appGeneratedActivityDao(): AppGeneratedActivityDao
    abstract fun nokeLogDao(): NokeLogDao
    abstract fun firmwareUpdateFileDao(): FirmwareUpdateFileDao
    abstract fun searchModelDao(): SearchModelDao
    companion object {
        private const val DATABASE_NAME = "nokepro-database"

        /**
         * Raising this number without a migration makes Room drop and recreate all tables through
         * fallbackToDestructiveMigration below, and the stored rows are lost.
         */
        const val DATABASE_VERSION = 42
        private var INSTANCE: AppDatabase? = null
        @Synchronized
        fun getAppDatabase(context: Context): AppDatabase {
            // Synchronized, so two threads calling at once share the one instance built.
            if (INSTANCE == null) {
                // The application context is used so that the cached instance does not keep hold
                // of whichever activity or service called first.
                INSTANCE =
                    Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, DATABASE_NAME)
                    .fallbackToDestructiveMigration()
                    .build()
            }
            return INSTANCE as AppDatabase
        }

        /**
         * This does not close the existing database; it only clears the cached reference.
         */
        fun destroyInstance() {
            INSTANCE = null
        }
    }
}
