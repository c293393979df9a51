package com.ixlatix.nokepro.models

import android.os.Parcel
import android.os.Parcelable
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.JsonSyntaxException
import org.json.JSONArray
import org.json.JSONObject

/**
 * Parcel field order is id, name, username; writeToParcel and createFromParcel must agree on it.
 */
data class QuickClickUser (
        val id: Int,
        val name: String,
        val username: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(id)
        writeString(name)
        writeString(username)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuickClickUser> = object : Parcelable.Creator<QuickClickUser> {
            override fun createFromParcel(parcel: Parcel): QuickClickUser = QuickClickUser(parcel.readInt(), parcel.readString(), parcel.readString())
            override fun newArray(size: Int): Array<QuickClickUser?> = arrayOfNulls(size)
        }

        /**
         * Only JsonSyntaxException is caught, so a missing "id", "name" or "username" key throws
         * JSONException out of this method.
         */
        fun parse(jsonObject: JSONObject): QuickClickUser?{
            var user: QuickClickUser? = null
            try {
                val id = jsonObject.getInt("id")
                val name = jsonObject.getString("name")
                val username = jsonObject.getString("username")
                user = QuickClickUser(id, name, username)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
            return user
        }

        private fun parse(content: String): QuickClickUser? {
            var user: QuickClickUser? = null
            try {
                user = parse(JSONObject(content))
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
            return user
        }
    }

    class Deserializer : ResponseDeserializable<QuickClickUser> {
        /**
         * Uses the private string overload; malformed JSON throws rather than yielding null.
         */
        override fun deserialize(content: String) = QuickClickUser.parse(content)

        /**
         * Any exception, such as a non-object element or a missing key, makes the whole result
         * null instead of skipping that entry.
         */
        fun deserializeArray(content: String): Array<QuickClickUser>? {
            try {
                val list = mutableListOf<QuickClickUser>()
                val array = JSONArray(content)

                val length = array.length()
                // Needed because the do-while would otherwise read array[0] when length is 0.
                if (length > 0) {
                    var i = 0
                    do {
                        val jsonObject = array[i] as JSONObject
                        val user = parse(jsonObject)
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
