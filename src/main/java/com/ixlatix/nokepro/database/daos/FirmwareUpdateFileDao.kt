/*
 * Room data access for stored firmware files, keyed by filename: insert, lookup by name, and
 * wiping the whole table.
 */
package com.ixlatix.nokepro.database.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixlatix.nokepro.database.entities.FirmwareUpdateFile

@Dao
interface FirmwareUpdateFileDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(file: FirmwareUpdateFile)

    /**
     * Returns null when no stored file has this exact filename.
     */
    @Query("SELECT * FROM ${FirmwareUpdateFile.TABLE_NAME} WHERE filename = :filename")
    fun fetchFileByFilename(filename: String): FirmwareUpdateFile?

    @Query("DELETE FROM ${FirmwareUpdateFile.TABLE_NAME}")
    fun clearTable()
}
