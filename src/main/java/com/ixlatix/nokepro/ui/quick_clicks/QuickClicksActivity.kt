/*
 * Shows a user's quick clicks in a list, lets the user delete one after confirming, and adds one
 * by picking a lock in another screen. onCreate reads the quick clicks and the user from the
 * intent extras, then finds the views, builds the adapter and wires the add button, in that order
 * because the adapter and listener use the views. A lock chosen in SelectLocksActivity comes back
 * through onActivityResult and is sent to the API as one assignment, after which the list is
 * reloaded from the user profile. Deletes filter the local list instead, and both paths hand the
 * new list to the adapter on the UI thread.
 */
package com.ixlatix.nokepro.ui.quick_clicks

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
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
import com.ixlatix.nokepro.database.entities.NokeUser
import com.ixlatix.nokepro.extensions.handleError
import com.ixlatix.nokepro.models.QuickClick
import com.ixlatix.nokepro.ui.locks.SelectLocksActivity
import com.ixlatix.nokepro.ui.views.NokeCell
import org.json.JSONArray
import org.json.JSONObject

class QuickClicksActivity : AppCompatActivity(), OnRecyclerViewItemClickListener<QuickClick>,
    DataBinder<QuickClick> {

    private lateinit var user: NokeUser
    /**
     * Replaced rather than mutated after each delete or profile reload, and the adapter gets the
     * new list through setItems.
     */
    private lateinit var quickClicks: List<QuickClick>
    private lateinit var recyclerView: RecyclerView
    private lateinit var addButton: FloatingActionButton

    private lateinit var adapter: RecyclerViewAdapter<QuickClick>

    companion object {
        // Request code for the lock picker; onActivityResult only adds a quick click for results
        // carrying this code.
        const val SELECT_LOCK = 100
        val TAG = QuickClicksActivity::class.java.simpleName
    }

    enum class ViewedFrom {
        User,
        Lock
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quick_clicks)


        intent?.let {
            // A missing extra yields an empty list, so quickClicks is set whenever an intent
            // exists, while user is assigned only if the "user" extra is present.
            quickClicks = (it.getParcelableArrayListExtra<QuickClick>("quickClicks") ?: arrayListOf()).toList()
            it.getParcelableExtra<NokeUser>("user")?.let { user =
                it
            }
        }

        setViews()
        setAdapter()
        setListeners()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            Log.d(TAG, "RESULT OK")
            data?.let {
                if (requestCode == SELECT_LOCK) {
                    Log.d(TAG, "ADDING QUICK CLICK")
                    // A result without a "lockId" extra is sent as lock 0.
                    addQuickClick(it.getIntExtra("lockId", 0))
                } else {
                    Log.d(TAG, requestCode.toString())
                }
            }
        }
    }

    private fun setViews() {
        recyclerView = findViewById(R.id.recycler_view)
        addButton = findViewById(R.id.add_button)
    }

    private fun setAdapter() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The activity serves as both the data binder and the click listener for each cell.
        adapter = RecyclerViewAdapter(
            quickClicks,
            this,
            R.layout.noke_cell_layout,
            this
        )
        recyclerView.adapter = adapter
    }

    private fun setListeners() {
        addButton.setOnClickListener { addTapped() }
    }

    override fun bindData(holder: RecyclerViewAdapter.ViewHolder<QuickClick>, item: QuickClick, position: Int?) {
        (holder.cell as? NokeCell)?.let { cell ->
            cell.load(item, ViewedFrom.User)
            cell.deleteButton.setOnClickListener { deleteTapped(item) }
            // The permission is checked again on every bind, so a recycled cell never keeps a
            // stale visibility.
            cell.deleteButton.visibility =
                if (PermissionManager(this).hasPermission(Permission.ManageQuickClicks)) View.VISIBLE else View.GONE
        }
    }

    /**
     * Tapping a row does nothing; only the delete button acts.
     */
    override fun onItemClick(item: QuickClick, position: Int?, cell: RecyclerViewCell<QuickClick>) {

    }

    private fun deleteTapped(quickClick: QuickClick) {
        (AlertDialog.Builder(this)
            .setTitle(R.string.delete_quick_click)
            .setMessage(R.string.this_cannot_be_undone)
            .setPositiveButton(
                R.string.delete
            ) { _, _ -> deleteQuickClick(quickClick) }
            .setNegativeButton(
                R.string.cancel
            ) { _, _ -> }).create().show()
    }

    private fun addTapped() {
        val intent = Intent(this, SelectLocksActivity::class.java)
        // Asks the picker for a single lock, returned as the "lockId" extra.
        intent.putExtra("selectSingle", true)
        startActivityForResult(intent, SELECT_LOCK)
    }

    private fun addQuickClick(lockId: Int) {
        try {
            // Without a user id nothing is sent and the list stays as it is.
            val userId = user.userid ?: return
            val assignment = JSONObject()
            assignment.put("lockId", lockId)
            assignment.put("userId", userId)
            // For lock 7 and user 3 the body becomes
            // {"assignments":[{"lockId":7,"userId":3,"quantity":1}]}.
            assignment.put("quantity", 1)

            val assignments = JSONArray()
            assignments.put(assignment)

            val body = JSONObject()
            body.put("assignments", assignments)

            ApiClient(this).assignQuickClick(body) { error ->
                if (error != null) {
                    handleError(error)
                    return@assignQuickClick
                }

                // The new quick click is not built locally; the whole list is fetched again
                // through the profile.
                refreshQuickClicks()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun refreshQuickClicks() {
        getUserProfile()
    }

    private fun deleteQuickClick(quickClick: QuickClick) {
        ApiClient(this).deleteQuickClick(quickClick.id) { error ->
            if (error != null) {
                handleError(error)
                return@deleteQuickClick
            }

            // Drops every entry with the deleted id and keeps the order of the rest.
            quickClicks = quickClicks.filter { it.id != quickClick.id }
            // The adapter is changed on the UI thread because it updates views.
            runOnUiThread { adapter.setItems(quickClicks) }
        }
    }

    private fun getUserProfile() {
        val userId = user.userid ?: return
        ApiClient(this).userProfile(userId) { error, profile ->

            if (error != null) {
                handleError(error)
                return@userProfile
            }

            profile?.let {
                // If the array cannot be deserialized, the current list is kept.
                QuickClick.Deserializer().deserializeArray(it.getJSONArray("quickClicks"))?.let { clicks ->
                    quickClicks = clicks.toList()
                    runOnUiThread { adapter.setItems(quickClicks) }
                }
            }
        }
    }
}
