/*
 * Wraps a no-argument callback as a function object and runs it unchanged whenever invoked.
 */
package com.ixlatix.nokepro.api

/**
 * @suppress
 */
internal class GetFobsCompletionRelay(private val completion: () -> Unit) : () -> Unit {

    /**
     * @suppress
     */
    override fun invoke() {
        completion.invoke()
    }
}
