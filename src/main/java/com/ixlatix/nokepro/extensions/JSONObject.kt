package com.ixlatix.nokepro.extensions

import org.json.JSONArray
import org.json.JSONObject

/**
 * The "commands" array of strings, or null when the object has none.
 */
val JSONObject.commandsArray: ArrayList<String>?
    @JvmName("commandsArrayProperty")
    get() {
        // optJSONArray also gives null when "commands" holds something other than an array.
        val array = optJSONArray("commands") ?: return null
        val commands = ArrayList<String>()
        for (i in 0 until array.length()) {
            commands.add(array.getString(i))
        }
        return commands
    }

/**
 * Like commandsArray, but an object without "commands" gives an empty list.
 */
fun JSONObject.getCommandsArray(): ArrayList<String> = commandsArray ?: ArrayList()

/**
 * Replaces any value already under key with an array of the list's elements.
 */
fun <T> JSONObject.putList(key: String, list: List<T>) {
    put(key, JSONArray(list))
}

fun <T> JSONObject.addList(key: String, list: List<T>) = putList(key, list)

/**
 * Null when the key is missing or holds JSON null.
 */
fun JSONObject.getOptionalString(key: String): String? = if (isNull(key)) null else getString(key)

fun JSONObject.getOptionalJsonArray(key: String): JSONArray? = optJSONArray(key)
