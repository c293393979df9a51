/*
 * Shows the signed-in account's users and access groups in one list, with tabs choosing which
 * adapter the RecyclerView shows. onCreateView inflates the layout, setViews wires the swipe, tabs
 * and both adapters and then subscribes to database LiveData, and refreshGroupsAndUsers asks the
 * API for fresh data according to the user's permissions. Database changes then reach the adapters
 * through the observers, not through the refresh call. Tapping a row opens a user detail dialog or
 * a group detail activity, depending on the row's type.
 */
package com.ixlatix.nokepro.ui.users

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.adapters.OnRecyclerViewItemClickListener
import com.ixlatix.nokepro.adapters.RecyclerViewAdapter
import com.ixlatix.nokepro.adapters.RecyclerViewCell
import com.ixlatix.nokepro.api.ApiClient
import com.ixlatix.nokepro.controllers.Permission
import com.ixlatix.nokepro.controllers.PermissionManager
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.entities.NokeGroup
import com.ixlatix.nokepro.database.entities.NokeUser
import com.ixlatix.nokepro.helpers.SharedPreferencesHelper
import com.ixlatix.nokepro.ui.groups.GroupDetailActivity

class UsersFragment : Fragment(), OnRecyclerViewItemClickListener<Any> {

    lateinit var mGroupTableAdapter: RecyclerViewAdapter<Any>
    private lateinit var swipeContainer: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var userTabLayout: TabLayout

    private lateinit var mUserTableAdapter: RecyclerViewAdapter<Any>
    private var mUserLiveData: LiveData<List<NokeUser>>? = null
    private var mGroupLivedata: LiveData<List<NokeGroup>>? = null

    companion object {

        /**
         * Attaches an empty arguments Bundle; no values are passed in.
         */
        fun newInstance(): UsersFragment {
            return UsersFragment().apply {
                arguments = Bundle().apply {
                }
            }
        }

        val TAG: String = UsersFragment::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_users, container, false)

        setViews(rootView)
        refreshGroupsAndUsers()
        return rootView
    }

    private fun setViews(view: View) {

        userTabLayout = view.findViewById(R.id.tabLayout)
        swipeContainer = view.findViewById(R.id.swipe_container)
        recyclerView = view.findViewById(R.id.users_recycler_view)

        swipeContainer.setOnRefreshListener {
            refreshGroupsAndUsers()
        }

        activity?.let {
            recyclerView.layoutManager = LinearLayoutManager(it)
            // Both adapters share one RecyclerView and each keeps its own items, so switching tabs
            // only swaps the attached adapter without reloading data. The user adapter is shown
            // first.
            mUserTableAdapter = RecyclerViewAdapter(emptyList(), this, R.layout.noke_cell_layout)
            mGroupTableAdapter = RecyclerViewAdapter(emptyList(), this, R.layout.noke_cell_layout)
            recyclerView.adapter = mUserTableAdapter
        }

        userTabLayout.addOnTabSelectedListener(object :
            TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Matches the visible tab label, so these literals must equal the tab texts in the
                // layout; any other label leaves the current adapter in place.
                when (tab?.text) {
                    "Users" -> recyclerView.adapter = mUserTableAdapter
                    "Access Groups" -> recyclerView.adapter = mGroupTableAdapter
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })

        observeUsers()
        observeGroups()
    }

    private fun observeUsers() {
        activity?.let {
            // Drops the earlier subscription before making a new one, so repeated calls never
            // leave two observers feeding the same adapter.
            mUserLiveData?.removeObservers(it)
            mUserLiveData = null
            DatabaseHelper(it).observeUsers { users ->
                mUserLiveData = users
                // LiveData.observe must be called on the main thread, hence the hop. The observer
                // is tied to the activity's lifecycle, not to this fragment's view.
                it.runOnUiThread {
                    // A null list is shown as an empty table.
                    users?.observe(it) { items ->
                        mUserTableAdapter.setItems(items ?: emptyList())
                    }
                }
            }
        }
    }

    private fun observeGroups() {
        activity?.let {
            // Groups follow the same reset as users.
            mGroupLivedata?.removeObservers(it)
            mGroupLivedata = null
            DatabaseHelper(it).observeGroups { groups ->
                mGroupLivedata = groups
                it.runOnUiThread {
                    groups?.observe(it) { items ->
                        mGroupTableAdapter.setItems(items ?: emptyList())
                    }
                }
            }
        }
    }

    /**
     * Groups are fetched only with ManageGroups. For users, ManageUsers fetches everyone; failing
     * that, any of three narrower rights fetches only the signed-in user's groups; with none of
     * these, local groups and users are pruned instead.
     */
    private fun refreshGroupsAndUsers() {
        activity?.let { context ->
            if (PermissionManager(context).hasPermission(Permission.ManageGroups)) {
                ApiClient(context).getAllGroups()
            }
            if (PermissionManager(context).hasPermission(Permission.ManageUsers)) {
                ApiClient(context).getAllUsers()
            } else if (PermissionManager(context).hasPermission(Permission.ManageGroupsUsers) ||
                PermissionManager(context).hasPermission(Permission.CreateGroupQuickClicks) ||
                PermissionManager(context).hasPermission(Permission.CreateAppUsers)
            ) {
                ApiClient(context).saveUserGroups(SharedPreferencesHelper(context).getUserId())
            } else {
                // Without any user or group rights, keep only the signed-in user locally
                DatabaseHelper(context).deleteStaleGroups(emptyList())
                DatabaseHelper(context).deleteStaleUsers(listOf(SharedPreferencesHelper(context).getUserId()))
            }
        }
        // The spinner is cleared as soon as the requests are issued, and also when no activity is
        // attached, so it does not wait for the data to arrive.
        swipeContainer.isRefreshing = false
    }

    override fun onItemClick(item: Any, position: Int?, cell: RecyclerViewCell<Any>) {

        // Each item is tested against both types in turn, and any other type does nothing. For
        // example, a NokeGroup skips the user branch and starts GroupDetailActivity.
        var group: NokeGroup? = null
        (item as? NokeUser)?.let { user ->
            activity?.let {
                val userDetailFragment = UserDetailFragment()
                val bundle = Bundle()
                bundle.putParcelable("user", user)
                userDetailFragment.arguments = bundle
                // Using childFragmentManager ties the dialog to this fragment rather than to the
                // host activity.
                userDetailFragment.show(childFragmentManager, "user_detail")
            }
        }

        (item as? NokeGroup)?.let { group = it }
        group?.let { nokeGroup ->
            activity?.let { fragmentActivity ->
                val intent = Intent(fragmentActivity, GroupDetailActivity::class.java)
                // The group goes into the Intent extras under the key "group".
                intent.putExtra("group", nokeGroup)
                fragmentActivity.startActivity(intent)
            }
        }
    }

}
