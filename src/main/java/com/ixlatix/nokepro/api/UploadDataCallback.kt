/*
 * Wraps an error-only completion as an (error, body) callback. It calls the completion first, then
 * logs the raw body.
 */
package com.ixlatix.nokepro.api

import android.util.Log
import com.ixlatix.nokepro.models.NokeError

class UploadDataCallback(private val completion: (NokeError?) -> Unit) : (NokeError?, String) -> Unit {
    override fun invoke(e: NokeError?, jsonString: String) {
        completion(e)
        Log.d(ApiClient.TAG, jsonString)
    }
}
