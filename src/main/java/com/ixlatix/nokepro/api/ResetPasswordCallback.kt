/*
 * Forwards a password reset result to the completion without change: the error and the raw body.
 */
package com.ixlatix.nokepro.api

import com.ixlatix.nokepro.models.NokeError

class ResetPasswordCallback(val completion: (error: NokeError?, jsonString: String) -> Unit): (NokeError?, String)->Unit {
    override fun invoke(error: NokeError?, jsonString: String) {
        completion(error, jsonString)
    }
}
