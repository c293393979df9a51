/*
 * Room data access for search entries. It offers name-sorted LiveData feeds, LIKE searches with or
 * without a hardware type filter, and bulk replace-on-conflict inserts. Deletes work either by a
 * group or user id, or by the entries' own ids. Single lookups by group id or by mac return null
 * when nothing matches.
 */
package com.ixlatix.nokepro.database.daos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ixlatix.nokepro.database.entities.SearchModel

@Dao
interface SearchModelDao {

    @Query("DELETE FROM ${SearchModel.TABLE_NAME}")
    fun clearTable()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(model: SearchModel)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(models: List<SearchModel>)

    /**
     * All entries sorted by searchText, re-emitted when the table changes.
     */
    @Query("SELECT * FROM ${SearchModel.TABLE_NAME} ORDER BY searchText")
    fun observeAll(): LiveData<List<SearchModel>>

    /**
     * The pattern is used as given, so the caller adds wildcards. withType must equal the stored
     * hardwareType text exactly.
     */
    @Query("SELECT * FROM ${SearchModel.TABLE_NAME} WHERE searchText LIKE :searchText AND hardwareType = :withType ORDER BY searchText")
    fun searchBy(searchText: String, withType: String): LiveData<List<SearchModel>>

    @Query("SELECT * FROM ${SearchModel.TABLE_NAME} WHERE searchText LIKE :searchText ORDER BY searchText")
    fun searchBy(searchText: String): LiveData<List<SearchModel>>

    @Update
    fun update(searchModel: SearchModel)

    /**
     * A single id is checked against both groupId and userId. For example, id 7 removes a group
     * entry with groupId 7 and a user entry with userId 7. Rows whose searchText is exactly
     * 'Shared With Me' are always kept.
     */
    @Query("DELETE FROM ${SearchModel.TABLE_NAME} WHERE (groupId = :id OR userId = :id) AND searchText != 'Shared With Me'")
    fun delete(id: Int)

    /**
     * Deletes by each entry's own id column, not by groupId or userId as delete does.
     */
    @Query("DELETE FROM ${SearchModel.TABLE_NAME} WHERE id IN (:ids)")
    fun deleteModelsInArray(ids: List<Int>)

    /**
     * A group id with no matching row comes back as null.
     */
    @Query("SELECT * FROM ${SearchModel.TABLE_NAME} WHERE groupId = :id LIMIT 1")
    fun fetchGroupModel(id: Int): SearchModel?

    @Query("SELECT * FROM ${SearchModel.TABLE_NAME} WHERE mac = :mac LIMIT 1")
    fun fetchModelByMac(mac: String): SearchModel?
}
