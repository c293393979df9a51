/*
 * Shared completion for fob-details requests that ignores the result.
 */
package com.ixlatix.nokepro.api

import com.ixlatix.nokepro.models.NokeError

internal object FobDetailsNoOpCallback : (NokeError?) -> Unit {
    override fun invoke(result: NokeError?) {}
}
