/*
 * Shows stored lock devices in a list and lets the user pick locks, in one of three modes set by
 * intent extras. In multi-select mode, taps build up a list of ids that the done button returns.
 * In single-select mode, one tap returns one lockId. In view-only mode, only the passed ids are
 * shown and taps do nothing. The activity is its own adapter binder, click listener and search
 * listener. Search text is debounced by a Timer and reruns the fetch, and each fetch callback
 * replaces the device list on the UI thread.
 */
package com.ixlatix.nokepro.ui.locks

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
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import com.ixlatix.nokepro.ui.views.NokeCell
import java.util.Timer
import java.util.TimerTask

class SelectLocksActivity : AppCompatActivity(), OnRecyclerViewItemClickListener<PersistedNokeDevice>,
    DataBinder<PersistedNokeDevice>, SearchView.OnQueryTextListener {

    companion object {
        val TAG = SelectLocksActivity::class.java.simpleName
    }

    private val doneButton: TextView by lazy { findViewById(R.id.done_button) }
    private val searchView: SearchView by lazy { findViewById(R.id.search_view) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recycler_view) }

    private var selectSingle = false
    private var viewOnly = false
    /**
     * The lazy adapter first runs in setAdapter, while devices is still empty, so later results
     * reach it only through setItems.
     */
    private val adapter by lazy { RecyclerViewAdapter(devices, this, R.layout.noke_cell_layout, this) }

    private var devices = emptyList<PersistedNokeDevice>()
    /**
     * Holds lockId values: seeded from the "deviceIds" extra, toggled by taps and returned by
     * doneTapped.
     */
    private var selectedDeviceIds = mutableListOf<Int>()

    /**
     * Replaced on every keystroke, because a Timer that has been cancelled cannot schedule new
     * tasks.
     */
    private var searchTimer = Timer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_noke_item)

        // The extras must be read before setViews and fetchDevices, since both branch on
        // selectSingle and viewOnly.
        intent?.let {
            if (it.hasExtra("deviceIds")) {
                it.getIntegerArrayListExtra("deviceIds")?.let { ids -> selectedDeviceIds = ids.toMutableList() }
            }
            if (it.hasExtra("selectSingle")) selectSingle = it.getBooleanExtra("selectSingle", false)
            if (it.hasExtra("viewOnly")) viewOnly = it.getBooleanExtra("viewOnly", false)
        }

        setViews()
        setListeners()
        setAdapter()
        fetchDevices()
    }

    private fun setViews() {
        // Single-select finishes on the first tap and view-only ignores taps, so the done button
        // is shown only for multi-select.
        if (selectSingle || viewOnly) doneButton.visibility = View.GONE
    }

    private fun setListeners() {
        doneButton.setOnClickListener { doneTapped() }
        searchView.setOnQueryTextListener(this)
    }

    private fun setAdapter() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    /**
     * A null searchText loads the unfiltered set, and view-only limits results to
     * selectedDeviceIds in both branches; each callback posts the adapter update to the UI thread.
     */
    private fun fetchDevices(searchText: String? = null) {

        if (searchText == null) {
            if (viewOnly) {
                DatabaseHelper(this).fetchDevicesInArray(ArrayList(selectedDeviceIds)) {
                    devices = it ?: emptyList()
                    runOnUiThread { adapter.setItems(devices) }
                }
            } else {
                DatabaseHelper(this).getAllDevicesNoFobs {
                    devices = it ?: emptyList()
                    runOnUiThread { adapter.setItems(devices) }
                }
            }
        } else {
            if (viewOnly) {
                // A trailing % is appended to the search text, so "Fro" is passed as "Fro%", while
                // deviceSearch receives the raw text.
                DatabaseHelper(this).fetchDevicesInArray(ArrayList(selectedDeviceIds), "$searchText%") {
                    devices = it ?: emptyList()
                    runOnUiThread { adapter.setItems(devices) }
                }
            } else {
                DatabaseHelper(this).deviceSearch(searchText) {
                    devices = it ?: emptyList()
                    runOnUiThread { adapter.setItems(devices) }
                }
            }
        }
    }

    private fun doneTapped() {
        val intent = Intent()
        // Uses the same "deviceIds" key and ArrayList form that onCreate reads, so the result can
        // seed a later launch.
        intent.putExtra("deviceIds", ArrayList(selectedDeviceIds))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    // region Recycler View

    override fun onItemClick(item: PersistedNokeDevice, position: Int?, cell: RecyclerViewCell<PersistedNokeDevice>) {
        if (viewOnly) return
        // Rows whose lockId is null ignore taps.
        item.lockId?.let { lockId ->
            if (selectSingle) {
                val intent = Intent()
                intent.putExtra("lockId", lockId)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                // A second tap on the same row removes its id, and the check mark is updated on
                // the tapped cell directly instead of rebinding.
                if (selectedDeviceIds.contains(lockId)) {
                    selectedDeviceIds.remove(lockId)
                } else {
                    selectedDeviceIds.add(lockId)
                }
                (cell as? NokeCell)?.checkMark?.visibility = if (selectedDeviceIds.contains(lockId)) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Check marks are rebuilt from selectedDeviceIds on every bind, so recycled cells show the
     * current selection; the unlock button is hidden on this screen.
     */
    override fun bindData(holder: RecyclerViewAdapter.ViewHolder<PersistedNokeDevice>, item: PersistedNokeDevice, position: Int?) {
        holder.cell.showData(item)
        item.lockId?.let { lockId ->
            (holder.cell as? NokeCell)?.let {
                it.unlockButton.visibility = View.GONE
                it.checkMark.visibility = if (selectedDeviceIds.contains(lockId)) View.VISIBLE else View.GONE
            }
        }
    }

    //endregion

    override fun onQueryTextSubmit(query: String?) = true

    override fun onQueryTextChange(newText: String): Boolean {
        // Each keystroke cancels the pending search and schedules a new one 300 ms later, so
        // typing "abc" quickly runs a single fetch with "abc". Clearing the box passes "", not
        // null, so the search branch still runs.
        searchTimer.cancel()
        searchTimer = Timer()
        searchTimer.schedule(object : TimerTask() {
            override fun run() {
                fetchDevices(newText)
            }
        }, 300)
        return true
    }
}
