/*
 * Reports only the delete-user request's error to the caller and drops the reply body.
 */
package com.ixlatix.nokepro.api

import com.ixlatix.nokepro.models.NokeError

internal class DeleteUserCallback(private val completion: (NokeError?) -> (Unit)) :
    (NokeError?, String) -> (Unit) {
    override fun invoke(error: NokeError?, jsonString: String) {
        completion(error)
    }
}
