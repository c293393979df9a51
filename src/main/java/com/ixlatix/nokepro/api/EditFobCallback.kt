/*
 * Forwards the edit-fob reply's error and raw JSON string unchanged to the caller's completion.
 */
package com.ixlatix.nokepro.api

import com.ixlatix.nokepro.models.NokeError

internal class EditFobCallback(private val completion: (NokeError?, String?) -> (Unit)) :
    (NokeError?, String) -> (Unit) {
    override fun invoke(error: NokeError?, jsonString: String) {
        completion(error, jsonString)
    }
}
