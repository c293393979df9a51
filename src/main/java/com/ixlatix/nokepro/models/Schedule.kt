/*
 * Models a schedule with an id, three dates, a repeat type and an all-day flag. Incoming JSON goes
 * through the companion parse, which turns date strings into Dates with fromTimeZoneDateString.
 * Outgoing JSON is built by Serializer, which formats dates with toServerDateString. Deserializer
 * handles single response bodies for Fuel, and it handles arrays that the caller has already
 * parsed.
 */
package com.ixlatix.nokepro.models

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.JsonSyntaxException
import com.ixlatix.nokepro.extensions.fromTimeZoneDateString
import com.ixlatix.nokepro.extensions.toServerDateString
import org.json.JSONArray
import org.json.JSONObject
import java.util.Date

data class Schedule(
        val id: Int,
        val expiration: Date,
        val endDate: Date,
        val repeatType: String,
        val allDay: Boolean,
        val startDate: Date
) {
    companion object {
        /**
         * Keys are read in a different order from the constructor's. The positional call below
         * must keep the order id, expiration, endDate, repeatType, allDay, startDate, or the three
         * Date arguments would swap without any error.
         */
        private fun parse(jsonObject: JSONObject): Schedule? {
            var schedule: Schedule? = null
            try {
                val id = jsonObject.getInt("id")
                val endDateString = jsonObject.getString("endDate")
                val endDate = Date().fromTimeZoneDateString(endDateString)
                val expirationString = jsonObject.getString("expiration")
                val expiration = Date().fromTimeZoneDateString(expirationString)
                val startDateString = jsonObject.getString("startDate")
                val startDate = Date().fromTimeZoneDateString(startDateString)
                val allDay = jsonObject.getBoolean("allDay")
                val repeatType = jsonObject.getString("repeatType")
                schedule = Schedule(id, expiration, endDate, repeatType, allDay, startDate)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
            return schedule
        }

        /**
         * Wraps the text in a JSONObject and hands it to the object overload.
         */
        private fun parse(content: String): Schedule? {
            var schedule: Schedule? = null
            try {
                schedule = parse(JSONObject(content))
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
            return schedule
        }
    }

    class Serializer {
        /**
         * Elements keep the list's order, and an empty list gives an empty JSONArray.
         */
        fun serializeList(list: MutableList<Schedule>): JSONArray {
            val array = JSONArray()
            for (schedule in list) {
                array.put(serialize(schedule))
            }
            return array
        }

        /**
         * Writes the keys "id", "endDate", "expiration", "startDate" and "repeatType", with each
         * date formatted by toServerDateString.
         */
        private fun serialize(schedule: Schedule): JSONObject{
            val json = JSONObject()
            json.put("id", schedule.id)
            json.put("endDate", schedule.endDate.toServerDateString())
            json.put("expiration", schedule.expiration.toServerDateString())
            json.put("startDate", schedule.startDate.toServerDateString())
            json.put("repeatType", schedule.repeatType)
            return json
        }
    }

    class Deserializer : ResponseDeserializable<Schedule> {
        /**
         * Resolves to the companion's private string overload.
         */
        override fun deserialize(content: String) = Schedule.parse(content)

        /**
         * Takes an already parsed JSONArray rather than text. Any exception thrown while reading
         * an element, including one from parse, is caught below and makes the whole result null.
         */
        fun deserializeArray(jsonArray: JSONArray): Array<Schedule>? {
            try {
                val list = mutableListOf<Schedule>()

                val length = jsonArray.length()
                // Keeps the do-while from reading index 0 of an empty array.
                if (length > 0) {
                    var i = 0
                    do {
                        val jsonObject = jsonArray[i] as JSONObject
                        val schedule = parse(jsonObject)
                        schedule?.let{list.add(schedule)}
                        i++
                    } while (i < length)
                }
                return list.toTypedArray()
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
    }
}
