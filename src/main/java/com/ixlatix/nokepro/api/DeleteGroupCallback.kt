/*
 * Reports only the delete-group request's error to the caller; the reply body is discarded.
 */
package com.ixlatix.nokepro.api

import com.ixlatix.nokepro.models.NokeError

internal class DeleteGroupCallback(
    private val completion: (NokeError?) -> Unit
) : (NokeError?, String) -> (Unit) {
    override fun invoke(error: NokeError?, jsonString: String) = completion(error)
}
