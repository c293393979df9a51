/*
 * Models a user with a numeric id, a name and a username. It is built from JSON bodies through
 * Fuel's Deserializer and sent between Android components as a Parcelable. Both single and array
 * deserialization route each object through the companion parse, which reads "id", "name" and
 * "username". Failures are printed and turned into null.
 */
package com.ixlatix.nokepro.models

import android.os.Parcel
import android.os.Parcelable
import com.github.kittinunf.fuel.core.ResponseDeserializable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class QuickClickUser (
        val id: Int,
        val name: String,
        val username: String) : Parcelable {

    override fun describeContents() = 0

    /**
     * The write order id, name, username must match the read order in createFromParcel, because a
     * Parcel is read back positionally.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(id)
        writeString(name)
        writeString(username)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuickClickUser> = object : Parcelable.Creator<QuickClickUser> {
            // Reads the int and then two strings in the order writeToParcel wrote them.
            override fun createFromParcel(parcel: Parcel): QuickClickUser = QuickClickUser(parcel.readInt(), parcel.readString(), parcel.readString())
            override fun newArray(size: Int): Array<QuickClickUser?> = arrayOfNulls(size)
        }

        /**
         * A missing "id", "name" or "username" key gives null.
         */
        fun parse(jsonObject: JSONObject): QuickClickUser?{
            var user: QuickClickUser? = null
            try {
                val id = jsonObject.getInt("id")
                val name = jsonObject.getString("name")
                val username = jsonObject.getString("username")
                user = QuickClickUser(id, name, username)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return user
        }

        /**
         * A body that is not a JSON object throws in the JSONObject constructor and ends up as
         * null here.
         */
        private fun parse(content: String): QuickClickUser? {
            var user: QuickClickUser? = null
            try {
                user = parse(JSONObject(content))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return user
        }
    }

    class Deserializer : ResponseDeserializable<QuickClickUser> {
        /**
         * Uses the private string overload; malformed JSON gives null.
         */
        override fun deserialize(content: String) = QuickClickUser.parse(content)

        /**
         * An entry missing a key is skipped; any exception, such as a non-object element, makes
         * the whole result null.
         */
        fun deserializeArray(content: String): Array<QuickClickUser>? {
            try {
                val list = mutableListOf<QuickClickUser>()
                val array = JSONArray(content)

                val length = array.length()
                // Without this guard the do block would read index 0 of an empty array and throw,
                // which would make an empty list come back as null.
                if (length > 0) {
                    var i = 0
                    do {
                        val jsonObject = array[i] as JSONObject
                        val user = parse(jsonObject)
                        // A null from parse adds nothing, so the output can be shorter than the
                        // input array.
                        user?.let{list.add(user)}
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
