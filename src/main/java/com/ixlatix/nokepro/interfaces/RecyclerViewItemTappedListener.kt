/*
 * Callback for taps on list items, with an optional button handler that does nothing by default.
 */
package com.ixlatix.nokepro.interfaces

interface RecyclerViewItemTappedListener {

    fun itemTapped(item: Any)
    fun buttonTapped(item: Any, action: ButtonTappedAction) {}

    enum class ButtonTappedAction {
        Unlock
    }

}
