/*
 * Lets an implementer receive the id of a selected user.
 */
package com.ixlatix.nokepro.ui.fobs

interface FobDetailFragmentDelegate {
    fun userSelected(userId: Int)
}
