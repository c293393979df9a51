/*
 * Turns an upload's (error, JSON) result into the caller's completion. On error it logs and passes
 * no id; otherwise it passes the uuid it was built with and drops the JSON.
 */
package com.ixlatix.nokepro.api

import android.util.Log
import com.ixlatix.nokepro.models.NokeError

internal class ActivityUploadResultCallback(
    private val completion: (NokeError?, String?) -> Unit,
    private val uuid: String
) : (NokeError?, String) -> (Unit) {
    override fun invoke(error: NokeError?, jsonString: String) {
        if (null != error) {
            Log.d(ApiClient.TAG, "ACTIVITY UPLOAD ERROR: $error")
            completion(error, null)
        } else {
            completion(error, uuid)
        }
    }
}
