/*
 * Passes just the error from a delete-lock request to the caller, ignoring the reply text.
 */
package com.ixlatix.nokepro.api

import com.ixlatix.nokepro.models.NokeError

internal class DeleteLockCallback(private val completion: (NokeError?) -> Unit) :
    (NokeError?, String) -> (Unit) {
    override fun invoke(error: NokeError?, jsonString: String) {
        completion(error)
    }
}
