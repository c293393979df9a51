/*
 * Handles a find-lock reply: when adding a lock, the whole reply is parsed and given to the
 * optional completion; otherwise it is only logged.
 */
package com.ixlatix.nokepro.api

import android.util.Log
import com.ixlatix.nokepro.models.NokeError
import org.json.JSONObject

internal class FindLockCallback(
    private val addingLock: Boolean,
    private val completion: ((JSONObject) -> (Unit))?
) : (NokeError?, String) -> Unit {
    override fun invoke(error: NokeError?, jsonString: String) {
        if (addingLock) completion?.invoke(JSONObject(jsonString))
        else Log.d("LOCKFIND", jsonString)
    }
}
