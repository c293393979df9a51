/*
 * Shows a group's members as a searchable list and lets users with group permissions add or remove
 * members. The intent supplies the current member ids and the group; the ids are loaded into user
 * records from the local database and filtered in memory as the search text changes. Adding opens
 * SelectUsersActivity, and the returned ids are merged with the current ones. Both adding and
 * removing go through saveUsers, which sends the whole group to the API and only on success
 * replaces userIds and reloads the list.
 */
package com.ixlatix.nokepro.ui.groups

import android.app.Activity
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
import com.ixlatix.nokepro.database.entities.NokeUser
import com.ixlatix.nokepro.extensions.addList
import com.ixlatix.nokepro.extensions.asyncToast
import com.ixlatix.nokepro.ui.users.SelectUsersActivity
import org.json.JSONObject

class GroupUsersActivity : AppCompatActivity(),
    OnRecyclerViewItemClickListener<NokeUser>,
    DataBinder<NokeUser>,
    SearchView.OnQueryTextListener {

    companion object {

        val TAG: String = GroupUsersActivity::class.java.simpleName

        /**
         * Request code that onActivityResult matches to tell a user-picker result apart from any
         * other.
         */
        const val SELECT_USERS = 10

    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: RecyclerViewAdapter<NokeUser>
    private lateinit var searchView: SearchView
    private lateinit var addButton: FloatingActionButton

    /**
     * Full unfiltered list from the database; search results are always taken from this list, so
     * the adapter may show a subset of it.
     */
    private var users = listOf<NokeUser>()
    /**
     * Member ids treated as current; they change only after a successful API save.
     */
    private var userIds = listOf<Int>()
    private var group: NokeGroup? = null

    /**
     * The views must be found before the adapter and listeners are set, because those steps use
     * the lateinit fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_locks)
        setViews()
        setAdapter()
        setListeners()
        intent?.let { intent->
            if (intent.hasExtra("userIds")) {
                // A null list becomes empty, and it is still fetched.
                userIds = intent.getIntegerArrayListExtra("userIds")?.toList() ?: emptyList()
                fetchUsers()
            }
            if (intent.hasExtra("group")) {
                // Without this extra, group stays null and every later save silently does nothing.
                group = intent.getParcelableExtra("group")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let { intent ->
            if (resultCode == Activity.RESULT_OK && requestCode == SELECT_USERS) {
                val newIds = intent.getIntegerArrayListExtra("userIds")?.toList() ?: emptyList()
                // The ids are merged without duplicates, e.g. current [1, 2] plus picked [2, 5]
                // gives [1, 2, 5]; userIds itself is not updated until the save succeeds.
                saveUsers((userIds + newIds).distinct())
            }
        }

    }

    private fun setListeners() {
        addButton.setOnClickListener { addTapped() }
        searchView.setOnQueryTextListener(this)
    }

    private fun setAdapter() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter starts with the empty users list, and fetchUsers fills it later.
        adapter = RecyclerViewAdapter(users, this, R.layout.noke_cell_layout, this)
        recyclerView.adapter = adapter
    }

    private fun setViews() {
        addButton = findViewById(R.id.add_button)
        searchView = findViewById(R.id.search_view)
        recyclerView = findViewById(R.id.recycler_view)
        // Only users allowed to manage groups or group users can add members
        addButton.visibility = if (!PermissionManager(this).hasPermission(Permission.ManageGroups) &&
            !PermissionManager(this).hasPermission(Permission.ManageGroupsUsers)) View.GONE
            else View.VISIBLE
    }

    private fun fetchUsers() {
        Log.d(TAG,userIds.toString())
        // The callback switches to the UI thread before touching the adapter; a null result is
        // treated as no users.
        DatabaseHelper(this).fetchUsersInArray(userIds) {
            users = it ?: emptyList()
            // The full list is shown, whatever is typed in the search box.
            runOnUiThread { adapter.setItems(users) }
        }
    }

    private fun removeUserDialog(user: NokeUser) {
        // A user without an id can't be matched in userIds, so no dialog is shown.
        user.userid ?: return
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.remove_user_title)
            .setMessage(R.string.remove_user_message)
            .setPositiveButton(R.string.remove) { _, _ ->
                saveUsers(userIds.filter { it != user.userid })
            }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .create()
        dialog.show()
    }

    override fun onItemClick(item: NokeUser, position: Int?, cell: RecyclerViewCell<NokeUser>) {
        // This is the same permission pair that decides the add button's visibility, so without
        // either permission a tap does nothing.
        if (PermissionManager(this).hasPermission(Permission.ManageGroups) ||
            PermissionManager(this).hasPermission(Permission.ManageGroupsUsers)) {
            removeUserDialog(item)
        }
    }

    override fun bindData(holder: RecyclerViewAdapter.ViewHolder<NokeUser>, item: NokeUser, position: Int?) {
        holder.cell.showData(item)
    }

    private fun addTapped() {
        val intent = Intent(this, SelectUsersActivity::class.java)
        // The ids are copied into an ArrayList because the extra only takes an ArrayList.
        intent.putIntegerArrayListExtra("excludedIds", ArrayList(userIds))
        startActivityForResult(intent, SELECT_USERS)
    }

    /**
     * Submitting does nothing extra, since filtering already happens on every change.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        newText?.let { search ->
            if (search == "") {
                adapter.setItems(users)
            } else {
                adapter.setItems(users.filter{ it.name.toLowerCase().contains(search.toLowerCase()) ||
                        it.email.toLowerCase().contains(search.toLowerCase())})
            }
        }
        return true
    }


    /**
     * Takes the complete new member list, not a change set: callers pass the merged or filtered
     * ids.
     */
    private fun saveUsers(newIds: List<Int>) {

        group?.let { group ->
            val json = JSONObject()
            // The edit sends the group's locks with the given user ids, as a list sent replaces the
            // group's.
            json.addList("lockIds", group.lockIds ?: emptyList<Int>())
            json.put("name", group.name)
            json.put("id", group.groupId)
            json.addList("userIds", newIds)
            ApiClient(this).editGroup(json) { error ->
                if (error != null) {
                    // On failure userIds keeps its old value, so the list still shows the previous
                    // members.
                    asyncToast(error.message)
                } else {
                    // userIds is set before the refetch so that the database lookup uses the saved
                    // ids.
                    userIds = newIds

                    fetchUsers()
                }
            }
        }
    }
}
