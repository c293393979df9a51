/*
 * Callback for taps on a row accessory; the tapped item may be null.
 */
package com.ixlatix.nokepro.models

interface AccessoryTappedDelegate {
    fun accessoryTapped(item: Any?)
}
