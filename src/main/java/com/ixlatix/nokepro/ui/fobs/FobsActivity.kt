/*
 * Lists every stored fob in a pull-to-refresh screen, opens a detail sheet for a tapped fob and
 * lets permitted users start a sync from a row. On create it asks the API for fobs, builds the
 * list, hooks up pull-to-refresh and subscribes to the database's fob query. Rows are set only
 * from that query, never from an API callback. A user picked in another activity comes back
 * through onActivityResult and is passed on to the fob detail delegate.
 */
package com.ixlatix.nokepro.ui.fobs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.adapters.DataBinder
import com.ixlatix.nokepro.adapters.OnRecyclerViewItemClickListener
import com.ixlatix.nokepro.adapters.RecyclerViewAdapter
import com.ixlatix.nokepro.adapters.RecyclerViewCell
import com.ixlatix.nokepro.api.ApiClient
import com.ixlatix.nokepro.controllers.NokeDeviceController
import com.ixlatix.nokepro.controllers.Permission
import com.ixlatix.nokepro.controllers.PermissionManager
import com.ixlatix.nokepro.controllers.RequestType
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import com.ixlatix.nokepro.ui.views.NokeCell

class FobsActivity : AppCompatActivity(), OnRecyclerViewItemClickListener<PersistedNokeDevice>, DataBinder<PersistedNokeDevice> {

    private lateinit var recyclerView: RecyclerView
    lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var adapter: RecyclerViewAdapter<PersistedNokeDevice>

    /**
     * Receives the user chosen for the open fob detail; while it is null, a returned selection is
     * dropped.
     */
    var fobDetailFragmentDelegate: FobDetailFragmentDelegate? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fobs)

        // The callback is empty, so this first fetch fills no rows by itself; the rows come from
        // the database observer set up below.
        ApiClient(this).getFobs {  }

        setViews()
        setListeners()
        setObserver()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == SELECT_USER && resultCode == Activity.RESULT_OK) {
            data?.let {
                // Only the first id is used: a result of [42, 7] passes 42 on, while a missing or
                // empty list does nothing.
                val userIds = it.getIntegerArrayListExtra("userIds")
                userIds?.firstOrNull()?.let {
                    fobDetailFragmentDelegate?.userSelected(it)
                }
            }
        }
    }

    private fun setViews() {
        refreshLayout = findViewById(R.id.refresh_layout)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = RecyclerViewAdapter(listOf(), this, R.layout.noke_cell_layout, this)
        recyclerView.adapter = adapter
    }

    private fun setListeners() {
        refreshLayout.setOnRefreshListener {
            // Each pull creates a fresh client; the spinner is cleared on the UI thread when the
            // fetch calls back, and the rows change only through the observer.
            ApiClient(this).getFobs {
                runOnUiThread {
                    refreshLayout.isRefreshing = false
                }
            }
        }
    }

    private inner class FobObserver: Observer<List<PersistedNokeDevice>> {
        override fun onChanged(t: List<PersistedNokeDevice>?) {
            // A null emission is ignored and the current rows stay, unlike in the sync sheet,
            // which clears them.
            if (t != null) {
                runOnUiThread {
                    adapter.setItems(t)
                }
            }
        }
    }

    private fun setObserver() {
        val databaseHelper = DatabaseHelper(this)
        databaseHelper.observeFobs {
            it?.let {
                // The activity is the lifecycle owner, so the subscription follows this screen's
                // lifecycle and ends when it is destroyed.
                runOnUiThread { it.observe(this, FobObserver()) }
            }
        }
    }

    override fun onItemClick(
        item: PersistedNokeDevice,
        position: Int?,
        cell: RecyclerViewCell<PersistedNokeDevice>
    ) {
        item.let {
            val fragment = FobDetailFragment()
            val args = Bundle()
            // The fob travels as a Parcelable under the "fob" key in the fragment's arguments, and
            // the sheet is shown under the tag "detail".
            args.putParcelable("fob", it)
            fragment.arguments = args
            fragment.show(supportFragmentManager, "detail")
        }
    }

    override fun bindData(
        holder: RecyclerViewAdapter.ViewHolder<PersistedNokeDevice>,
        item: PersistedNokeDevice,
        position: Int?
    ) {
        holder.cell.showData(item)
        if (holder.cell is NokeCell) {
            val nokeCell = holder.cell as NokeCell
            // Set again on every bind because rows are recycled, so the button syncs the fob now
            // shown.
            nokeCell.unlockButton.setOnClickListener { syncFob(item) }
            val permissionManager = PermissionManager(this)
            nokeCell.unlockButton.visibility = if (permissionManager.hasPermission(Permission.ManageFobs)) View.VISIBLE else View.INVISIBLE
        }
    }

    fun syncFob(fob: PersistedNokeDevice) {
        val deviceController = NokeDeviceController.getInstance(this)
        deviceController.connectToDevice(fob, RequestType.Sync, this)
    }

    companion object {
        val TAG: String = FobsActivity::class.java.simpleName
        /**
         * Request code checked in onActivityResult; a user-picking activity must be started with
         * it for its "userIds" result to be used.
         */
        const val SELECT_USER = 1234
    }

}
