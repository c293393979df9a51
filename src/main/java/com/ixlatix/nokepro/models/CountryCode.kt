/*
 * Builds CountryCode values from JSON text for Fuel, reading name, code and dial_code from each
 * object. Parsing errors are printed and become null.
 */
package com.ixlatix.nokepro.models

import com.github.kittinunf.fuel.core.ResponseDeserializable
import org.json.JSONArray
import org.json.JSONObject

data class CountryCode(val name: String, val code: String, val dial_code: String) {
    class Deserializer : ResponseDeserializable<CountryCode> {
        override fun deserialize(content: String): CountryCode? {
            return parse(content)
        }

        /**
         * An element that is not an object throws ClassCastException here, which makes the whole
         * array null. An object missing a key is only skipped, because parse returns null for it.
         */
        fun deserializeArray(content: String): Array<CountryCode>? {
            try {
                val countryCodes = ArrayList<CountryCode>()
                val jsonArray = JSONArray(content)
                for (i in 0 until jsonArray.length()) {
                    val countryCode = parse(jsonArray.get(i) as JSONObject)
                    countryCode?.let {
                        countryCodes.add(it)
                    }
                }
                return countryCodes.toTypedArray<CountryCode>()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

    }

    companion object {

        /**
         * A missing key yields null instead of throwing, so the array loop drops that object.
         */
        private fun parse(jsonObject: JSONObject): CountryCode? {
            try {
                val name = jsonObject.getString("name")
                val code = jsonObject.getString("code")
                val dialCode = jsonObject.getString("dial_code")
                return CountryCode(name, code, dialCode)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Text that is not a JSON object also yields null.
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
