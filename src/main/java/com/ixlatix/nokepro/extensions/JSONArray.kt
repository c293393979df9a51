package com.ixlatix.nokepro.extensions

import org.json.JSONArray

/**
 * The Int under key in each object of the array, in order.
 */
fun JSONArray.map(key: String): List<Int> {
    val values = ArrayList<Int>()
    for (i in 0 until length()) {
        // Throws JSONException when an element is not an object or has no Int under key.
        values.add(getJSONObject(i).getInt(key))
    }
    return values
}

// Same JVM signature as the extension above.
@JvmName("mapArray")
fun map(jsonArray: JSONArray, key: String): List<Int> = jsonArray.map(key)
