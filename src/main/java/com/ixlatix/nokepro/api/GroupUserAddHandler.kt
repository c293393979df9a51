/*
 * Drops the response body and passes only the error, or null on success, to the completion.
 */
package com.ixlatix.nokepro.api

import com.ixlatix.nokepro.models.NokeError

/**
 * @suppress
 */
internal class GroupUserAddHandler(
        private val completion: (NokeError?) -> Unit
) : (NokeError?, String) -> Unit {

    /**
     * @suppress
     */
    override fun invoke(error: NokeError?, response: String) {
        completion.invoke(error)
    }
}
