/*
 * Adapts a raw server response for lock profile callers by passing the error through unchanged and
 * reducing the body to a JSONObject, which may be null, via dataJSONFromServerJSONString.
 */
package com.ixlatix.nokepro.api

import com.ixlatix.nokepro.extensions.dataJSONFromServerJSONString
import com.ixlatix.nokepro.models.NokeError
import org.json.JSONObject

class LockProfileCallback(val completion: (error: NokeError?, lockProfileJSON: JSONObject?) -> Unit): (NokeError?, String)->Unit {
    override fun invoke(error: NokeError?, jsonString: String) {
        completion(error, jsonString.dataJSONFromServerJSONString)
    }
}
