/*
 * Turns a lock setup response into the list of command strings held at data.commands and passes
 * that list on with the error. When there is an error, the list stays empty and the body is never
 * read.
 */
package com.ixlatix.nokepro.api

import android.util.Log
import com.ixlatix.nokepro.models.NokeError
import org.json.JSONObject

class LockSetupCallback(private val completion: (NokeError?, ArrayList<String>) -> Unit): Function2<NokeError?, String, Unit> {
    override fun invoke(error: NokeError?, result: String) {
        Log.d(ApiClient.TAG,"Lock Setup: $result")

        var arraySize = 0
        val commandsArray = ArrayList<String>()

        if (error == null) {
            // Parsed only without an error, as a failed request's body may be empty or not JSON.
            val json = JSONObject(result)
            // getJSONObject and getJSONArray throw JSONException when their key is missing, so a
            // successful body must contain a data object holding a commands array.
            if (json.getJSONObject("data").getJSONArray("commands").length() > 0) {
                var currentDataArray = json.getJSONObject("data").getJSONArray("commands")

                arraySize = currentDataArray.length()
                if (arraySize > 0) repeat(arraySize) {
                    val currentCommand = currentDataArray.getString(it)

                    commandsArray.add(currentCommand)

                }
            }
        }

        // Runs on both paths: a body whose commands array holds two strings gives a two-element
        // list, and an error gives an empty list alongside it.
        completion.invoke(error, commandsArray)
    }
}
