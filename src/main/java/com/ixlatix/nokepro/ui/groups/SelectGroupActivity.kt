/*
 * Lets the user pick one group, or several, from the groups the database returns for the excluded
 * ids, and hands the choice back to the calling screen as the activity result. onCreate builds the
 * views, listeners and adapter first, then reads the extras and starts the fetch, whose callback
 * stores the full list in groups. Search filters that stored list, while selectedGroups is kept
 * apart from what is shown. In multi-select mode taps toggle the selection and Done returns
 * "groups"; otherwise one tap returns "group" at once.
 */
package com.ixlatix.nokepro.ui.groups

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.adapters.DataBinder
import com.ixlatix.nokepro.adapters.OnRecyclerViewItemClickListener
import com.ixlatix.nokepro.adapters.RecyclerViewAdapter
import com.ixlatix.nokepro.adapters.RecyclerViewCell
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.entities.NokeGroup
import com.ixlatix.nokepro.ui.views.NokeCell
import java.util.Locale

class SelectGroupActivity : AppCompatActivity(), OnRecyclerViewItemClickListener<NokeGroup>, SearchView.OnQueryTextListener, DataBinder<NokeGroup> {
    private lateinit var searchView: SearchView
    private lateinit var recyclerView: RecyclerView
    private lateinit var doneButton: TextView
    /**
     * What the adapter shows after a query; groups stays the full fetched list that every filter
     * starts from.
     */
    private var searchResults: List<NokeGroup> = listOf()
    private var groups: List<NokeGroup> = listOf()
    private var excludedIds: List<Int> = listOf()
    private lateinit var adapter: RecyclerViewAdapter<NokeGroup>
    /**
     * Kept apart from the shown list, so picks survive filtering; toggling and checkmarks rely on
     * NokeGroup equality through contains and remove.
     */
    private val selectedGroups: MutableList<NokeGroup> = mutableListOf()
    private var multiSelection: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_group)
        setViews()
        setListeners()
        setAdapter()
        // The adapter must exist before fetchGroups, because its callback calls adapter.setItems
        // on the lateinit field.
        intent?.let {
            // A missing extra falls back to an empty list.
            excludedIds = it.getIntegerArrayListExtra("excludedIds") ?: listOf()
            multiSelection = it.getBooleanExtra("multiSelect", false)

            if (multiSelection) {
                doneButton.visibility = View.VISIBLE
            }

            fetchGroups()
        }
    }

    private fun setViews() {
        searchView = findViewById(R.id.search_view)
        recyclerView = findViewById(R.id.recycler_view)
        doneButton = findViewById(R.id.done_button)
    }

    private fun setListeners() {
        searchView.setOnQueryTextListener(this)
        doneButton.setOnClickListener { doneTapped() }
    }

    private fun setAdapter() {
        // Starts empty until the fetch returns; this activity serves as both the binder and the
        // click listener.
        adapter = RecyclerViewAdapter<NokeGroup>(listOf(), this, R.layout.noke_cell_layout, this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    private fun doneTapped() {
        val returnIntent = Intent()
        // The intent extra needs an ArrayList, so the selection is copied; the order is the order
        // of taps.
        returnIntent.putParcelableArrayListExtra("groups", ArrayList(selectedGroups))
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    private fun fetchGroups() {
        DatabaseHelper(this).fetchGroupsNotInArray(excludedIds) {
            // A null result is treated as an empty list.
            groups = it ?: listOf()
            // Adapter updates are posted to the UI thread.
            runOnUiThread {
                adapter.setItems(groups)
            }
        }
    }

    override fun bindData(holder: RecyclerViewAdapter.ViewHolder<NokeGroup>, item: NokeGroup, position: Int?) {
        (holder.cell as? NokeCell)?.let {
            it.showData(item)
            // Set in both cases because cells are recycled; otherwise a reused cell could keep
            // another group's checkmark.
            it.checkMark.visibility = if (selectedGroups.contains(item)) View.VISIBLE else View.GONE
         }
    }

    override fun onItemClick(item: NokeGroup, position: Int?, cell: RecyclerViewCell<NokeGroup>) {
        if (multiSelection) {
            if (selectedGroups.contains(item)) {
                selectedGroups.remove(item)
            } else {
                selectedGroups.add(item)
            }
            // Rebinds all visible cells so bindData redraws the checkmarks.
            adapter.notifyDataSetChanged()
        } else {
            val returnIntent = Intent()
            returnIntent.putExtra("group", item)
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        }
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        newText?.let {
            // Always filters groups, not the previous results, so deleting characters widens the
            // list again; e.g. "DOOR" matches a group named "Back door" by lowercase substring.
            searchResults = if (it == "") groups else groups.filter { item -> item.name.lowercase(Locale.getDefault()).contains(newText.lowercase(Locale.getDefault())) }
            adapter.setItems(searchResults)
        }
        return true
    }

    /**
     * Submitting does nothing extra, since filtering already runs on every keystroke.
     */
    override fun onQueryTextSubmit(query: String?): Boolean { return true }
}
