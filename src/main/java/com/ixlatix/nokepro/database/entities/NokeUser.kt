/*
 * Models a user that can be built from JSON responses, passed between Android components as a
 * Parcelable, and turned into a search entry. JSON text reaches the private parse functions
 * through Deserializer, which Fuel uses for single responses, while deserializeArray walks a JSON
 * array of user objects. Writing to and reading from a Parcel must keep the same field order: the
 * id marker, then email, phone and name.
 */
package com.ixlatix.nokepro.database.entities

import android.os.Parcel
import android.os.Parcelable
import com.github.kittinunf.fuel.core.ResponseDeserializable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class NokeUser(
    var userid: Int? = 0,
    var email: String,
    var phone: String,
    var name: String
): Parcelable {

    companion object {
        const val TABLE_NAME = "users"
        /**
         * Reads the keys id, username, mobilePhone and name; a missing or mistyped key prints the
         * stack trace and yields null instead of throwing.
         */
        private fun parse(jsonObject: JSONObject): NokeUser? {
            try {
                return NokeUser(
                    jsonObject.getInt("id"),
                    jsonObject.getString("username"),
                    jsonObject.getString("mobilePhone"),
                    jsonObject.getString("name")

                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return null
        }

        private fun parse(content: String): NokeUser? {
            try {
                return parse(JSONObject(content))
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return null
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<NokeUser> {
            // Reads in exactly the order writeToParcel writes: the marker, the optional id, then
            // email, phone and name.
            override fun createFromParcel(parcel: Parcel) = NokeUser(
                // A leading 0 marks a null user id
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
            override fun newArray(size: Int): Array<NokeUser?> = arrayOfNulls(size)
        }

    }

    class Deserializer : ResponseDeserializable<NokeUser> {
        override fun deserialize(content: String): NokeUser? {
            return NokeUser.parse(content)
        }

        /**
         * Objects that fail to parse are skipped, but an element that is not a JSONObject fails
         * the cast and makes the whole result null; an empty array gives an empty array.
         */
        fun deserializeArray(jsonArray: JSONArray): Array<NokeUser>? {
            try {
                val users = ArrayList<NokeUser>()
                val length = jsonArray.length()
                if (length > 0) {
                    for (i in 0 until length) {
                        val jsonObject = jsonArray[i] as JSONObject
                        val user = parse(jsonObject)
                        if (user != null) {
                            users.add(user)
                        }
                    }
                }
                return users.toTypedArray()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }
    }


    /**
     * Takes the first letter of the first and of the last space-separated word, ignoring runs of
     * spaces: "ada  lovelace" gives "AL", a single word "Ann" gives "AA", and an empty name gives
     * "".
     */
    val initials: String
        get() {
            val words = this.name.split(" ").filterNot { it == "" }

            val firstInitial = words.firstOrNull()?.let {
                if (it != "") {
                    it[0].toString()
                } else {
                    ""
                }
            } ?: ""
            val lastInitial = if (words.isNotEmpty()) {
                words.last()[0].toString()
            } else {
                ""
            }

            return firstInitial.uppercase(Locale.getDefault()) + lastInitial.uppercase(Locale.getDefault())
        }

    /**
     * Only users with an id get an entry; id 42 gives uuid "user42", with email as detail, phone
     * as subdetail and type "user".
     */
    fun createSearchModel(): SearchModel? {
        userid?.let {
            val uuid = "user$it"
            return SearchModel(
                uuid,
                userid ?: 0,
                name,
                email,
                phone,
                "user"
            )
        }
        return null
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Null marker (0), or 1 followed by the user id
        dest.writeInt(if (userid == null) {
            0
        } else {
            // This runs inside the argument of the outer writeInt, so the marker 1 lands in the
            // parcel before the id that the outer call then writes.
            dest.writeInt(1)
            userid!!
        })

        dest.writeString(email)
        dest.writeString(phone)
        dest.writeString(name)
    }
}
