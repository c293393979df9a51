/*
 * Shows the locks that belong to a group and filters them by lock name as the search text changes.
 * Users with the ManageGroups permission can add locks through a picker screen or remove one by
 * tapping it. Lock ids arrive in the launching intent as "deviceIds", are resolved to device
 * records through DatabaseHelper and handed to the adapter. Each add or remove sends the full new
 * id list through ApiClient.editGroup, and deviceIds is replaced and refetched only once that call
 * succeeds. Without a "group" extra, saves do nothing.
 */
package com.ixlatix.nokepro.ui.groups

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.adapters.DataBinder
import com.ixlatix.nokepro.adapters.OnRecyclerViewItemClickListener
import com.ixlatix.nokepro.adapters.RecyclerViewAdapter
import com.ixlatix.nokepro.adapters.RecyclerViewCell
import com.ixlatix.nokepro.api.ApiClient
import com.ixlatix.nokepro.controllers.Permission
import com.ixlatix.nokepro.controllers.PermissionManager
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.entities.NokeGroup
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import com.ixlatix.nokepro.extensions.addList
import com.ixlatix.nokepro.extensions.asyncToast
import com.ixlatix.nokepro.models.NokeError
import com.ixlatix.nokepro.ui.locks.SelectLocksActivity
import com.ixlatix.nokepro.ui.views.NokeCell
import org.json.JSONObject

class GroupLocksActivity : AppCompatActivity(),
        OnRecyclerViewItemClickListener<PersistedNokeDevice>,
        DataBinder<PersistedNokeDevice>,
        SearchView.OnQueryTextListener
{
    private lateinit var addButton: FloatingActionButton
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: RecyclerViewAdapter<PersistedNokeDevice>
    private lateinit var searchView: SearchView

    // Unfiltered fetched records; search always filters from this list, so the adapter may be
    // showing only a subset of it.
    private var devices: List<PersistedNokeDevice> = emptyList()
    // The lock ids as last confirmed by the server. They are sent on save and excluded from the
    // picker.
    private var deviceIds: List<Int> = emptyList()
    private var group: NokeGroup? = null

    companion object {
        val TAG: String = GroupLocksActivity::class.java.simpleName

        /**
         * Request code that ties the picker's result back to onActivityResult.
         */
        const val SELECT_LOCKS = 10
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_locks)

        // The views must be found before the adapter and listeners use these lateinit fields. The
        // adapter must exist before fetchLocks calls setItems.
        setViews()
        setAdapter()
        setListeners()

        intent?.let {
            if (intent.hasExtra("deviceIds")) {
                val ids = intent.getIntegerArrayListExtra("deviceIds")
                this.deviceIds = ids?.toList() ?: emptyList()
                this.fetchLocks()
            }
            if (intent.hasExtra("group")) {
                this.group = intent.getParcelableExtra("group")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK && data != null) {
            when (requestCode) {
                SELECT_LOCKS -> {
                    val returnedIds = data.getIntegerArrayListExtra("deviceIds")?.toList() ?: emptyList()
                    // This merges without duplicates and keeps the first-seen order, e.g.
                    // deviceIds [3,5] plus returned [5,7] gives [3,5,7].
                    val newDeviceIds = (deviceIds + returnedIds).distinct()

                    // deviceIds is not changed here; saveLocks assigns it only after the server
                    // accepts the list.
                    this.saveLocks(newDeviceIds)

                }
            }
        }
    }

    private fun setListeners() {
        addButton.setOnClickListener { addTapped() }
        searchView.setOnQueryTextListener(this)
    }

    private fun setAdapter() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = RecyclerViewAdapter(devices, this, R.layout.noke_cell_layout, this)
        recyclerView.adapter = adapter
    }

    private fun setViews() {
        addButton = findViewById(R.id.add_button)
        searchView = findViewById(R.id.search_view)
        recyclerView = findViewById(R.id.recycler_view)

        //Hide Add button if they don't have proper permissions
        if (PermissionManager(this).hasPermission(Permission.ManageGroups)) {
            addButton.visibility = View.VISIBLE
        } else {
            addButton.visibility = View.GONE
        }
    }

    private fun fetchLocks() {
        Log.d(TAG, deviceIds.toString())
        // A null result is treated as an empty list. The adapter update is posted with
        // runOnUiThread because the callback may not run on the main thread.
        DatabaseHelper(this).fetchDevicesInArray(ArrayList(deviceIds)) { devices ->
            this.devices = devices ?: emptyList()
            runOnUiThread { this.adapter.setItems(this.devices) }
        }
    }

    private fun removeDeviceDialog(device: PersistedNokeDevice) {
        // Devices without a lockId get no dialog, since there is no id to remove.
        device.lockId?.let {
            val builder: AlertDialog.Builder =
                    AlertDialog.Builder(this)
                    .setTitle(R.string.remove_lock_title)
                    .setMessage(R.string.remove_lock_message)
                    .setPositiveButton(R.string.remove) { _,_ ->
                        val newList = deviceIds.filter { id -> id != device.lockId }
                        this.saveLocks(newList)
                    }
                    .setNegativeButton(R.string.cancel) { _,_ -> }

            builder.create().show()
        }
    }

    // -> OnRecyclerViewItemClickListener<PersistedNokeDevice>
    override fun onItemClick(item: PersistedNokeDevice, position: Int?, cell: RecyclerViewCell<PersistedNokeDevice>) {
        // Without ManageGroups permission, a tap does nothing.
        if (PermissionManager(this).hasPermission(Permission.ManageGroups)) {
            this.removeDeviceDialog(item)
        }
    }

    override fun bindData(holder: RecyclerViewAdapter.ViewHolder<PersistedNokeDevice>, item: PersistedNokeDevice, position: Int?) {
        holder.cell.showData(item)

        // The unlock button is hidden on any row whose item has a lockId.
        if (item.lockId != null) {
            (holder.cell as? NokeCell)?.unlockButton?.visibility = View.GONE
        }
    }

    private fun addTapped() {
        val intent = Intent(this, SelectLocksActivity::class.java)
        // The picker gets the current ids so it can leave out locks already in the group.
        intent.putIntegerArrayListExtra("excludedIds", ArrayList(deviceIds))
        startActivityForResult(intent, SELECT_LOCKS)
    }

    private fun saveLocks(newIds: List<Int>) {
        group?.let { group ->
            val json = JSONObject().also {
                // Every save sends the group's userIds along with the full lockIds list, so the
                // request carries the whole lock set rather than a change.
                it.addList("userIds", group.userIds ?: emptyList<Int>())
                it.put("name", group.name)
                it.put("id", group.groupId)
                it.addList("lockIds", newIds)
            }

            // On error the message is shown as a toast and deviceIds keeps its old value. On
            // success the list is refetched and fully replaces what the adapter shows, even while
            // a search query is active.
            ApiClient(this).editGroup(json) { error: NokeError? ->
                if (error != null) {
                    this.asyncToast(error.message)
                } else {
                    deviceIds = newIds
                    this.fetchLocks()
                }
            }
        }
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Submitting does nothing extra, because filtering already happens on each text change.
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        newText?.let {
            if (it == "") {
                this.adapter.setItems(this.devices)
            } else {
                // Case-insensitive substring match on lockName, e.g. "Gate" matches "front gate".
                // Clearing the text restores the full list.
                val filterData = this.devices.filter { (it.lockName.toLowerCase().contains(newText.toLowerCase()) ) }
                this.adapter.setItems(filterData)
            }
        }

        return true
    }

}
