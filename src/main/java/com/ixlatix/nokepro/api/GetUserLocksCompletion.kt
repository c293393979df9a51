/*
 * Relays the lock fetch's end to an optional callback, doing nothing when it is null.
 */
package com.ixlatix.nokepro.api

/**
 * @suppress
 */
internal class GetUserLocksCompletion(private val completion: (() -> Unit)?) : () -> Unit {

    /**
     * @suppress
     */
    override fun invoke() {
        completion?.invoke()
    }
}
