/*
 * Shows every time zone ID from TimeZone.getAvailableIDs in a searchable list and returns the
 * tapped ID to the caller as "selectedTimeZone". The list is built once per activity instance.
 * Each query filters it by lowercase substring and hands the result to the adapter. Cells show
 * underscores as spaces, but the raw ID is what gets returned.
 */
package com.ixlatix.nokepro.ui.groups

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.adapters.DataBinder
import com.ixlatix.nokepro.adapters.OnRecyclerViewItemClickListener
import com.ixlatix.nokepro.adapters.RecyclerViewAdapter
import com.ixlatix.nokepro.adapters.RecyclerViewCell
import com.ixlatix.nokepro.ui.views.DayCell
import java.util.Locale
import java.util.TimeZone

class SelectTimeZoneActivity : AppCompatActivity(), OnRecyclerViewItemClickListener<String>, DataBinder<String>, SearchView.OnQueryTextListener {
    private lateinit var adapter: RecyclerViewAdapter<String>
    private lateinit var searchView: SearchView
    private lateinit var recyclerView: RecyclerView
    private val timeZones = listOf(*TimeZone.getAvailableIDs())
    /**
     * Starts as the full list, so all zones are visible before any query.
     */
    private var searchResults: List<String> = timeZones

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_time_zone)
        setViews()
        setListeners()
        setAdapter()
    }

    private fun setViews() {
        searchView = findViewById(R.id.search_view)
        recyclerView = findViewById(R.id.recycler_view)
    }

    private fun setListeners() {
        searchView.setOnQueryTextListener(this)
    }

    private fun setAdapter() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Receives searchResults, which is the full list at this point; it runs after setViews,
        // which assigns recyclerView.
        adapter = RecyclerViewAdapter(searchResults, this, R.layout.day_cell, this)
        recyclerView.adapter = adapter
    }

    /**
     * Display text only: "America/New_York" shows as "America/New York". A cell that is not a
     * DayCell is left unchanged.
     */
    override fun bindData(holder: RecyclerViewAdapter.ViewHolder<String>, item: String, position: Int?) {
        (holder.cell as? DayCell)?.textView?.text = item.replace("_", " ")
    }

    override fun onItemClick(item: String, position: Int?, cell: RecyclerViewCell<String>) {
        val returnIntent = Intent()
        // Returns the unaltered ID, not the displayed text, so the caller gets a value
        // TimeZone.getTimeZone accepts.
        returnIntent.putExtra("selectedTimeZone", item)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        if (newText != null) {
            searchResults = if (newText == "") {
                timeZones
            } else {
                // The match is against the raw ID, so "york" finds "America/New_York".
                timeZones.filter { it.lowercase(Locale.getDefault()).contains(newText.lowercase(Locale.getDefault())) }
            }
            adapter.setItems(searchResults)
        }
        return true
    }

    /**
     * Submitting adds nothing, because filtering already happens as text changes.
     */
    override fun onQueryTextSubmit(query: String?): Boolean { return true }
}
