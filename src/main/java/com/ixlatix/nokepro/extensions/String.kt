package com.ixlatix.nokepro.extensions

import android.util.Patterns
import org.json.JSONObject

/**
 * The "data" object of a server response, or null when the text or its "data" cannot be read. The
 * value is read as a string and parsed again, so "data" may be a nested object or a JSON string.
 */
fun String.getDataJSONFromServerJSONString(): JSONObject? {
    return try {
        JSONObject(JSONObject(this).getString("data"))
    } catch (e: Exception) {
        // Malformed text, a missing "data" or an unparseable "data" all give the same null.
        null
    }
}

// The three forms below share one JVM signature with the extension above, hence the JvmNames.
@JvmName("dataJSONFromServerJSONString")
fun getDataJSONFromServerJSONString(jsonString: String): JSONObject? = jsonString.getDataJSONFromServerJSONString()

/**
 * Property form of the same lookup; its getter is renamed for Java callers.
 */
val String.dataJSONFromServerJSONString: JSONObject?
    @JvmName("dataJSONFromServerJSONStringProperty")
    get() = getDataJSONFromServerJSONString()

/**
 * The "commands" of a response's "data" object; a response without them gives an empty list.
 */
fun getCommandsArray(jsonString: String): ArrayList<String> {
    return jsonString.getDataJSONFromServerJSONString()?.getCommandsArray() ?: ArrayList()
}

/**
 * The whole string must match, so an empty string or surrounding spaces make it invalid.
 */
fun String.isValidEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()
