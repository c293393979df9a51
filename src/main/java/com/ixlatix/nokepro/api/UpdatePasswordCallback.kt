/*
 * Wraps an error-only completion as an (error, body) callback, dropping the body.
 */
package com.ixlatix.nokepro.api

import com.ixlatix.nokepro.models.NokeError

class UpdatePasswordCallback(val completion: (NokeError?) -> Unit) : (NokeError?, String) -> Unit {
    override fun invoke(e: NokeError?, jsonString: String) {
        completion(e)
    }
}
