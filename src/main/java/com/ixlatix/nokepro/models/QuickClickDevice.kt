/*
 * Models a device with a numeric id and MAC, name and serial strings. It is built from JSON
 * response bodies and passed between Android components as a Parcelable. Fuel's Deserializer turns
 * a body into one device, or deserializeArray turns it into an array, and both send each JSON
 * object through the companion parse, which reads the keys "id", "macAddress", "name" and
 * "serial". Parse failures are printed and become null instead of being thrown.
 */
package com.ixlatix.nokepro.models

import android.os.Parcel
import android.os.Parcelable
import com.github.kittinunf.fuel.core.ResponseDeserializable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class QuickClickDevice(
        val id: Int,
        val mac: String,
        val name: String,
        val serial: String) : Parcelable {

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Fields are written as id, mac, name, serial, and createFromParcel reads them in that same
     * order, so both must change together or values land in the wrong fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(id)
        writeString(mac)
        writeString(name)
        writeString(serial)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuickClickDevice> = object : Parcelable.Creator<QuickClickDevice> {
            override fun createFromParcel(parcel: Parcel): QuickClickDevice = QuickClickDevice(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString())
            override fun newArray(size: Int): Array<QuickClickDevice?> = arrayOfNulls(size)
        }

        /**
         * Returns null when a key is missing or of the wrong type (JSONException).
         */
        fun parse(jsonObject: JSONObject): QuickClickDevice?{
            var device: QuickClickDevice? = null
            try {
                val id = jsonObject.getInt("id")
                val mac = jsonObject.getString("macAddress")
                val name = jsonObject.getString("name")
                val serial = jsonObject.getString("serial")
                device = QuickClickDevice(id, mac, name, serial)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return device
        }

        /**
         * Malformed text fails in the JSONObject constructor and is caught here; key errors are
         * already caught inside the object overload.
         */
        private fun parse(content: String): QuickClickDevice? {
            var device: QuickClickDevice? = null
            try {
                device = parse(JSONObject(content))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return device
        }
    }

    class Deserializer : ResponseDeserializable<QuickClickDevice> {
        /**
         * Resolves to the private parse(String), so a body that is not a JSON object gives null.
         */
        override fun deserialize(content: String) = QuickClickDevice.parse(content)

        /**
         * Returns null if an element is not an object; an element missing a key is skipped, and an
         * empty array gives an empty result.
         */
        fun deserializeArray(content: String): Array<QuickClickDevice>? {
            try {
                val list = mutableListOf<QuickClickDevice>()
                val array = JSONArray(content)

                val length = array.length()
                // The do-while reads index 0 before its test, so without this guard an empty array
                // would throw on array[0] and give null instead of an empty array.
                if (length > 0) {
                    var i = 0
                    do {
                        val jsonObject = array[i] as JSONObject
                        val device = parse(jsonObject)
                        device?.let{list.add(device)}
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
