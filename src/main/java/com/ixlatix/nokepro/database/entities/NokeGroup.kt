/*
 * Converts a group between three forms: server JSON (the companion's parse functions and the
 * nested Deserializer), an Android Parcel (writeToParcel and CREATOR, which must agree field for
 * field), and a SearchModel. JSON parsing first gathers member and lock id lists, then builds the
 * group and fills in the counts afterwards. Every parsing path reports failure by returning null
 * rather than throwing, and the array path drops entries that fail.
 */
package com.ixlatix.nokepro.database.entities

import android.os.Parcel
import android.os.Parcelable
import com.github.kittinunf.fuel.core.ResponseDeserializable
import org.json.JSONException
import com.ixlatix.nokepro.extensions.getOptionalJsonArray
import com.ixlatix.nokepro.extensions.map
import org.json.JSONArray
import org.json.JSONObject

/**
 * The three Int fields and both id lists are nullable, and the parcel format records null
 * separately from a value, so null survives a round trip. Counts left unset by parse keep their
 * default of 0.
 */
class NokeGroup (
    var groupId: Int? = 0,

    var lockCount: Int? = 0,

    var userCount: Int? = 0,

    var name: String, var status: String, var type: String,

    var userIds: List<Int>? = emptyList(),

    var lockIds: List<Int>? = emptyList()): Parcelable

{

    companion object {

        /**
         * Reads values in exactly the order writeToParcel writes them. Each nullable Int is a flag
         * then an optional value, and each list is a flag, a size, then the elements.
         */
        @JvmField val CREATOR: Parcelable.Creator<NokeGroup> = object : Parcelable.Creator<NokeGroup> {
            override fun createFromParcel(source: Parcel): NokeGroup =
                    NokeGroup(
                            // Parcelise groupId
                            (if(source.readInt() == 0) null else source.readInt()),
                            // Parcelise lockCount
                            (if(source.readInt() == 0) null else source.readInt()),
                            // Parcelise userCount
                            (if(source.readInt() == 0) null else source.readInt()),
                            source.readString()!!,
                            source.readString()!!,
                            source.readString()!!,
                            // Parcelise userIds
                            if(source.readInt() != 0) {
                                (1..source.readInt())
                                        .map {
                                            source.readInt()
                                        }.toMutableList()
                            } else {
                                // A zero flag gives null, not an empty list. A written empty list
                                // reads back as flag 1, size 0, and 1..0 is an empty range, so the
                                // result is an empty list.
                                null
                            },
                            // Parcelise lockIds
                            if(source.readInt() != 0) {
                                (1..source.readInt())
                                        .map {
                                            source.readInt()
                                        }.toMutableList()
                            } else {
                                null
                            }
                    )
            override fun newArray(size: Int): Array<NokeGroup?> = arrayOfNulls(size)
        }

        const val TABLE_NAME = "groups"

        /**
         * Needs "id", "name", "status" and "groupType". Any exception, including one from a
         * missing key, is printed and turned into null.
         */
        fun parse(jsonObject: JSONObject): NokeGroup? {
            try {

                // An absent key, or a null result from getOptionalJsonArray, both give an empty
                // list, so userIds is never null after parsing.
                val users: List<Int> = if(jsonObject.has("users")) {
                    val userArray = jsonObject.getOptionalJsonArray("users")
                    userArray?.map("id") ?: emptyList()
                } else {
                    emptyList()
                }

                val locks: List<Int> = if(jsonObject.has("locks")) {
                    val lockArray = jsonObject.getOptionalJsonArray("locks")
                    lockArray?.map("id") ?: emptyList()
                } else {
                    emptyList()
                }

                val group = NokeGroup(
                        groupId = jsonObject.getInt("id"),
                        name = jsonObject.getString("name"),
                        status = jsonObject.getString("status"),
                        type  = jsonObject.getString("groupType"),
                        userIds = users,
                        lockIds = locks
                )

                // An explicit "lockCount" wins. Otherwise the count is the length of "locks", so
                // {"locks":[{"id":4},{"id":9}]} gives 2. If neither key is present, the count
                // stays 0.
                if (jsonObject.has("lockCount")) {
                    group.lockCount = jsonObject.getInt("lockCount")
                } else if(jsonObject.has("locks")) {
                    group.lockCount = jsonObject.getJSONArray("locks").length()
                }

                // Same precedence as lockCount: "userCount" first, then the length of "users",
                // else 0.
                if (jsonObject.has("userCount")) {
                    group.userCount = jsonObject.getInt("userCount")
                } else if(jsonObject.has("users")) {
                    group.userCount = jsonObject.getJSONArray("users").length()
                }

                return group

            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        /**
         * Only a malformed body is caught here, because the JSONObject overload already catches
         * its own failures.
         */
        private fun parse(content: String): NokeGroup? {
            try {
                return parse(JSONObject(content))
            } catch (e: JSONException) {
                e.printStackTrace()
                return null
            }
        }

    }

    // deserialize can call the companion's private parse because it is nested inside NokeGroup.
    class Deserializer : ResponseDeserializable<NokeGroup> {
        override fun deserialize(content: String): NokeGroup? {
            return parse(content)
        }

        fun deserializeArray(jsonArray: JSONArray) : Array<NokeGroup>? {
            val list = mutableListOf<NokeGroup>()
            try {
                val jsonLength = jsonArray.length()
                for (i in 0 until jsonLength) {
                    // A non-object element throws ClassCastException, and the catch below then
                    // discards the whole array. An object that fails to parse is skipped instead,
                    // so three elements with one missing "name" give an array of two.
                    val item = jsonArray.get(i) as JSONObject
                    NokeGroup.parse(item)?.let { list.add(it) }
                }
                return list.toTypedArray()
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
    }

    fun createSearchModel(): SearchModel? {
        // A group without an id cannot be searched. With groupId 42, the first argument becomes
        // "group42".
        val id = groupId ?: return null

        return SearchModel(
                "group$id",
                id,
                name,
                status,
                type,
                "group"
        )
    }

    override fun describeContents() = 0

    // Field order here is the wire format that CREATOR reads back, so a field added or moved must
    // change both.
    override fun writeToParcel(dest: Parcel, flags: Int) {

        // Parcelise groupId
        val groupId = this.groupId
        if(groupId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(groupId)
        }

        // Parcelise lockCount
        val lockCount = this.lockCount
        if(lockCount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(lockCount)
        }

        // Parcelise userCount
        val userCount = this.userCount
        if(userCount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(userCount)
        }

        dest.writeString(name)

        dest.writeString(status)

        dest.writeString(type)

        // Parcelise userIds
        val userIds = this.userIds
        if (userIds == null) {
            dest.writeInt(0)
        } else {

            dest.writeInt(1)
            // userIds [5, 8] is written as 1, 2, 5, 8, and null is written as a lone 0.
            dest.writeInt(userIds.size)
            for(id in userIds) {
                dest.writeInt(id)
            }
        }

        // Parcelise lockIds
        val lockIds = this.lockIds
        if (lockIds == null) {
            dest.writeInt(0)
        } else {

            dest.writeInt(1)
            dest.writeInt(lockIds.size)
            for(id in lockIds) {
                dest.writeInt(id)
            }
        }

    }

}
