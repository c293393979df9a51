/*
 * Builds activity-log entries from server JSON. The string and array entry points in Deserializer
 * both lead to the private object parser. That parser first drops action names matching a skip
 * list, then pulls names, location and a start date from the entry. It finishes by mapping the
 * action to an ActivityType. Entries that are filtered out or fail to parse come back as null, and
 * the array path leaves them out.
 */
package com.ixlatix.nokepro.database.entities

import android.util.Log
import com.ixlatix.nokepro.extensions.fromServerDateString
import com.github.kittinunf.fuel.core.ResponseDeserializable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

/**
 * Only longitude, latitude and type can be changed after construction. parse always sets eventKey
 * to "", and it uses "" for either name whose source object is absent.
 */
class NokeLog(

        val logId: Int? = 0,
        val eventKey: String? = "",


        // User name, lock name, facility name
        val performedBy: String,
        val date: Date, val action: String,

        //User name, lock name, facility name, key name
        val objectUpdatedName: String,

        //User name, lock name, facility name, key name
        val actionPerformedFor: String,

        var longitude: String = "",

        var latitude: String = "",


        var type: ActivityType) {


        companion object {

                const val TABLE_NAME = "logs"

                /**
                 * The class's simple name, used as the tag when an action has no known category.
                 */
                val TAG: String = NokeLog::class.java.simpleName

                /*
                 * Activity types containing any of these markers are skipped
                 */
                private fun shouldSaveActivity(type: String) : Boolean {

                        // Matching is by substring, not equality, so "user_logged_out" is skipped,
                        // as is any action that merely contains one of these markers.
                        return !(
                                type.contains("logged_in") ||
                                type.contains("wake_stats") ||
                                type.contains("prox_stats") ||
                                type.contains("user_logged_out") ||
                                type.contains("deleted_sensor")
                          )

                }

                /*
                 *        Example JSON Object
                 *        {
                 *             "id": 1050348,
                 *             "objectUpdatedId": 3724426,
                 *             "objectTypeUpdated": "lock",
                 *             "action": "edited_lock",
                 *             "dateAdded": "2018-10-12T20:34:25.0263092Z",
                 *             "objectUpdated": {
                 *                     "id": 3724426,
                 *                     "name": "AL123"
                 *             },
                 *             "companyId": 1476
                 *             "byWho": 17736,
                 *             "byWhoName": "<user name>",
                 *             "objectTiedId": 5900,
                 *             "objectTiedType": "user",
                 *             "objectTied": {
                 *                     "id": 5900,
                 *                     "name": "<user name>"
                 *             },
                 *             "rangeDateStart": "2018-10-12T20:34:25.0263092Z",
                 *             "rangeDateEnd": "2018-10-12T20:34:25.0263092Z",
                 *             "logKeysets": {},
                 *             "logActions": {},
                 *             "actionDetails": {"details":{"latitude":"<latitude>","longitude":"<longitude>"}}
                 *        }
                 *
                 */
                private fun parse(jsonObject: JSONObject): NokeLog? {

                        // Only JSONException is caught, so a missing required key yields null for
                        // this entry rather than failing the batch.
                        try {

                                Log.d("ACTIVITYPARSE", "PARSING JSON OBJECT: $jsonObject")
                                // Retrieve fields if possible

                                val action = jsonObject.getString("action")

                                // The filter runs before any other key is read, so a skipped
                                // action never needs the remaining fields.
                                if (!shouldSaveActivity(action)) {
                                        // Activity not to be added to list.
                                        return null
                                }
                                
                                // Drop fractional seconds, e.g. .102Z

                                val timeStampString = jsonObject.getString("rangeDateStart")
                                // Keeps only the text before the first dot, and "Z" is appended
                                // below. The sample's "2018-10-12T20:34:25.0263092Z" becomes
                                // "2018-10-12T20:34:25" and then "2018-10-12T20:34:25Z".
                                val formattedTimeStampString = timeStampString.split(".")[0]

                                // objectUpdated and objectTied are optional, but when present each
                                // must carry "name", or the entry is rejected.
                                val objectUpdatedName: String = if (jsonObject.has("objectUpdated")) {
                                        jsonObject.getJSONObject("objectUpdated").getString("name")
                                } else {
                                        ""
                                }

                                val actionPerformedFor: String = if (jsonObject.has("objectTied")) {
                                        jsonObject.getJSONObject("objectTied").getString("name")
                                } else {
                                        ""
                                }

                                // With org.json, getString returns the text of a nested object as
                                // well as a plain string, so this accepts actionDetails sent
                                // either way. Either form is parsed again into a JSONObject.
                                val actionDetailsString = jsonObject.getString("actionDetails")
                                val actionDetails = JSONObject(actionDetailsString)
                                val detailsJsonObject = actionDetails.getJSONObject("details")

                                // Both coordinates are required inside details, and they stay
                                // strings as sent.
                                val latitude = detailsJsonObject.getString("latitude")
                                val longitude = detailsJsonObject.getString("longitude")

                                // Unlike NokeGroup, no count or date here has a fallback: "id",
                                // "byWhoName" and "rangeDateStart" must all be present.
                                val id = jsonObject.getInt("id")
                                val byWhoName = jsonObject.getString("byWhoName")
                                val date = Date().fromServerDateString("${formattedTimeStampString}Z")

                                // Categorize activity item by action
                                val activityType = getActivityTypeFromAction(action)

                                // Arguments are positional, with byWhoName going to performedBy
                                // and longitude passed before latitude to match the constructor
                                // order.
                                return NokeLog(
                                        id,
                                        "",
                                        byWhoName,
                                        date,
                                        action,
                                        objectUpdatedName,
                                        actionPerformedFor,
                                        longitude,
                                        latitude,
                                        activityType
                                )

                        } catch (e: JSONException) {
                                Log.d("ACTIVITYPARSE", "FAILED TO PARSE ACTIVITY ITEM: $e, $jsonObject")
                                e.printStackTrace()
                                return null
                        }

                }

                private fun getActivityTypeFromAction(action: String): ActivityType {

                        // Exact, case-sensitive matches only. Any action not listed, including one
                        // that passed the skip filter, falls to Unknown.
                        return when (action) {
                                "locked_lock",
                                "unlocked_lock",
                                "user_unlocked_lock",
                                "online_unshackle",
                                "accessed_online_unshackle",
                                "update_ulock_settings",
                                "edited_lock",
                                "deleted_lock",
                                "created_fob",
                                "edited_fob",
                                "assigned_quick_click",
                                "deleted_quick_click",
                                "user_locked_lock" -> ActivityType.Lock
                                "edited_user",
                                "deleted_user",
                                "created_user",
                                "edited_permission",
                                "user_logged_into_app",
                                "request_reset_password_email",
                                "request_forgot_password_email",
                                "edited_company_settings",
                                "updated_password" -> ActivityType.Account
                                "added_user",
                                "removed_user",
                                "created_group",
                                "edited_group",
                                "deleted_group",
                                "add_user",
                                "added_lock",
                                "removed_lock",
                                "removed_locks",
                                "removed_users" -> ActivityType.Group
                                else -> {
                                        // Unmapped actions are still kept as entries, not dropped,
                                        // and are only logged here.
                                        Log.d(TAG, "Unknown Activity Type: $action")
                                        ActivityType.Unknown
                                }
                        }
                }

                /**
                 * Wraps raw response text in a JSONObject; a malformed body gives null.
                 */
                private fun parse(content: String): NokeLog? {
                        return try {
                                parse(JSONObject(content))
                        } catch (e: JSONException) {
                                e.printStackTrace()
                                null
                        }
                }
        }

        /**
         * Returns the fixed text "lock" and reads no field of the entry.
         */
        fun lockName(): String {
                return "lock"
        }

        /**
         * Fuel's single-response hook. A null result covers both a malformed body and a filtered
         * or incomplete entry.
         */
        class Deserializer : ResponseDeserializable<NokeLog> {
                override fun deserialize(content: String): NokeLog? {
                        return parse(content)
                }

                fun deserializeArray(jsonArray: JSONArray): Array<NokeLog>? {
                        val list = mutableListOf<NokeLog>()
                        try {
                                val jsonLength = jsonArray.length()
                                for (i in 0 until jsonLength) {
                                        Log.d("ACTIVITYPARSE", "FETCHING ITEM AT $i")

                                        // A non-object element throws ClassCastException, and the
                                        // outer catch then returns null for the whole batch.
                                        val item = jsonArray.get(i) as JSONObject

                                        // A null from parse, whether from a skip marker or a
                                        // missing key, just leaves that position out. Ten elements
                                        // containing two "prox_stats" entries give eight logs.
                                        NokeLog.parse(item)?.let {
                                                list.add(it)
                                                Log.d("ACTIVITYPARSE", "PARSED ITEM AT $i")
                                        }
                                }
                                return list.toTypedArray()
                        } catch (e: Exception) {
                                e.printStackTrace()
                                return null
                        }
                }
        }
}
