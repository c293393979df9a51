/*
 * Room data access for app_generated_activity rows, keyed by uuid. Insert uses the default
 * conflict handling, so inserting a uuid that is already stored fails rather than replacing the
 * row.
 */
package com.ixlatix.nokepro.database.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.ixlatix.nokepro.database.entities.AppGeneratedActivity

@Dao
interface AppGeneratedActivityDao {

    @Insert
    fun insert(activity: AppGeneratedActivity)

    @Query("SELECT * FROM app_generated_activity")
    fun fetchAll(): List<AppGeneratedActivity>

    @Delete
    fun delete(activityItem: AppGeneratedActivity)

    @Query("SELECT * FROM app_generated_activity WHERE uuid = :uuid")
    fun fetchByUUID(uuid: String): AppGeneratedActivity

    /**
     * Removes a row by its key alone, so the caller needs no loaded entity, unlike delete.
     */
    @Query("DELETE FROM app_generated_activity WHERE uuid = :uuid")
    fun deleteByUUID(uuid: String)
}
