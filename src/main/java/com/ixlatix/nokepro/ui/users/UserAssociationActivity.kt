/*
 * Shows the locks, fobs or groups whose ids arrive in the launching intent, loaded from the local
 * database into a single list adapter. When the list shows groups and the user has the
 * ManageGroups permission, the add button opens a group picker that hides the groups already
 * listed. The picked group comes back through onActivityResult. The current user is then appended
 * to that group's members through the API, and on success the list is reloaded with the new group
 * id included. The views and adapter must exist before the intent is read, because fetching writes
 * into them.
 */
package com.ixlatix.nokepro.ui.users

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.adapters.OnRecyclerViewItemClickListener
import com.ixlatix.nokepro.adapters.RecyclerViewAdapter
import com.ixlatix.nokepro.adapters.RecyclerViewCell
import com.ixlatix.nokepro.api.ApiClient
import com.ixlatix.nokepro.controllers.Permission
import com.ixlatix.nokepro.controllers.PermissionManager
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.entities.NokeGroup
import com.ixlatix.nokepro.extensions.addList
import com.ixlatix.nokepro.extensions.asyncToast
import com.ixlatix.nokepro.ui.groups.SelectGroupActivity
import org.json.JSONObject

class UserAssociationActivity : AppCompatActivity(), OnRecyclerViewItemClickListener<Any> {
    companion object {
        val TAG: String = UserAssociationActivity::class.java.simpleName
        const val SELECT_GROUP = 10
    }

    private lateinit var titleTextView: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: RecyclerViewAdapter<Any>
    private lateinit var addButton: FloatingActionButton
    /**
     * Ids of the objects shown; the group picker also receives them as ids to exclude.
     */
    private var ids: List<Int> = listOf()
    private var userId: Int? = null
    /**
     * Set only inside fetch callbacks, so the add button does nothing until the first load has
     * finished.
     */
    private var itemsFetched = false
    /**
     * Overwritten from the intent; a missing "type" extra yields "", which sets no title, fetches
     * nothing and hides the add button.
     */
    private var type = "fobs"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_association)
        // Must run before setAdapter and the intent block, since both use the lateinit views set
        // here.
        setViews()
        setAdapter()

        this.intent?.apply {
            this@UserAssociationActivity.ids = getIntegerArrayListExtra("ids") ?: listOf()
            // getIntExtra falls back to 0, so userId is never null once an intent is present.
            this@UserAssociationActivity.userId = getIntExtra("userId", 0)
            this@UserAssociationActivity.type = getStringExtra("type") ?: ""
            when (this@UserAssociationActivity.type) {
                "locks" -> titleTextView.text = getString(R.string.locks)
                "fobs" -> titleTextView.text = getString(R.string.fobs)
                "groups" -> titleTextView.text = getString(R.string.groups)
            }
            // A copy is passed because fetchObjects takes an ArrayList, while ids is a read-only
            // List.
            fetchObjects(ArrayList(ids), this@UserAssociationActivity.type)
        }


        // Adding is offered only for groups, so locks and fobs always hide the button.
        if (this.type == "groups" && PermissionManager(this@UserAssociationActivity).hasPermission(Permission.ManageGroups)) {
            addButton.visibility = View.VISIBLE
        } else {
            addButton.visibility = View.GONE
        }
        setListeners()
    }

    private fun setViews() {
        titleTextView = findViewById(R.id.title_tv)
        recyclerView = findViewById(R.id.recycler_view)
        addButton = findViewById(R.id.add_button)
    }

    private fun setListeners() {
        addButton.setOnClickListener {
            addTapped()
        }
    }

    private fun setAdapter() {
        // Starts empty; rows appear when a fetch callback calls setItems.
        adapter = RecyclerViewAdapter(listOf(), this, R.layout.noke_cell_layout)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }
    /**
     * Each branch loads its type from the database and swaps the adapter contents on the UI
     * thread, treating a null result as an empty list; an unknown type does nothing.
     */
    private fun fetchObjects(ids: ArrayList<Int>, type: String) {
        Log.d(TAG, ids.toString())
        when (type) {
            "locks" -> {
                DatabaseHelper(this).fetchDevicesInArray(ids) { locks ->
                    runOnUiThread {
                        this.itemsFetched = true
                        adapter.setItems(locks ?: listOf())
                    }
                }
            }
            "fobs" -> {
                DatabaseHelper(this).fetchFobsInArray(ids) { fobs ->
                    runOnUiThread {
                        this.itemsFetched = true
                        adapter.setItems(fobs ?: listOf())
                    }
                }
            }
            "groups" -> {
                DatabaseHelper(this).fetchGroupsInArray(ids) { groups ->
                    runOnUiThread {
                        this.itemsFetched = true
                        adapter.setItems(groups ?: listOf())
                    }
                }
            }
        }
    }

    private fun addTapped() {
        if (!this.itemsFetched) {
            return
        }
        if (this.type == "groups") {
            val intent = Intent(this, SelectGroupActivity::class.java)
            // Passes the groups already listed so the picker can leave them out.
            intent.putExtra("excludedIds", ArrayList(this.ids))
            startActivityForResult(intent, SELECT_GROUP)
        }
    }
    private fun addUserToGroup(userId: Int?, group: NokeGroup?) {
        if (group == null || userId == null) {
            return
        }
        val body = JSONObject()
        // Appends the user to the group's current members; a null member list becomes just this
        // user, and a user already present is added again.
        body.addList("userIds", (group.userIds ?: listOf()) + userId)
        // The group's locks are sent as they are.
        body.addList("lockIds", group.lockIds ?: listOf<Int>())
        // A group with no id is sent with id 0.
        body.put("id", group.groupId ?: 0)
        ApiClient(this).editGroup(body) { errorAPI ->
            if (errorAPI != null) {
                asyncToast(errorAPI.message)
            } else {
                // For example, ids [3, 7] plus group 9 become [3, 7, 9], and that list is
                // reloaded.
                this.ids = this.ids + (group.groupId ?: 0)
                fetchObjects(ArrayList(this.ids), this.type)
            }
        }
    }
    override fun onItemClick(item: Any, position: Int?, cell: RecyclerViewCell<Any>) {
        // Tapping a row has no effect in this screen.
        return
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or missing data leaves the group unchanged.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == SELECT_GROUP) {
                val group = data.getParcelableExtra<NokeGroup>("group")
                addUserToGroup(this.userId, group)
            }
        }
    }

}
