/*
 * Callback for (error, body) responses that logs any error's message and then the raw body under
 * ApiClient's tag.
 */
package com.ixlatix.nokepro.api

import android.util.Log
import com.ixlatix.nokepro.models.NokeError

object UpdateLockLocationLogger : (NokeError?, String) -> Unit {
    override fun invoke(e: NokeError?, jsonString: String) {
        e?.let {
            Log.d(ApiClient.TAG, it.message)
        }

        Log.d(ApiClient.TAG, jsonString)
    }
}
