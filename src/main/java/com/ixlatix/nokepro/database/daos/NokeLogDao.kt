/*
 * Room data access for activity logs. It supports inserting single logs or batches, and offers
 * newest-first LiveData feeds of all logs or of one ActivityType. The table can also be wiped.
 */
package com.ixlatix.nokepro.database.daos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.ixlatix.nokepro.database.entities.ActivityType
import com.ixlatix.nokepro.database.entities.NokeLog

@Dao
interface NokeLogDao {

    @Query("DELETE FROM ${NokeLog.TABLE_NAME}")
    fun clearTable()

    /**
     * Uses the default conflict handling, so a log with a key that is already stored makes the
     * insert fail.
     */
    @Insert
    fun insert(log: NokeLog)

    @Insert
    fun insertAll(logs: List<NokeLog>)

    @Query("SELECT * FROM ${NokeLog.TABLE_NAME} ORDER BY timestamp DESC")
    fun observeAll(): LiveData<List<NokeLog>>

    /**
     * Only logs of the given type, newest timestamp first, re-emitted whenever the table changes.
     */
    @Query("SELECT * FROM ${NokeLog.TABLE_NAME} WHERE type = :type ORDER BY timestamp DESC")
    fun observeByType(type: ActivityType): LiveData<List<NokeLog>>

}
