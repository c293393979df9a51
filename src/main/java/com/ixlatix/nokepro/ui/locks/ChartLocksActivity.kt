/*
 * Lists saved locks whose lock state matches a chart key type passed in the launching intent. The
 * database helper hands back an observable list through a callback. The activity then observes
 * that list on the UI thread and pushes each update into the recycler adapter, which binds every
 * row as a DeviceCell. Tapping a row opens a lock preview dialog, and a cell's button starts a
 * controller connection for the requested action.
 */
package com.ixlatix.nokepro.ui.locks

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.adapters.DataBinder
import com.ixlatix.nokepro.adapters.OnRecyclerViewItemClickListener
import com.ixlatix.nokepro.adapters.RecyclerViewAdapter
import com.ixlatix.nokepro.adapters.RecyclerViewCell
import com.ixlatix.nokepro.controllers.NokeDeviceController
import com.ixlatix.nokepro.controllers.RequestType
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import com.ixlatix.nokepro.extensions.toLockState
import com.ixlatix.nokepro.ui.home.HomeFragment
import com.ixlatix.nokepro.ui.views.DeviceCell

class ChartLocksActivity : AppCompatActivity(), OnRecyclerViewItemClickListener<PersistedNokeDevice>, DataBinder<PersistedNokeDevice>, DeviceCell.DeviceCellButtonTappedListener {
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: RecyclerViewAdapter<PersistedNokeDevice>
    companion object {
        val TAG = ChartLocksActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chart_locks)
        setViews()
    }

    private fun setViews() {
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The list starts empty. Rows appear only after observeLocks delivers data, and they stay
        // empty if the intent has no chartKeyType extra.
        adapter = RecyclerViewAdapter(listOf(), this, R.layout.device_cell_layout, this)
        recyclerView.adapter = adapter
        intent?.let {
            if (it.extras != null) {
                if (it.hasExtra("chartKeyType")) {
                    // The extra is cast to HomeFragment.ChartKeyType, so a value of any other type
                    // under this key throws ClassCastException.
                    val chartKeyType = it.extras!!.get("chartKeyType") as HomeFragment.ChartKeyType
                    observeLocks(chartKeyType)
                }
            }
        }
    }

    private fun observeLocks(chartKeyType: HomeFragment.ChartKeyType) {
        // The callback may run off the main thread, so registering the observer is posted to the
        // UI thread. Passing this activity as owner ties the subscription to its lifecycle.
        DatabaseHelper(this).observeDevicesByLockState(chartKeyType.toLockState()) {
            it?.apply {
                runOnUiThread {
                    observe(this@ChartLocksActivity, Observer {
                        runOnUiThread {
                            it?.apply {
                                adapter.setItems(this)
                            }
                        }
                    })
                }
            }
        }
    }

    override fun bindData(holder: RecyclerViewAdapter.ViewHolder<PersistedNokeDevice>, item: PersistedNokeDevice, position: Int?) {
        (holder.cell as? DeviceCell)?.apply {
            showData(item)
            // Cells are reused across positions, so the listener is reassigned on every bind along
            // with the new data.
            listener = this@ChartLocksActivity
        }
    }

    override fun onItemClick(item: PersistedNokeDevice, position: Int?, cell: RecyclerViewCell<PersistedNokeDevice>) {
        item.let {
            val previewFragment = LockPreviewFragment()
            val args = Bundle()
            // The preview fragment reads the tapped device from its arguments under the "device"
            // key as a Parcelable.
            args.putParcelable("device", item)
            previewFragment.arguments = args
            previewFragment.show(supportFragmentManager, "lock_preview")
        }
    }

    override fun buttonTapped(requestType: RequestType, device: PersistedNokeDevice) {
        NokeDeviceController.getInstance(this).connectToDevice(device, requestType, this)
    }
}
