/*
 * Builds Company values from JSON with org.json and hands them to Fuel through a
 * ResponseDeserializable. Single objects and arrays, given as text or as an already parsed
 * JSONArray, all go through the private JSONObject parser. That parser reads companyName and
 * domain and appends the domain to the display name when the two differ. Failures are printed and
 * turned into null rather than thrown.
 */
package com.ixlatix.nokepro.models

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.JsonSyntaxException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

data class Company (val name: String, val domain: String) {

    class Deserializer : ResponseDeserializable<Company> {
        override fun deserialize(content: String): Company? {
            return parse(content)
        }

        /**
         * A missing key, or an element that is not a JSONObject, throws out of the loop, so one
         * bad element makes the whole result null instead of being skipped.
         */
        fun deserializeArray(jsonArray: JSONArray): Array<Company>? {
            try {
                var companies = ArrayList<Company>()
                for (jsonIndex in 0 until jsonArray.length()) {
                    val company = parse(jsonArray.get(jsonIndex) as JSONObject)
                    company?.let {
                        companies.add(it)
                    }
                }
                return companies.toTypedArray()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        fun deserializeArray(content: String): Array<Company>? {
            try {
                val companies = ArrayList<Company>()
                // Works like the JSONArray overload, except that malformed text also ends in null
                // through the same catch.
                val jsonArray = JSONArray(content)
                for (jsonIndex in 0 until jsonArray.length()) {
                    val company = parse(jsonArray.get(jsonIndex) as JSONObject)
                    company?.let {
                        companies.add(it)
                    }
                }
                return companies.toTypedArray()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }

    companion object {

        private fun parse(jsonObject: JSONObject): Company? {
            // getString throws JSONException if a key is missing; that is not caught here and goes
            // up to the caller (the text overload below returns null for it).
            var name = jsonObject.getString("companyName")
            val domain = jsonObject.getString("domain")
            // The comparison ignores case in the default locale: name Alpha with domain alpha
            // stays Alpha, while domain beta gives Alpha (beta).
            if (name.lowercase(Locale.getDefault()) != domain.lowercase(Locale.getDefault())) {
                name = "$name ($domain)"
            }
            return try {
                Company(name, domain)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                return null
            }
        }

        private fun parse(content: String): Company? {
            try {
                return parse(JSONObject(content))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }

    }
}
