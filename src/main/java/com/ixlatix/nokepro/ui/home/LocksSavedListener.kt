/*
 * Single-method callback that implementers receive when locks are saved.
 */
package com.ixlatix.nokepro.ui.home

interface LocksSavedListener {
    fun locksSaved()
}
