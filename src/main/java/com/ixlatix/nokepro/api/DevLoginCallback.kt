/*
 * Forwards a login reply's error and raw JSON string, unchanged, to a completion that accepts a
 * nullable string.
 */
package com.ixlatix.nokepro.api

import com.ixlatix.nokepro.models.NokeError

internal class DevLoginCallback(
    private val completion: (NokeError?, String?) -> Unit
) : (NokeError?, String) -> (Unit) {
    override fun invoke(error: NokeError?, jsonString: String) {
        completion(error, jsonString)
    }
}
