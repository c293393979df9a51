/*
 * Shows the devices with access in a single row that scrolls sideways. It loads the current list
 * once, then watches a LiveData for changes. setUpObserver must be called with an activity and a
 * click listener. It builds the adapter from the first query, and only then subscribes a
 * DeviceObserver. Each change replaces the adapter's items and tells the delegate whether the view
 * should be shown.
 */
package com.ixlatix.nokepro.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.leanback.widget.HorizontalGridView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.adapters.OnRecyclerViewItemClickListener
import com.ixlatix.nokepro.adapters.RecyclerViewAdapter
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice

class BroadcastingView : LinearLayout {
    companion object {
        val TAG: String = BroadcastingView::class.java.simpleName
    }
    private lateinit var adapter: RecyclerViewAdapter<PersistedNokeDevice>
    private lateinit var gridView: HorizontalGridView
    var delegate: BroadcastingViewDelegate? = null
    var activity: AppCompatActivity? = null

    constructor(context: Context?): super(context)

    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * The LiveData subscription is made inside the first query's callback, so adapter is already
     * assigned before any onChanged calls setItems. A null list becomes an empty adapter.
     */
    fun setUpObserver(activity: AppCompatActivity, listener: OnRecyclerViewItemClickListener<PersistedNokeDevice>) {
        this.activity = activity
        // A span count of 1 with HORIZONTAL orientation gives one row of cells.
        gridView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false)
        DatabaseHelper(activity).activeDevicesWithAccess {
            devices ->
            adapter = RecyclerViewAdapter(devices ?: listOf(), listener, R.layout.broadcasting_recycler_view_cell)
            activity.runOnUiThread {
                gridView.adapter = adapter
            }
            DatabaseHelper(activity).observeActiveDevicesWithAccess {
                liveData ->
                activity.runOnUiThread {
                    // The activity is the lifecycle owner, so LiveData delivers updates only while
                    // the activity is active and drops the observer when the activity is
                    // destroyed.
                    liveData?.observe(activity, DeviceObserver())
                }
            }
        }
    }

    /**
     * This is an inner class so it can reach the view's adapter, activity and delegate.
     */
    inner class DeviceObserver : Observer<List<PersistedNokeDevice>> {
        override fun onChanged(devices: List<PersistedNokeDevice>?) {
            val roomDevices = devices ?: listOf()
            activity?.runOnUiThread {
                adapter.setItems(roomDevices)
            }
            // Zero devices hide the view with GONE, and for example three devices show it with
            // VISIBLE. With no delegate set, nothing is sent.
            delegate?.visibilityNeedsUpdated(if (roomDevices.isEmpty()) View.GONE else View.VISIBLE)
        }
    }


}
