/*
 * Lets BroadcastingView ask its owner to show or hide it.
 */
package com.ixlatix.nokepro.ui.views

interface BroadcastingViewDelegate {
    fun visibilityNeedsUpdated(visibility: Int)
}
