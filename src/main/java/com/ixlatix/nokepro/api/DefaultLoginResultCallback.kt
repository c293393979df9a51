/*
 * Passes an (error, JSON) result to the completion unchanged, so the JSON reaches the caller even
 * when an error is set.
 */
package com.ixlatix.nokepro.api

import com.ixlatix.nokepro.models.NokeError

internal class DefaultLoginResultCallback(
    private val completion: (NokeError?, String?) -> Unit
) : (NokeError?, String) -> (Unit) {
    override fun invoke(error: NokeError?, jsonString: String) {
        completion(error, jsonString)
    }
}
