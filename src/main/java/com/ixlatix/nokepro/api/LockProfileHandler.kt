/*
 * Extracts the data JSON from the response and passes it, possibly null, to the completion
 * together with the error.
 */
package com.ixlatix.nokepro.api

import com.ixlatix.nokepro.extensions.getDataJSONFromServerJSONString
import com.ixlatix.nokepro.models.NokeError
import org.json.JSONObject

/**
 * @suppress
 */
internal class LockProfileHandler(
        private val completion: (NokeError?, JSONObject?) -> Unit
) : (NokeError?, String) -> Unit {

    /**
     * @suppress
     */
    override fun invoke(error: NokeError?, response: String) {
        // The response is parsed even when an error is reported, so the completion may receive
        // both an error and JSON.
        val json = getDataJSONFromServerJSONString(response)
        completion.invoke(error, json)
    }
}
