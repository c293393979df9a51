/*
 * Holds one quick click record, made of an id, a use count and an optional user and device, and
 * moves it between JSON, Android parcels and Fuel responses. Every Deserializer method funnels
 * into the private parse(JSONObject), which returns null whenever a required key is missing.
 * Parceling writes the two ints, then a 0/1 presence flag before each nested object, and CREATOR
 * reads them back in exactly that order.
 */
package com.ixlatix.nokepro.models

import android.os.Parcel
import android.os.Parcelable
import com.github.kittinunf.fuel.core.ResponseDeserializable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class QuickClick(
        val id: Int,
        val useCount: Int,
        val user: QuickClickUser?,
        val device: QuickClickDevice?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the parcel format: id, useCount, a flag then the user, a flag then
     * the device. createFromParcel must read in the same order, so adding or reordering a field
     * means changing both methods.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(useCount)
        if (user == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            user.writeToParcel(dest, flags)
        }
        if (device == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            device.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuickClick> = object : Parcelable.Creator<QuickClick> {
            // Kotlin evaluates the arguments left to right, so the reads follow the write order.
            // For a record without a user, the reads are id, useCount, the flag 0 with no user
            // read, then the device flag.
            override fun createFromParcel(parcel: Parcel): QuickClick {
                // A leading int flag tells whether the nested user/device follows
                return QuickClick(
                        parcel.readInt(),
                        parcel.readInt(),
                        if (parcel.readInt() == 0) null else QuickClickUser.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else QuickClickDevice.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<QuickClick?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * getInt and getJSONObject throw org.json.JSONException when a key is missing, which gives
         * null.
         */
        private fun parse(jsonObject: JSONObject): QuickClick? {
            var record: QuickClick? = null

            try {
                val id = jsonObject.getInt("id")
                val useCount = jsonObject.getInt("useCount")

                // userItem feeds user and lockItem feeds device; if either key is absent, the
                // whole record becomes null rather than being built with a null nested object.
                val jsonObjectUser = jsonObject.getJSONObject("userItem")
                val user = QuickClickUser.parse(jsonObjectUser)

                val jsonObjectDevice = jsonObject.getJSONObject("lockItem")
                val device = QuickClickDevice.parse(jsonObjectDevice)

                record = QuickClick(id, useCount, user, device)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return record
        }

        /**
         * The JSONObject constructor can throw a JSONException, which also gives a null result.
         */
        private fun parse(json: String): QuickClick? {
            var record: QuickClick? = null

            try {
                record = QuickClick.parse(JSONObject(json))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return record
        }
    }

    class Deserializer : ResponseDeserializable<QuickClick> {
        /**
         * Returns null when the body is not a JSON object or lacks a required key, because both
         * parse overloads catch JSONException.
         */
        override fun deserialize(content: String): QuickClick? {
            return QuickClick.parse(content)
        }

        /**
         * An element missing a key is skipped, but a non-object element throws ClassCastException
         * and the whole result becomes null. For example, [{full}, {no id}] gives one record,
         * [{full}, 5] gives null, and [] gives an empty array.
         */
        fun deserializeArray(jsonArray: JSONArray): Array<QuickClick>? {
            return try {
                val list: ArrayList<QuickClick> = ArrayList()

                val length = jsonArray.length()
                for (i in 0 until length) {
                    val jsonObject = jsonArray.get(i) as JSONObject
                    val record = QuickClick.parse(jsonObject)
                    if (record != null) {
                        list.add(record)
                    }
                }
                return list.toTypedArray()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Works like the JSONArray overload, except that text which is not a JSON array makes the
         * constructor throw, which also returns null.
         */
        fun deserializeArray(content: String): Array<QuickClick>? {
            return try {
                val list: ArrayList<QuickClick> = ArrayList()
                val jsonArray = JSONArray(content)

                val length = jsonArray.length()
                for (i in 0 until length) {
                    val jsonObject = jsonArray.get(i) as JSONObject
                    val record = QuickClick.parse(jsonObject)
                    if (record != null) {
                        list.add(record)
                    }
                }
                return list.toTypedArray()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

    }
}
