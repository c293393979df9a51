/*
 * Row views implement this, and the adapter calls showData to bind one item.
 */
package com.ixlatix.nokepro.adapters

interface RecyclerViewCell<T> {

    fun showData(item: T)

}
