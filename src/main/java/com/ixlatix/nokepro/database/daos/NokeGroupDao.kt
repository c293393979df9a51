/*
 * Room data access for groups. It covers single and bulk writes, deletes by entity or id, and
 * lookups by id or id lists. It also offers a LiveData feed sorted by name. The insert methods
 * replace any stored group with the same key, so re-saving a downloaded list refreshes existing
 * rows in place.
 */
package com.ixlatix.nokepro.database.daos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ixlatix.nokepro.database.entities.NokeGroup

@Dao
interface NokeGroupDao {

    /**
     * A group whose key is already stored replaces the old row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(group: NokeGroup)

    /**
     * Each group in the list follows the same replace rule as insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(groups: List<NokeGroup>)

    /**
     * Matches the stored row by primary key; a group with no stored row changes nothing.
     */
    @Update
    fun update(group: NokeGroup)

    @Delete
    fun delete(group: NokeGroup)

    @Query("DELETE FROM ${NokeGroup.TABLE_NAME} WHERE id = :id")
    fun deleteGroupById(id: Int)

    @Query("SELECT * FROM ${NokeGroup.TABLE_NAME} WHERE id = :id LIMIT 1")
    fun fetchGroup(id: Int): NokeGroup

    /**
     * Emits the full list again, sorted by name, whenever the table changes.
     */
    @Query("SELECT * FROM ${NokeGroup.TABLE_NAME} ORDER BY name")
    fun observeAll(): LiveData<List<NokeGroup>>

    /**
     * Ids come back in group-name order, not numeric order.
     */
    @Query("SELECT id FROM ${NokeGroup.TABLE_NAME} ORDER BY name")
    fun allGroupIds(): List<Int>

    /**
     * Returns every group whose id does not appear in ids, the complement of groupsInArray.
     */
    @Query("SELECT * FROM ${NokeGroup.TABLE_NAME} WHERE id NOT IN (:ids)")
    fun groupsNotInArray(ids: List<Int>): List<NokeGroup>

    @Query("SELECT * FROM ${NokeGroup.TABLE_NAME} WHERE id IN (:ids)")
    fun groupsInArray(ids: ArrayList<Int>): List<NokeGroup>

    @Query("DELETE FROM ${NokeGroup.TABLE_NAME}")
    fun clearTable()
}
