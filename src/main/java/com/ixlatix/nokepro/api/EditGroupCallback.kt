/*
 * Logs the group JSON this callback was built with, then passes only the request's error to the
 * caller.
 */
package com.ixlatix.nokepro.api

import android.util.Log
import com.ixlatix.nokepro.models.NokeError
import org.json.JSONObject

internal class EditGroupCallback(
    private val groupJson: JSONObject,
    private val completion: (NokeError?) -> (Unit)
) : (NokeError?, String) -> (Unit) {
    override fun invoke(error: NokeError?, jsonString: String) {
        Log.d(ApiClient.TAG, groupJson.toString())
        completion(error)
    }
}
