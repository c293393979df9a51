/*
 * Lists NokeGroup rows in a RecyclerView using the noke_item_layout cell, showing each group's
 * name, its status and its lock count. Names and status appear in upper case. setGroups replaces
 * the list as a whole and redraws every row. No tap handling is attached to the rows here.
 */
package com.ixlatix.nokepro.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.database.entities.NokeGroup
import java.util.Locale

class GroupTableAdapter(groups: List<NokeGroup>, val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the list exactly as it was passed in, because assignment stores the reference rather
     * than a copy.
     */
    private var groups : List<NokeGroup> = emptyList()

    init {
        this.groups = groups
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val layout = view.findViewById<LinearLayout>(R.id.cell_layout)
        val name = view.findViewById<TextView>(R.id.name_view)
        val status = view.findViewById<TextView>(R.id.detail_view)
        val image: ImageView = view.findViewById(R.id.image_view)
        val initials = view.findViewById<TextView>(R.id.initials)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.noke_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       bindData(holder, groups[position])
    }

    override fun getItemCount(): Int {
        return groups.size
    }

    private fun bindData(holder: RecyclerView.ViewHolder, item: Any?) {
        val vh = holder as ViewHolder
        // Items that are not a NokeGroup leave the holder untouched. onBindViewHolder only ever
        // passes entries from `groups`.
        if (item is NokeGroup) {
            vh.name.text = item.name.uppercase(Locale.getDefault())
            vh.status.text = item.status.uppercase(Locale.getDefault())
            // The initials view shows the group's lock count as text, so 3 locks appear as "3".
            vh.initials.text = item.lockCount.toString()

            // Every group gets the same nokeGreen image background, whatever its status.
            vh.image.setBackgroundColor(ContextCompat.getColor(context, R.color.nokeGreen))

        }
    }

    /**
     * Swaps in the new list and redraws all rows, with no diffing between the old and new lists.
     */
    public fun setGroups(groups: List<NokeGroup>) {
        this@GroupTableAdapter.groups = groups
        notifyDataSetChanged()
    }

}
