/*
 * Forwards only the error to the quick-click completion, then logs the raw server reply under the
 * client's log tag.
 */
package com.ixlatix.nokepro.api

import android.util.Log
import com.ixlatix.nokepro.models.NokeError

internal class AssignQuickClickCallback(
    private val completion: (NokeError?) -> Unit
) : (NokeError?, String) -> (Unit) {
    override fun invoke(error: NokeError?, jsonString: String) {
        completion(error)
        Log.d(ApiClient.TAG, jsonString)
    }
}
