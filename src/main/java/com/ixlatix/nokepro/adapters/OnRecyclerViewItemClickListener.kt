/*
 * Callbacks for a generic cell. Item click is required, while button click and long press do
 * nothing by default.
 */
package com.ixlatix.nokepro.adapters

interface OnRecyclerViewItemClickListener<T> {
    fun onItemClick(item: T, position: Int? = null, cell: RecyclerViewCell<T>)
    fun onButtonClick(item: T, position: Int? = null, cell: RecyclerViewCell<T>) {}
    fun onLongPress(item: T, position: Int? = null) {}
}
