/*
 * Passes only the error of a lock update request to the completion and drops the response body.
 */
package com.ixlatix.nokepro.api

import com.ixlatix.nokepro.models.NokeError

class UpdateLockCallback(val completion: (error: NokeError?) -> Unit): (NokeError?, String)->Unit {
    override fun invoke(error: NokeError?, jsonString: String) {
        completion(error)
    }
}
