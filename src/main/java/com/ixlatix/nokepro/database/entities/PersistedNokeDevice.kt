/*
 * PersistedNokeDevice holds one lock's state, built from server JSON and passed between Android
 * components as a Parcel. The companion parse reads the required fields (id, name, macAddress and,
 * unless a type is given, hwVersion), builds an instance and then calls parseData to fill the
 * optional fields. Deserializer wraps parse for raw strings and for JSON arrays. writeToParcel and
 * CREATOR must handle the same fields in the same order and types. A leading 0/1 flag marks the
 * nullable lock id, and assignedTo is not written to the parcel.
 */
package com.ixlatix.nokepro.database.entities

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.controllers.RequestType
import com.ixlatix.nokepro.database.daos.ConnectionState
import com.ixlatix.nokepro.database.daos.HardwareType
import com.ixlatix.nokepro.database.daos.LockState
import com.ixlatix.nokepro.extensions.fromServerDateString
import com.ixlatix.nokepro.extensions.getColorHelper
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Every property is mutable, so parseData can refresh an existing instance. The order of the
 * constructor parameters is the order in which CREATOR passes the values it reads from the parcel.
 */
class PersistedNokeDevice(
    var lockId: Int? = 0,
    var currentRequest: RequestType = RequestType.Unlock,
    var mac: String,
    var lockName: String,
    var serial: String,
    var hardwareType: HardwareType,
    var lockState: LockState = LockState.Locked,
    var broadcastVersion: String? = null,
    var useCount: Int = 0,
    var connectionState: ConnectionState = ConnectionState.Disconnected,
    var fwVersion: String? = null,
    var isNearby: Boolean = false,
    var latitude: String? = null,
    var longitude: String? = null,
    var offlineKey: String? = null,
    var powerDisplay: String? = null,
    var hasAccess: Boolean = true,
    var offlineShutdownCmd: String? = null,
    var offlineUnlockCmd: String? = null,
    var unlockMethod: Int = 0,
    var updateAvailable: Boolean = false,
    var lastUpdated: Date = Date(),
    var assigneeName: String? = null,
    var lockCount: Int = 0,
    var syncFlag: Int = 0,
    var requiresLockConfirmation: Boolean = false,
) : Parcelable {

    /** Id of the user the fob is assigned to, as the server last sent it; not stored. */
    var assignedTo: Int = 0

    /**
     * Both values must be present and have exact lengths. A null on either side compares as not
     * equal, so a device with no key, or with a 31-character key, gives false.
     */
    fun hasOfflineUnlock(): Boolean {
        val offlineKeySize = 32
        val offlineUnlockCmdSize = 40
        return offlineKey?.length == offlineKeySize && offlineUnlockCmd?.length == offlineUnlockCmdSize
    }

    /**
     * Only Unshackled and Unlocked have their own colours; Locked and any other state show blue.
     */
    fun getIndicatorColor(context: Context) = when (lockState) {
        LockState.Unshackled -> {
            context.getColorHelper(R.color.nokeOrange)
        }
        LockState.Unlocked -> {
            context.getColorHelper(R.color.nokeGreen)
        }
        else -> {
            context.getColorHelper(R.color.nokeBlue)
        }
    }

    /**
     * Codes 1 to 3 have their own labels. Any other value, including the default 0, is shown as
     * two-step.
     */
    fun unlockMethodText(context: Context) = when (unlockMethod) {
        1 -> context.getString(R.string.one_step)
        2 -> context.getString(R.string.touch)
        3 -> context.getString(R.string.knock)
        else -> context.getString(R.string.two_step)
    }

    /**
     * Id, name, mac, serial and hardware type are always overwritten. Optional fields change only
     * when their key is present, so earlier values survive a sparse update. A JSONException stops
     * the update partway, keeping the fields already set, and is only printed, so the caller is
     * not told.
     */
    fun parseData(
        jsonObject: JSONObject,
        hasAccess: Boolean,
        hardwareType: HardwareType? = null,
        updateKeys: Boolean = false
    ) {
        try {
            this.hasAccess = hasAccess
            lockId = jsonObject.getInt("id")
            lockName = jsonObject.getString("name")
            mac = jsonObject.getString("macAddress")
            // A missing serial becomes a fixed placeholder rather than keeping the previous value.
            serial = if (jsonObject.has("serial")) jsonObject.getString("serial") else "000-000-0000"
            // A type passed in wins over hwVersion. Without one, a missing hwVersion throws and
            // ends the update here.
            this.hardwareType = hardwareType ?: hardwareType(jsonObject.getString("hwVersion"))

            val stateToCheck = if (jsonObject.has("lockState")) {
                jsonObject.getString("lockState")
            } else {
                ""
            }

            // A missing or empty lockState keeps the current state. Unrecognised text becomes
            // Locked through lockState.
            if (stateToCheck != "") {
                this.lockState = lockState(stateToCheck)
            }

            if (jsonObject.has("powerDisplay")) {
                powerDisplay = jsonObject.getString("powerDisplay")
            }

            // Only in this mode do missing key or command fields clear the offline values to null.
            // parse never sets it, so newly parsed devices have no offline unlock.
            if (updateKeys) {
                offlineKey =
                    if (jsonObject.has("key")) jsonObject.getString("key") else null
                offlineShutdownCmd =
                    if (jsonObject.has("shutdownCommand")) jsonObject.getString("shutdownCommand") else null
                offlineUnlockCmd =
                    if (jsonObject.has("command")) jsonObject.getString("command") else null
            }

            // An empty string never replaces coordinates that are already stored; the same rule
            // holds for latitude below.
            if (jsonObject.has("longitude") && jsonObject.getString("longitude") != "") {
                longitude = jsonObject.getString("longitude")
            }

            if (jsonObject.has("latitude") && jsonObject.getString("latitude") != "") {
                latitude = jsonObject.getString("latitude")
            }

            if (jsonObject.has("lastUpdated")) {
                val sourceDate = Date()

                this.lastUpdated =
                    sourceDate.fromServerDateString(jsonObject.getString("lastUpdated"))
            }

            if (jsonObject.has("assignedTo")) {
                // optInt gives 0 when the value is not a number, whereas getInt for lockCount and
                // syncFlag throws and aborts the rest of the update.
                assignedTo = jsonObject.optInt("assignedTo")
            }

            if (jsonObject.has("assignedName")) {
                assigneeName = jsonObject.getString("assignedName")
            }

            if (jsonObject.has("lockCount")) {
                lockCount = jsonObject.getInt("lockCount")
            }

            if (jsonObject.has("syncFlag")) {
                syncFlag = jsonObject.getInt("syncFlag")
            }

            if (jsonObject.has("updateAvailable")) {
                updateAvailable = jsonObject.getBoolean("updateAvailable")
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Besides Fuel's interface, it offers entry points that also take the access flag every parse
     * needs.
     */
    class Deserializer : ResponseDeserializable<PersistedNokeDevice> {
        fun deserialize(content: String, hasAccess: Boolean) = parse(content, hasAccess)

        /**
         * An element that parse rejects is skipped, so an array with one valid and one id-less
         * object gives one device. A non-object element throws ClassCastException, which the broad
         * catch turns into null for the whole array.
         */
        fun deserializeArray(jsonArray: JSONArray, hasAccess: Boolean): Array<PersistedNokeDevice>? {
            try {
                val devices = arrayListOf<PersistedNokeDevice>()
                for (i in 0 until jsonArray.length()) {
                    val deviceJson = jsonArray.get(i) as JSONObject
                    val parsedDevice = parse(deviceJson, hasAccess)
                    parsedDevice?.run {
                        devices.add(parsedDevice)
                    }
                }
                return devices.toTypedArray()
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            return null
        }
    }

    /**
     * The uuid combines the prefix and the id, e.g. lockId 17 gives "lock17". A device without an
     * id gives no search model.
     */
    fun createSearchModel(): SearchModel? {
        if (lockId != null) {
            return SearchModel(
                uuid = "lock$lockId",
                memberId = lockId ?: 0,
                name = lockName,
                detail = serial,
                subdetail = mac,
                type = "lock"
            )
        }

        return null
    }

    /**
     * Each write here must match a read in CREATOR in the same position and type. Booleans go as
     * 1/0 ints, enums by name and the date as a Serializable.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading flag marks whether a lock id follows
        val id = lockId
        // Lock id 5 is written as 1 then 5; a null id is written as 0 alone, so the reader must
        // check the flag before reading an id.
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(currentRequest.name)
        parcel.writeString(mac)
        parcel.writeString(lockName)
        parcel.writeString(serial)
        parcel.writeString(hardwareType.name)
        parcel.writeString(lockState.name)
        parcel.writeString(broadcastVersion)
        parcel.writeInt(useCount)
        parcel.writeString(connectionState.name)
        parcel.writeString(fwVersion)
        parcel.writeInt(if (isNearby) 1 else 0)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        parcel.writeString(offlineKey)
        parcel.writeString(powerDisplay)
        parcel.writeInt(if (hasAccess) 1 else 0)
        parcel.writeString(offlineShutdownCmd)
        parcel.writeString(offlineUnlockCmd)
        parcel.writeInt(unlockMethod)
        parcel.writeInt(if (updateAvailable) 1 else 0)
        parcel.writeSerializable(lastUpdated)
        parcel.writeString(assigneeName)
        parcel.writeInt(lockCount)
        parcel.writeInt(syncFlag)
        parcel.writeInt(if (requiresLockConfirmation) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        val TAG = PersistedNokeDevice::class.java.simpleName

        /**
         * Named constant for the database table name for [PersistedNokeDevice]
         */
        const val TABLE_NAME = "devices"

        /**
         * Matching ignores case because the input is lowercased first, so "3F" gives Fob. An
         * unknown code is logged and treated as Padlock, so it never fails.
         */
        fun hardwareType(fromString: String) =
            when (fromString.lowercase(Locale.getDefault())) {
                "2f", "3f" -> HardwareType.Fob
                "2p", "3p" -> HardwareType.Padlock
                "2i", "4i" -> HardwareType.HDPadlock
                "1u", "2u" -> HardwareType.ULock
                "1w", "3e", "2e" -> HardwareType.DoorController
                "1c" -> HardwareType.PB12
                else -> {
                    Log.d(TAG, "UNKNOWN HARDWARE TYPE: $fromString")
                    HardwareType.Padlock
                }
            }

        /**
         * Matching is case-sensitive, so "Unlocked" does not match and, like any unknown text,
         * falls back to Locked.
         */
        private fun lockState(fromString: String): LockState {
            return when (fromString) {
                "locked", "locked_no_magnet" -> LockState.Locked
                "unshackled", "unshackling" -> LockState.Unshackled
                "unlocking", "unlocked" -> LockState.Unlocked
                else -> LockState.Locked
            }
        }

        /**
         * Required fields are read first; if any is missing, JSONException makes the result null.
         * parseData then reads them again and adds the optional ones, with updateKeys left false.
         */
        fun parse(jsonObject: JSONObject, hasAccess: Boolean, hardwareType: HardwareType? = null): PersistedNokeDevice? {

            try {
                val serial =
                    if (jsonObject.has("serial")) jsonObject.getString("serial") else "000-000-0000"

                val lockId = jsonObject.getInt("id")
                val lockName = jsonObject.getString("name")
                val mac = jsonObject.getString("macAddress")
                val deviceHardwareType = hardwareType ?: hardwareType(jsonObject.getString("hwVersion"))

                val nokeDevice = PersistedNokeDevice(
                    lockId = lockId,
                    mac = mac,
                    lockName = lockName,
                    serial = serial,
                    hardwareType = deviceHardwareType,
                    hasAccess = hasAccess
                )

                // The original hardwareType argument is passed on, so a null still lets parseData
                // derive the type from hwVersion.
                nokeDevice.parseData(jsonObject, hasAccess, hardwareType)

                return nokeDevice
            } catch (exception: JSONException) {
                Log.d(TAG, "Failed to parse device")
                exception.printStackTrace()
            }

            return null
        }

        /**
         * An empty or malformed string makes the JSONObject constructor throw JSONException, which
         * gives null.
         */
        private fun parse(content: String, hasAccess: Boolean): PersistedNokeDevice? {
            try {
                return parse(JSONObject(content), hasAccess)
            } catch (exception: JSONException) {
                exception.printStackTrace()
            }
            return null
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<PersistedNokeDevice> {
            // Kotlin evaluates arguments left to right, so the reads follow writeToParcel's order.
            // The first read is the id flag, and a second read happens only when it is non-zero.
            // The !! reads require the non-null strings to be present, and valueOf needs a name
            // that the enum defines.
            override fun createFromParcel(parcel: Parcel): PersistedNokeDevice {
                return PersistedNokeDevice(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    RequestType.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    HardwareType.valueOf(parcel.readString()!!),
                    LockState.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readInt(),
                    ConnectionState.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readSerializable() as Date,
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                )
            }

            // The slots start as null; the framework fills them with the results of
            // createFromParcel.
            override fun newArray(size: Int): Array<PersistedNokeDevice?> {
                return arrayOfNulls(size)
            }
        }
    }

}
