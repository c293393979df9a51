package com.ixlatix.nokepro.models

import com.github.kittinunf.fuel.core.ResponseDeserializable
import org.json.JSONArray
import org.json.JSONObject

/**
 * Country entry with its name, code and dialling prefix.
 */
data class CountryCode(val name: String, val code: String, val dial_code: String) {
    class Deserializer : ResponseDeserializable<CountryCode> {
        override fun deserialize(content: String): CountryCode? {
            return parse(content)
        }

        /**
         * Elements that fail to parse are skipped; invalid JSON or a non-object element gives null
         * for the whole array.
         */
        fun deserializeArray(content: String): Array<CountryCode>? {
            try {
                val groups = ArrayList<CountryCode>()
                val jArray = JSONArray(content)
                for (i in 0 until jArray.length()) {
                    val group = parse(jArray.get(i) as JSONObject)
                    group?.let {
                        groups.add(it)
                    }
                }
                return groups.toTypedArray<CountryCode>()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

    }

    companion object {

        /**
         * Any missing field makes this entry null instead of throwing.
         */
        private fun parse(jObject: JSONObject): CountryCode? {
            try {
                val name = jObject.getString("name")
                val code = jObject.getString("code")
                val dialCode = jObject.getString("dial_code")
                return CountryCode(name, code, dialCode)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Invalid JSON text gives null.
         */
        private fun parse(content: String): CountryCode? {
            try {
                return parse(JSONObject(content))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

    }

}
