/*
 * Passes the fob-assignment reply through unchanged: the error and raw JSON string go straight to
 * the caller's completion.
 */
package com.ixlatix.nokepro.api

import com.ixlatix.nokepro.models.NokeError

internal class AssignFobCallback(private val completion: (NokeError?, String?) -> Unit) :
    (NokeError?, String) -> (Unit) {
    override fun invoke(error: NokeError?, jsonString: String) {
        completion(error, jsonString)
    }
}
