/*
 * Turns an (error, body) response into the error plus the body's data object from
 * getDataJSONFromServerJSONString. The completion's data parameter is nullable.
 */
package com.ixlatix.nokepro.api

import com.ixlatix.nokepro.extensions.getDataJSONFromServerJSONString
import com.ixlatix.nokepro.models.NokeError
import org.json.JSONObject

class UserProfileCallback(private val completion: (NokeError?,
                                                  JSONObject?) -> Unit) : (NokeError?, String) -> Unit {
    override fun invoke(nokeError: NokeError?, jsonString: String) {
        val data = jsonString.getDataJSONFromServerJSONString()
        this.completion(nokeError, data)
    }
}
