/*
 * Lets the user tick days from a list of every Day value and returns the chosen day names as the
 * activity result. Preselected days arrive as enum names in the "days" extra. viewOnly hides the
 * done button and ignores taps. Taps toggle entries in selectedDays and redraw the list, and
 * bindData shows a check mark for each selected day.
 */
package com.ixlatix.nokepro.ui.groups

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.adapters.DataBinder
import com.ixlatix.nokepro.adapters.OnRecyclerViewItemClickListener
import com.ixlatix.nokepro.adapters.RecyclerViewAdapter
import com.ixlatix.nokepro.adapters.RecyclerViewCell
import com.ixlatix.nokepro.models.Day
import com.ixlatix.nokepro.ui.views.DayCell

class SelectDaysActivity : AppCompatActivity(),
    DataBinder<Day>,
    OnRecyclerViewItemClickListener<Day> {

    companion object {
        val TAG: String = SelectDaysActivity::class.java.simpleName
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: RecyclerViewAdapter<Day>
    private lateinit var doneButton: TextView

    private var selectedDays = mutableListOf<Day>()
    private var viewOnly = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_days)
        // The extras are read before setViews, because setViews uses viewOnly to hide the button.
        intent?.let { intent->
            if (intent.hasExtra("days")) {
                // Day.valueOf throws IllegalArgumentException if a name does not match any
                // constant.
                selectedDays = intent.getStringArrayListExtra("days")
                    ?.map { Day.valueOf(it) }?.toMutableList() ?: mutableListOf()
            }
            if (intent.hasExtra("viewOnly")) {
                viewOnly = intent.getBooleanExtra("viewOnly", false)
            }
        }
        setViews()
        setListeners()
        setAdapter()
    }

    private fun setViews() {
        recyclerView = findViewById(R.id.recycler_view)
        doneButton = findViewById(R.id.done_button)
        if (viewOnly) {
            doneButton.visibility = View.GONE
        }
    }

    private fun setListeners() {
        doneButton.setOnClickListener { doneTapped() }
    }

    private fun setAdapter() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The rows are every Day constant in declaration order, whatever the selection.
        adapter = RecyclerViewAdapter(Day.values().toList(), this, R.layout.day_cell, this)
        recyclerView.adapter = adapter
    }

    private fun doneTapped() {
        val intent = Intent()
        // The names follow the order of selection, e.g. preselected MONDAY then tapped FRIDAY
        // gives ["MONDAY", "FRIDAY"]. Leaving by back skips this, so no result data is set.
        intent.putExtra("days", ArrayList(selectedDays.map { it.name }))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun bindData(holder: RecyclerViewAdapter.ViewHolder<Day>, item: Day, position: Int?) {
        // A cell that is not a DayCell is left unbound.
        val cell = holder.cell as? DayCell ?: return
        cell.showData(item)
        cell.checkMark.visibility = if (selectedDays.contains(item)) View.VISIBLE else View.GONE
    }

    override fun onItemClick(item: Day, position: Int?, cell: RecyclerViewCell<Day>) {
        if (viewOnly) {
            return
        }
        if (selectedDays.contains(item)) {
            selectedDays.remove(item)
        } else {
            selectedDays.add(item)
        }
        // Every row is rebound so that each check mark matches selectedDays again.
        adapter.notifyDataSetChanged()
    }
}
