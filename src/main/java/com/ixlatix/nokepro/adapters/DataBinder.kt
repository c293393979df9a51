/*
 * A contract for filling a generic holder from one item and an optional position.
 */
package com.ixlatix.nokepro.adapters

interface DataBinder<T> {
    fun bindData(holder: RecyclerViewAdapter.ViewHolder<T>, item: T, position: Int?)
}
