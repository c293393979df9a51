/*
 * Shows stored lock devices in one RecyclerView as three lists: all devices, active devices and
 * devices with access. Each list has its own adapter, filled by a LiveData query from
 * DatabaseHelper. setViews builds the adapters and starts the three observers, and every observer
 * keeps pushing fresh lists into its adapter even while another tab is on screen, so switching
 * tabs only swaps recyclerView.adapter. Tapping a row opens LockPreviewFragment for that device,
 * and buttons inside a DeviceCell come back through buttonTapped to NokeDeviceController.
 */
package com.ixlatix.nokepro.ui.locks

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.LiveData
import com.google.android.material.tabs.TabLayout
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.adapters.DataBinder
import com.ixlatix.nokepro.adapters.OnRecyclerViewItemClickListener
import com.ixlatix.nokepro.adapters.RecyclerViewAdapter
import com.ixlatix.nokepro.adapters.RecyclerViewCell
import com.ixlatix.nokepro.controllers.NokeDeviceController
import com.ixlatix.nokepro.controllers.RequestType
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import com.ixlatix.nokepro.ui.views.DeviceCell

/**
 * The fragment is its own click listener, binder, cell-button listener and tab listener, so
 * callbacks from the adapters, cells and tabs all land in this class.
 */
class LocksFragment : Fragment(), OnRecyclerViewItemClickListener<PersistedNokeDevice>, DataBinder<PersistedNokeDevice>, DeviceCell.DeviceCellButtonTappedListener, TabLayout.OnTabSelectedListener {
    /**
     * Adapter for tab 0; the three adapters share one cell layout and differ only in which
     * LiveData fills them.
     */
    private lateinit var mAllLocksAdapter: RecyclerViewAdapter<PersistedNokeDevice>
    /**
     * Kept so the next observeLocks call can remove observers from it before subscribing again;
     * stays null until DatabaseHelper hands a LiveData back.
     */
    private var mAllLocksLiveData: LiveData<List<PersistedNokeDevice>>? = null
    private lateinit var mActiveLocksAdapter: RecyclerViewAdapter<PersistedNokeDevice>
    private var mActiveLocksLiveData: LiveData<List<PersistedNokeDevice>>? = null
    private lateinit var mAccessLocksAdapter: RecyclerViewAdapter<PersistedNokeDevice>
    private var mAccessLocksLiveData: LiveData<List<PersistedNokeDevice>>? = null
    private var currentTab = 0
    private lateinit var recyclerView: RecyclerView
    private lateinit var lockTabLayout: TabLayout

    companion object {
        /**
         * Arguments start as an empty Bundle; nothing in this class reads them.
         */
        fun newInstance() = LocksFragment().apply { arguments = Bundle() }
        val TAG = LocksFragment::class.java.simpleName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_locks, container, false)
        setViews(view)
        // observeLocks runs a second time here after setViews already called it; its
        // removeObservers step clears the earlier subscription if that LiveData has already
        // arrived.
        observeLocks()

        return view
    }

    private fun setViews(view: View) {
        lockTabLayout = view.findViewById(R.id.tabLayout)
        lockTabLayout.addOnTabSelectedListener(this)
        recyclerView = view.findViewById(R.id.locks_recycler_view)
        // The lateinit adapters and the layout manager are set only here, and only while an
        // activity is attached; the observers below write into these adapters.
        activity?.let {
            recyclerView.layoutManager = LinearLayoutManager(it)
            mAllLocksAdapter = RecyclerViewAdapter(
                    emptyList(),
                    this@LocksFragment,
                    R.layout.device_cell_layout,
                    this@LocksFragment
            )
            mActiveLocksAdapter = RecyclerViewAdapter(
                    emptyList(),
                    this@LocksFragment,
                    R.layout.device_cell_layout,
                    this@LocksFragment
            )
            mAccessLocksAdapter = RecyclerViewAdapter(
                    emptyList(),
                    this@LocksFragment,
                    R.layout.device_cell_layout,
                    this@LocksFragment
            )
            // Tab 0 (all locks) is shown first, matching position 0 in onTabSelected.
            recyclerView.adapter = mAllLocksAdapter
        }
        observeLocks()
        observeActiveLocks()
        observeDevicesWithAccess()
    }

    private fun observeLocks()
    {
        Log.d(TAG, "OBSERVE LOCKS")
        activity?.let { activity ->
            mAllLocksLiveData?.removeObservers(activity)
            mAllLocksLiveData = null
            val databaseHelper = DatabaseHelper(activity)
            // A null LiveData from the callback means nothing is observed and the adapter keeps
            // its current items.
            databaseHelper.observeDevices { livedata ->
                livedata?.let {
                    mAllLocksLiveData = it
                    // LiveData.observe must be called on the main thread, and the DatabaseHelper
                    // callback is not assumed to arrive there.
                    activity.runOnUiThread {
                        // The observer is tied to the activity's lifecycle, so updates stop when
                        // the activity is destroyed, not when this fragment's view is.
                        it.observe(activity, {
                            it?.let {
                                // Null emissions are skipped: an empty list clears the adapter,
                                // but null leaves it unchanged.
                                mAllLocksAdapter.setItems(it)
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Same pattern as observeLocks, with observeActiveDevices feeding mActiveLocksAdapter for tab
     * 1.
     */
    private fun observeActiveLocks() {
        Log.d(TAG, "OBSERVE ACTIVE LOCKS")
        activity?.let { activity ->
            mActiveLocksLiveData?.removeObservers(activity)
            mActiveLocksLiveData = null
            val databaseHelper = DatabaseHelper(activity)
            databaseHelper.observeActiveDevices { livedata ->
                livedata?.let {
                    mActiveLocksLiveData = it
                    activity.runOnUiThread {
                        it.observe(activity, {
                            it?.let {
                                mActiveLocksAdapter.setItems(it)
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Same pattern for devices with access, feeding mAccessLocksAdapter for tab 2; unlike the
     * other two, it writes no log line.
     */
    private fun observeDevicesWithAccess() {
        activity?.let { activity ->
            mAccessLocksLiveData?.removeObservers(activity)
            mAccessLocksLiveData = null
            val databaseHelper = DatabaseHelper(activity)
            databaseHelper.observeDevicesWithAccess { livedata ->
                livedata?.let {
                    mAccessLocksLiveData = it
                    activity.runOnUiThread {
                        it.observe(activity, {
                            it?.let {
                                mAccessLocksAdapter.setItems(it)
                            }
                        })
                    }
                }
            }
        }
    }

    override fun onItemClick(item: PersistedNokeDevice, position: Int?, cell: RecyclerViewCell<PersistedNokeDevice>)
    {
        Log.d(TAG, "Clicked")
        // The preview opens only while an activity is attached; position and cell are not used.
        activity?.let { _ ->
            item.let {
                val fragment = LockPreviewFragment()
                val bundle = Bundle().apply {
                    // The device is passed under the key "device"; putParcelable requires
                    // PersistedNokeDevice to be Parcelable.
                    putParcelable("device", it)
                }
                fragment.arguments = bundle
                // Shown through childFragmentManager with the tag "lock_preview", so the dialog
                // belongs to this fragment.
                fragment.show(childFragmentManager, "lock_preview")
            }
        }
    }

    override fun bindData(holder: RecyclerViewAdapter.ViewHolder<PersistedNokeDevice>, item: PersistedNokeDevice, position: Int?) {

        // Cells of any other type get neither data nor a listener.
        if (holder.cell is DeviceCell) {
            (holder.cell as DeviceCell).showData(item)
            (holder.cell as DeviceCell).listener = this
        }
    }

    /**
     * Called by a DeviceCell whose listener was set in bindData; it does nothing when no activity
     * is attached.
     */
    override fun buttonTapped(requestType: RequestType, item: PersistedNokeDevice) {
        activity?.let { context ->
            NokeDeviceController
                .getInstance(context)
                .connectToDevice(item, requestType, context)
        }
    }

    /**
     * Reselecting a tab does nothing, since its adapter is already attached.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Maps the tab index to an adapter. For example, the second tab (position 1) shows
        // mActiveLocksAdapter, while a null tab or any position past 2 leaves the current adapter
        // in place.
        when(tab?.position) {
            0 -> {
                //All Locks
                recyclerView.adapter = mAllLocksAdapter
            }
            1 -> {
                //Active Locks
                recyclerView.adapter = mActiveLocksAdapter
            }
            2 -> {
                // Access Locks
                recyclerView.adapter = mAccessLocksAdapter
            }
        }
    }

    private fun updateTableTab(title: String) {
    }
}
