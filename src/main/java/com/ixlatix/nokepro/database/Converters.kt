/*
 * Translates between the types stored in the app's entities and the strings Room writes to
 * columns. Each pair turns a value into a string and back. Integer lists become JSON arrays via
 * Gson, enums use their names, dates use the server date format, and JSON objects use their text
 * form. The methods sit in a companion object marked @JvmStatic so Room can call them as static
 * methods.
 */
package com.ixlatix.nokepro.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.ixlatix.nokepro.controllers.RequestType
import com.ixlatix.nokepro.database.daos.ConnectionState
import com.ixlatix.nokepro.database.daos.HardwareType
import com.ixlatix.nokepro.database.daos.LockState
import com.ixlatix.nokepro.database.entities.ActivityType
import com.ixlatix.nokepro.extensions.fromServerDateString
import com.ixlatix.nokepro.extensions.toServerDateString
import java.util.Date
import org.json.JSONObject

class Converters {
    companion object {
        @TypeConverter
        @JvmStatic fun toString(value: List<Int>?): String? {
            if (value == null) return null
            val gson = Gson()
            return gson.toJson(value)
        }
        @TypeConverter
        @JvmStatic fun fromString(value: String?): List<Int> {
            // A null column comes back as an empty list, so a stored null list does not round-trip
            // as null. For example, "[3,7]" becomes listOf(3, 7).
            if (value == null) return listOf()
            return Gson().fromJson(value , Array<Int>::class.java).toList()
        }
        @TypeConverter
        @JvmStatic fun toActivityType(value: String): ActivityType {
            // valueOf throws IllegalArgumentException for any name not in the enum, so renaming a
            // constant breaks reading rows saved under the old name.
            return ActivityType.valueOf(value)
        }
        @TypeConverter
        @JvmStatic fun fromActivityType(value: ActivityType): String {
            return value.name
        }
        @TypeConverter
        @JvmStatic fun toHardwareType(value: String): HardwareType {
            return HardwareType.valueOf(value)
        }
        @TypeConverter
        @JvmStatic fun fromHardwareType(value: HardwareType): String {
            return value.name
        }
        @TypeConverter
        @JvmStatic fun fromLockState(value: LockState): String {
            return value.name
        }
        @TypeConverter
        @JvmStatic fun toLockState(value: String): LockState {
            // Unlike the other enum readers, this one falls back to Locked for any unrecognized
            // text instead of throwing. For example, "Open" reads as Locked.
            return when (value) {
                "Unlocked" -> LockState.Unlocked
                "Unshackled" -> LockState.Unshackled
                "Locked" -> LockState.Locked
                else -> LockState.Locked
            }
        }
        @TypeConverter
        @JvmStatic fun toRequestType(value: String): RequestType {
            return RequestType.valueOf(value)
        }
        @TypeConverter
        @JvmStatic fun fromRequestType(value: RequestType): String {
            return value.name
        }
        @TypeConverter
        @JvmStatic fun fromConnectionState(value: ConnectionState): String {
            return value.name
        }
        @TypeConverter
        @JvmStatic fun toConnectionState(value: String): ConnectionState {
            return ConnectionState.valueOf(value)
        }
        @TypeConverter
        @JvmStatic fun dateToTimestamp(date: Date): String? {
            return date.toServerDateString()
        }
        @TypeConverter
        @JvmStatic fun timestampToDate(timeStamp: String): Date? {
            return fromServerDateString(Date(), timeStamp)
        }
        @TypeConverter
        @JvmStatic fun toJSON(value: String): JSONObject? {
            // Throws JSONException if the stored text is not a valid JSON object.
            return JSONObject(value)
        }
        @TypeConverter
        @JvmStatic fun fromJSON(value: JSONObject): String? {
            return value.toString()
        }
    }
}
