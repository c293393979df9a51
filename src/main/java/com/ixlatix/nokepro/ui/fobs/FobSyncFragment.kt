/*
 * Shows, in a bottom sheet, the active fobs from the database and lets a user with fob-management
 * rights start a sync on any of them. onCreateView finds the list view, attaches an adapter that
 * starts empty, then subscribes to the active-fob query. Each update replaces the adapter's items
 * through FobObserver, and bindData wires each row's button to syncFob, which hands the fob to the
 * shared device controller. When the list turns empty, the sheet closes itself and tells the
 * delegate.
 */
package com.ixlatix.nokepro.ui.fobs

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.adapters.DataBinder
import com.ixlatix.nokepro.adapters.OnRecyclerViewItemClickListener
import com.ixlatix.nokepro.adapters.RecyclerViewAdapter
import com.ixlatix.nokepro.adapters.RecyclerViewCell
import com.ixlatix.nokepro.controllers.NokeDeviceController
import com.ixlatix.nokepro.controllers.Permission
import com.ixlatix.nokepro.controllers.PermissionManager
import com.ixlatix.nokepro.controllers.RequestType
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import com.ixlatix.nokepro.ui.views.NokeCell

class FobSyncFragment : BottomSheetDialogFragment(), OnRecyclerViewItemClickListener<PersistedNokeDevice>, DataBinder<PersistedNokeDevice> {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: RecyclerViewAdapter<PersistedNokeDevice>

    /**
     * Told through viewDismissed when the sheet goes away; it stays null unless the host sets it.
     */
    var delegate: FobSyncFragmentDelegate? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_sync_fob, container, false)
        // Order matters: setAdapter and the observer read recyclerView and adapter, which are
        // lateinit and would throw if read before these calls set them.
        setViews(view)
        setAdapter()
        setObserver()

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        delegate?.viewDismissed()
    }

    fun setViews(view: View) {
        recyclerView = view.findViewById(R.id.recycler_view)
    }

    private fun setAdapter() {
        adapter = RecyclerViewAdapter(listOf(), this, R.layout.noke_cell_layout, this)
        // With no attached activity, the list gets neither a layout manager nor an adapter, so
        // nothing is shown.
        activity?.let {
            recyclerView.layoutManager = LinearLayoutManager(it)
            recyclerView.adapter = adapter
        }
    }

    private fun setObserver() {
        activity?.let { activity ->
            val databaseHelper = DatabaseHelper(activity)
            // The data arrives through a callback, so it is observed on the UI thread, bound to
            // the fragment's lifecycle, so it ends when the sheet is gone.
            databaseHelper.observeActiveFobs {data ->
                data?.let {
                    activity.runOnUiThread { data.observe(this@FobSyncFragment, FobObserver()) }
                }
            }
        }
    }

    override fun onItemClick(
        item: PersistedNokeDevice,
        position: Int?,
        cell: RecyclerViewCell<PersistedNokeDevice>
    ) {

    }

    override fun bindData(
        holder: RecyclerViewAdapter.ViewHolder<PersistedNokeDevice>,
        item: PersistedNokeDevice,
        position: Int?
    ) {
        activity?.let {
            // The click listener is set again on every bind because rows are recycled, so the
            // button syncs the fob now shown, not the one the row held before.
            holder.cell.showData(item)
            if (holder.cell is NokeCell) {
                val nokeCell = holder.cell as NokeCell
                nokeCell.unlockButton.setOnClickListener { syncFob(item) }
                val permissionManager = PermissionManager(it)
                // INVISIBLE rather than GONE keeps the button's space, so rows keep the same
                // layout for users without ManageFobs.
                nokeCell.unlockButton.visibility =
                    if (permissionManager.hasPermission(Permission.ManageFobs)) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    private inner class FobObserver: Observer<List<PersistedNokeDevice>> {
        override fun onChanged(t: List<PersistedNokeDevice>?) {
            activity?.let {
                it.runOnUiThread {
                    // A null list clears the rows but does not close the sheet, since only a
                    // non-null empty list dismisses: for example, [] clears and dismisses, while
                    // null only clears.
                    adapter.setItems(t ?: listOf())
                    // Close the sheet once there are no active fobs left to sync
                    if (t != null) {
                        if (t.isEmpty()) {
                            delegate?.viewDismissed()
                            dismiss()
                        }
                    }
                }
            }
        }
    }

    private fun syncFob(fob: PersistedNokeDevice) {
        Log.d(TAG, "sync fob tapped")
        activity?.let {
            val deviceController = NokeDeviceController.getInstance(it)
            // Connecting and the Sync request are left to the controller singleton; this fragment
            // neither waits for nor shows the result.
            deviceController.connectToDevice(fob, RequestType.Sync, it)
        }
    }

    interface FobSyncFragmentDelegate {
        fun viewDismissed()
    }

    companion object {
        val TAG: String = FobSyncFragment::class.java.simpleName
    }

}
