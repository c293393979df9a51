/*
 * Forwards both the error and the raw response string to the completion without parsing either
 * one.
 */
package com.ixlatix.nokepro.api

import com.ixlatix.nokepro.models.NokeError

/**
 * @suppress
 */
internal class GroupProfileHandler(
        private val completion: (NokeError?, String) -> Unit
) : (NokeError?, String) -> Unit {

    /**
     * @suppress
     */
    override fun invoke(error: NokeError?, response: String) {
        completion.invoke(error, response)
    }
}
