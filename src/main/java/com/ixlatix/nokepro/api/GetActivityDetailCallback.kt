/*
 * Parses the whole activity-detail reply into a JSONObject and hands it, with the error, to the
 * caller.
 */
package com.ixlatix.nokepro.api

import com.ixlatix.nokepro.models.NokeError
import org.json.JSONObject

internal class GetActivityDetailCallback(
    private val completion: (NokeError?, JSONObject) -> (Unit)
) : (NokeError?, String) -> (Unit) {
    override fun invoke(error: NokeError?, json: String) {
        // Throws if the reply isn't valid JSON.
        val details = JSONObject(json)
        completion(error, details)
    }
}
