/*
 * Shows a list as RecyclerView rows, all inflated from one layout whose root implements
 * RecyclerViewCell. When the list is empty and headerString is set, a single header row appears
 * instead. Each row is filled by the optional DataBinder or by the cell's showData, and taps go to
 * the listener. setItems redraws everything, while updateItems applies a precomputed DiffUtil
 * result.
 */
package com.ixlatix.nokepro.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewAdapter<T>(private var items: List<T>,
                             private val onRecyclerViewItemClickListener: OnRecyclerViewItemClickListener<T>?,
                             private val layoutId: Int,
                             private val dataBinder: DataBinder<T>? = null): RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder<T>>() {


    /**
     * The cell keeps the RecyclerViewCell type, so binding can call showData without casting
     * again.
     */
    class ViewHolder<T> constructor(view: RecyclerViewCell<T>): RecyclerView.ViewHolder(view as View){
        var cell = view
    }

    companion object {
        const val HEADER = 0
        const val CELL = 1
    }

    var headerString: String? = null

    override fun getItemViewType(position: Int): Int {
        // For example, an empty list with a header gives one HEADER row; any other state makes
        // every row CELL.
        return if (items.isEmpty() && headerString != null) HEADER else CELL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<T> {

        // Header rows use the same layout, and its root view must implement RecyclerViewCell.
        return ViewHolder<T>(LayoutInflater.from(parent.context).inflate(layoutId, parent, false) as RecyclerViewCell<T>)
    }


    override fun onBindViewHolder(holder: ViewHolder<T>, position: Int) {

        // The row's current position is read at tap time, as rows moved by updateItems are not
        // rebound; a header row or a row being removed has no item.
        (holder.cell as View).setOnClickListener {
            val currentPosition = holder.bindingAdapterPosition
            if (currentPosition in items.indices) onRecyclerViewItemClickListener?.onItemClick(items.get(currentPosition), currentPosition, holder.cell)
        }

        (holder.cell as View).setOnLongClickListener {
            val currentPosition = holder.bindingAdapterPosition
            if (currentPosition in items.indices) onRecyclerViewItemClickListener?.onLongPress(items.get(currentPosition), currentPosition)
            // The long press is consumed only when a listener exists.
            onRecyclerViewItemClickListener != null
        }

        // The header row of an empty list has no item to show.
        if (getItemViewType(position) == HEADER) return

        if (dataBinder != null) {
            dataBinder.bindData(holder, items.get(position), position)
        } else {
            holder.cell.showData(items.get(position))
        }

    }

    override fun getItemCount(): Int {
        // This must agree with getItemViewType: an empty list with a header gives a count of 1.
        return if (items.isEmpty() && headerString != null) 1 else items.size
    }

    fun setItems(items: List<T>) {
        this.items = items
        this.notifyDataSetChanged()
    }



    fun getItems(): List<T> {
        return this.items
    }

    fun updateItems(newItems: List<T>, result: DiffUtil.DiffResult) {
        this.items = newItems
        // The list is swapped before dispatch so that rebinds read newItems, and the result must
        // describe the change from the old items to newItems.
        result.dispatchUpdatesTo(this)
    }

}
