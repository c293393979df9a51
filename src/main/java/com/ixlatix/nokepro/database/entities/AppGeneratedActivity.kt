/*
 * An activity record created on the device and stored under a uuid until it is read back.
 * toJSONObject turns a record into a JSON object with the field names written out below. Location
 * is added only when both coordinates are present.
 */
package com.ixlatix.nokepro.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import org.json.JSONObject

/**
 * uuid is the primary key, so fetchByUUID and deleteByUUID each act on at most one row.
 */
@Entity(tableName = AppGeneratedActivity.TABLE_NAME)
class AppGeneratedActivity(
        @PrimaryKey
        val uuid: String,
        val action: String,
        val actionType: String,
        val byWhoId: Int,
        val byWhoName: String,
        val companyId: Int,
        val objectUpdated: JSONObject,
        val rangeDateEnd: String,
        val rangeDateStart: String,
        val latitude: String?,
        val longitude: String?
) {

    /**
     * Copies each field under a key of the same name; objectUpdated is nested as a JSON object,
     * not as text.
     */
    fun toJSONObject(): JSONObject {
        val json = JSONObject()

        json.put("companyId", companyId)
        json.put("byWhoId", byWhoId)
        json.put("byWhoName", byWhoName)
        json.put("rangeDateStart", rangeDateStart)
        json.put("rangeDateEnd", rangeDateEnd)
        json.put("action", action)
        json.put("actionType", actionType)
        json.put("objectUpdated", objectUpdated)
        json.put("uuid", uuid)

        // Both coordinates are needed. With latitude "1.5" and longitude null, no
        // actionInternalDetails key is written at all. Otherwise they go under
        // actionInternalDetails.details.
        if (latitude != null && longitude != null) {
            val internalDetails = JSONObject()
            val details = JSONObject()
            details.put("latitude", latitude)
            details.put("longitude", longitude)
            internalDetails.put("details", details)
            json.put("actionInternalDetails", internalDetails)
        }

        return json
    }

    companion object {
        const val TABLE_NAME = "app_generated_activity"
    }
}
