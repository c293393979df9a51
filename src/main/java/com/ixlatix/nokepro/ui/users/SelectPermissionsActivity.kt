/*
 * Shows every permission from PermissionManager as a checkable list and either sends the chosen
 * set back to the caller or saves it onto a user through the API. onCreate finds the views first,
 * since the listeners and the adapter use those lateinit fields. It then reads the optional "user"
 * and "selectedPermissions" extras and builds the adapter over PermissionManager.allPermissions,
 * with this activity as both binder and click listener. Clicks change selectedPermissions and
 * redraw the list, and bindData turns that list into check marks. The done button decides the exit
 * path by whether a user was passed in.
 */
package com.ixlatix.nokepro.ui.users

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.adapters.DataBinder
import com.ixlatix.nokepro.adapters.OnRecyclerViewItemClickListener
import com.ixlatix.nokepro.adapters.RecyclerViewAdapter
import com.ixlatix.nokepro.adapters.RecyclerViewCell
import com.ixlatix.nokepro.api.ApiClient
import com.ixlatix.nokepro.controllers.Permission
import com.ixlatix.nokepro.controllers.PermissionManager
import com.ixlatix.nokepro.controllers.stringValue
import com.ixlatix.nokepro.database.entities.NokeUser
import com.ixlatix.nokepro.extensions.handleError
import com.ixlatix.nokepro.extensions.putList
import com.ixlatix.nokepro.models.NokeError
import com.ixlatix.nokepro.ui.views.PermissionCell
import org.json.JSONObject

class SelectPermissionsActivity : AppCompatActivity(), DataBinder<Permission>, OnRecyclerViewItemClickListener<Permission> {
    // Tag
    companion object {
        val TAG = SelectPermissionsActivity::class.java.simpleName
    }

    // Variables
    private var user: NokeUser? = null
    /**
     * Holds the selection shared by bindData and onItemClick; its order is the order the values
     * are sent back or uploaded.
     */
    private var selectedPermissions: MutableList<Permission> = mutableListOf()

    // Views
    private lateinit var recyclerView: RecyclerView
    private lateinit var doneButton: TextView

    // Adapter
    private lateinit var adapter: RecyclerViewAdapter<Permission>

    // Life Cycle
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_permissions)

        // Views
        setViews()

        // The extras are read before setAdapter runs, so the first bind already shows the
        // preselected check marks.
        intent?.let {
            it.takeIf {
                it.hasExtra("user")
            }?.let {
                user = it.getParcelableExtra("user")
            }

            it.takeIf {
                it.hasExtra("selectedPermissions")
            }?.let {
                // A null list becomes an empty selection; otherwise each string is turned back
                // into a Permission with Permission.fromString.
                selectedPermissions = (it.getStringArrayListExtra("selectedPermissions") ?: mutableListOf())
                                .map { Permission.fromString(it) }.toMutableList()
            }
        }

        // Listeners
        setListeners()

        // Adapter
        setAdapter()
    }

    // Views
    private fun setViews() {
        recyclerView = findViewById(R.id.recycler_view)
        doneButton = findViewById(R.id.done_button)
    }

    // Listeners
    private fun setListeners() {
        // Buttons
        doneButton.setOnClickListener {
            doneTapped()
        }
    }

    // Adapter
    private fun setAdapter() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter =  RecyclerViewAdapter(
            PermissionManager.allPermissions,
             this,
            R.layout.permission_cell,
            this)
        recyclerView.adapter = adapter
    }

    // Done
    private fun doneTapped() {
        // With a user, the permissions are saved to the server and no result is set; without one,
        // the list goes back to the caller.
        user?.let {
            updateUser(it)
        } ?: run {
            permissionsSelected()
        }
    }

    // Permissions Selected
    private fun permissionsSelected() {
        val intent = Intent().apply {
            // The caller reads this list of string values under the "permissions" key, together
            // with RESULT_OK.
            putExtra("permissions", ArrayList(selectedPermissions.map { it.stringValue() }))
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    // API Functions
    private fun updateUser(user: NokeUser) {
        try {
            // The request body pairs the user's fields with the server's keys, so the email is
            // sent as "username" and the phone as "mobilePhone".
            val userProperties = JSONObject()
            userProperties.put("name", user.name)
            userProperties.put("id", user.userid)
            userProperties.put("mobilePhone", user.phone)
            userProperties.put("username", user.email)
            userProperties.putList("permissions", selectedPermissions.map { it.stringValue() })
            // On error the activity stays open and handleError deals with it; on success it
            // closes.
            ApiClient(this@SelectPermissionsActivity).updateUser(userProperties) { nokeError: NokeError? ->
                nokeError?.let {
                    handleError(it)
                } ?:  run {
                    // Go Back
                    this@SelectPermissionsActivity.runOnUiThread {
                        // finish is posted to the UI thread because the API callback may run on
                        // another thread; no result is set here, so the caller sees Android's
                        // default cancelled result.
                        this@SelectPermissionsActivity.finish()
                    }
                }
            }
        } catch (ignored: Exception) { }
    }

    // Bind Data
    override fun bindData(holder: RecyclerViewAdapter.ViewHolder<Permission>, item: Permission, currentPosition: Int?) {
        (holder.cell as? PermissionCell)?.let {
            it.showData(item)
            // Every bind recomputes the mark from selectedPermissions, so recycled cells never
            // keep a stale mark.
            it.checkMark.visibility = if (selectedPermissions.contains(item)) View.VISIBLE else View.GONE
        }
    }

    // Item Clicks
    override fun onItemClick(item: Permission, currentPosition: Int?, cellView: RecyclerViewCell<Permission>) {
        // Toggles membership, so tapping the same permission twice leaves the selection as it was.
        if (selectedPermissions.contains(item)) {
            selectedPermissions.remove(item)
        } else {
            selectedPermissions.add(item)
        }

        // A full refresh makes bindData run again for visible cells, which updates the tapped
        // cell's check mark.
        adapter.notifyDataSetChanged()
    }
}
