/*
 * Shows a tabbed list of activity logs, with one adapter per tab (all, lock, group) on a single
 * RecyclerView. Each adapter is filled only by its own database LiveData observer; fetchLogs
 * requests pages from the API but never touches the adapters itself. Scrolling near the end
 * requests the next page, and currentPage advances only when a request succeeds. setViews must run
 * before setScrollListener, because the scroll listener reads the layout manager that setViews
 * installs. Row taps open a detail screen, and accessory taps show a dialog built from
 * ActivityLogViewModel.
 */
package com.ixlatix.nokepro.ui.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.adapters.DataBinder
import com.ixlatix.nokepro.adapters.OnRecyclerViewItemClickListener
import com.ixlatix.nokepro.adapters.RecyclerViewAdapter
import com.ixlatix.nokepro.adapters.RecyclerViewCell
import com.ixlatix.nokepro.api.ApiClient
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.entities.ActivityType
import com.ixlatix.nokepro.database.entities.NokeLog
import com.ixlatix.nokepro.models.AccessoryTappedDelegate
import com.ixlatix.nokepro.ui.views.ActivityCell
import com.ixlatix.nokepro.view_models.ActivityLogViewModel

class LogsFragment : Fragment(), TabLayout.OnTabSelectedListener,
    OnRecyclerViewItemClickListener<NokeLog>, DataBinder<NokeLog>,
    AccessoryTappedDelegate {

    companion object {
        /**
         * Returns a fragment with an empty arguments bundle.
         */
        fun newInstance(): LogsFragment {
            val args = Bundle()
            val fragment = LogsFragment()
            fragment.arguments = args
            return fragment
        }

        val TAG: String = LogsFragment::class.java.simpleName
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var mLockActivityAdapter: RecyclerViewAdapter<NokeLog>
    private lateinit var mGroupActivityAdapter: RecyclerViewAdapter<NokeLog>
    private lateinit var mAllActivityAdapter: RecyclerViewAdapter<NokeLog>
    private lateinit var logTabLayout: TabLayout
    private lateinit var progressBar: ProgressBar

    private var mLockActivityLiveData: LiveData<List<NokeLog>>? = null
    private var mGroupActivityLiveData: LiveData<List<NokeLog>>? = null
    private var mAllActivityLiveData: LiveData<List<NokeLog>>? = null

    /**
     * totalItemCount and lastVisibleItem are overwritten on every scroll event. With
     * visibleThreshold 5 and 20 items, a fetch fires once the last visible position reaches 15,
     * because 20 <= 15 + 5.
     */
    var totalItemCount = 0
    private var currentPage = 1
    /**
     * Set before a request starts and cleared in its callback whether or not it succeeded, so
     * scrolling cannot start overlapping requests.
     */
    private var fetchInProgress = false
    val visibleThreshold = 5
    /**
     * Stays false until the first successful fetch, so scroll paging cannot begin before page 1
     * has loaded.
     */
    var itemsSet = false
    var lastVisibleItem = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_logs, container, false)
        setViews(view)
        setScrollListener()
        return view
    }

    private fun setViews(view: View) {
        logTabLayout = view.findViewById(R.id.tabLayout)
        recyclerView = view.findViewById(R.id.logs_recycler_view)
        progressBar = view.findViewById(R.id.progress_bar)

        activity?.let {
            recyclerView.layoutManager = LinearLayoutManager(it)
            mAllActivityAdapter =
                RecyclerViewAdapter(
                    emptyList(),
                    this,
                    R.layout.activity_cell_layout,
                    this@LogsFragment
                )
            mLockActivityAdapter = RecyclerViewAdapter(
                emptyList(), this,
                R.layout.activity_cell_layout, this@LogsFragment
            )
            mGroupActivityAdapter = RecyclerViewAdapter(
                emptyList(), this,
                R.layout.activity_cell_layout, this@LogsFragment
            )
            recyclerView.adapter = mAllActivityAdapter
            // The first page is requested only when the fragment is attached to an activity.
            fetchLogs(currentPage)
        }
        logTabLayout.addOnTabSelectedListener(this)
        observeAllActivity()
        observeLockActivity()
        observeGroupActivity()
    }

    /**
     * On failure currentPage is left unchanged, so the next qualifying scroll retries the same
     * page. The progress bar is hidden through runOnUiThread because the callback may run off the
     * main thread.
     */
    private fun fetchLogs(page: Int) {
        progressBar.visibility = View.VISIBLE
        fetchInProgress = true
        activity?.let { activity ->
            ApiClient(activity).getLogs(page) { success ->
                if (success) {
                    itemsSet = true
                    currentPage++
                }
                fetchInProgress = false
                activity.runOnUiThread { progressBar.visibility = View.GONE }
            }
        }
    }

    private fun observeAllActivity() {
        activity?.let { activity ->
            mAllActivityLiveData?.removeObservers(activity)
            mAllActivityLiveData = null
            // Passing null as the type gives the unfiltered query used by the all tab.
            DatabaseHelper(activity).observeLogs(null) { liveData ->
                mAllActivityLiveData = liveData
                // LiveData.observe must be called on the main thread.
                activity.runOnUiThread {
                    // The observer is tied to the activity's lifecycle, not the fragment view's
                    // lifecycle, so it stays registered until the activity is destroyed.
                    liveData?.observe(activity, Observer { logs ->
                        logs?.let {
                            mAllActivityAdapter.setItems(it)
                        }
                    })
                }
            }
        }
    }

    /**
     * Same pattern as observeAllActivity, with the query filtered to ActivityType.Lock.
     */
    private fun observeLockActivity() {
        activity?.let { activity ->
            mLockActivityLiveData?.removeObservers(activity)
            mLockActivityLiveData = null
            DatabaseHelper(activity).observeLogs(ActivityType.Lock) { liveData ->
                mLockActivityLiveData = liveData
                activity.runOnUiThread {
                    liveData?.observe(activity, Observer { logs ->
                        logs?.let {
                            mLockActivityAdapter.setItems(it)
                        }
                    })
                }
            }
        }
    }

    /**
     * Same pattern as observeAllActivity, with the query filtered to ActivityType.Group.
     */
    private fun observeGroupActivity() {
        activity?.let { activity ->
            mGroupActivityLiveData?.removeObservers(activity)
            mGroupActivityLiveData = null
            DatabaseHelper(activity).observeLogs(ActivityType.Group) { liveData ->
                mGroupActivityLiveData = liveData
                activity.runOnUiThread {
                    liveData?.observe(activity, Observer { logs ->
                        logs?.let {
                            mGroupActivityAdapter.setItems(it)
                        }
                    })
                }
            }
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab or any position other than 0 to 2 leaves the current adapter in place. Every
        // adapter keeps its own items, so switching tabs needs no reload.
        when (tab?.position) {
            0 -> recyclerView.adapter = mAllActivityAdapter
            1 -> recyclerView.adapter = mLockActivityAdapter
            2 -> recyclerView.adapter = mGroupActivityAdapter
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    private fun setScrollListener() {
        // The check fails when setViews ran without an activity, because no layout manager was
        // set; in that case no paging listener is added.
        if (recyclerView.layoutManager is LinearLayoutManager) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // itemCount is the size of whichever adapter is currently shown, so the
                    // threshold applies to the active tab.
                    totalItemCount = layoutManager.itemCount
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition()

                    // Load the next page once the list is scrolled close to its end
                    if ((totalItemCount <= lastVisibleItem + visibleThreshold) && (!fetchInProgress) && itemsSet)
                    {
                        fetchLogs(currentPage)
                    }
                }
            })
        }
    }

    override fun onItemClick(item: NokeLog, position: Int?, cell: RecyclerViewCell<NokeLog>) {
        activity?.let { activity ->
            val detailIntent = Intent(activity, ActivityDetailActivity::class.java)
            // A log without an id is sent as 0.
            detailIntent.putExtra("activityId", item.logId ?: 0)
            startActivity(detailIntent)
        }
    }

    /**
     * Only holders whose cell is an ActivityCell are bound; any other cell is left unchanged. The
     * fragment passes itself as the accessory delegate, so accessory taps reach accessoryTapped.
     */
    override fun bindData(holder: RecyclerViewAdapter.ViewHolder<NokeLog>, item: NokeLog, position: Int?) {
        activity?.let { activity ->
            (holder.cell as? ActivityCell)?.let { cell ->
                val viewModel = ActivityLogViewModel(item, activity)
                cell.showData(item)
                cell.setAccessoryType(viewModel.getAccessoryType(), this)
            }
        }
    }

    /**
     * The item arrives untyped; anything that is not a NokeLog is ignored. The OK button has no
     * action beyond closing the dialog.
     */
    override fun accessoryTapped(item: Any?) {
        activity?.let { activity ->
            (item as? NokeLog)?.let { log ->
                val activityViewModel = ActivityLogViewModel(log, activity)
                AlertDialog.Builder(activity)
                    .setMessage(activityViewModel.getDetailDialogMessage())
                    .setPositiveButton(R.string.ok) { _, _ -> }
                    .create()
                    .show()
            }
        }
    }
}
