/*
 * Passes only the error from a delete-quick-click request to the caller; the reply text is unused.
 */
package com.ixlatix.nokepro.api

import com.ixlatix.nokepro.models.NokeError

internal class DeleteQuickClickCallback(
    private val completion: (NokeError?) -> Unit
) : (NokeError?, String) -> (Unit) {
    override fun invoke(error: NokeError?, jsonString: String) {
        completion(error)
    }
}
