/*
 * Stores a firmware file's bytes keyed by filename; inserting the same filename again replaces the
 * stored bytes.
 */
package com.ixlatix.nokepro.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = FirmwareUpdateFile.TABLE_NAME)
class FirmwareUpdateFile(
        @PrimaryKey val filename: String,
        val byteArray: ByteArray) {

    companion object {
        const val TABLE_NAME = "firmware_files"
    }
}
