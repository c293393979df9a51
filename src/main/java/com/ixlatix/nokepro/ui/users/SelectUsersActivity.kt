/*
 * Lets the user pick users from the local database, with a search box, optional excluded ids and
 * an optional single-selection mode, and returns the chosen ids. onCreate reads the extras
 * "userIds", "excludedIds" and "singleSelection" before building the views, listeners and adapter,
 * then loads the unfiltered list. Each text change restarts a 300 ms timer, so only the last query
 * in a burst of typing reaches DatabaseHelper. Results are handed to the adapter on the UI thread.
 * selectedUserIds is the shared state: onItemClick changes it, bindData draws it, and doneTapped
 * returns it under "userIds".
 */
package com.ixlatix.nokepro.ui.users

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.adapters.DataBinder
import com.ixlatix.nokepro.adapters.OnRecyclerViewItemClickListener
import com.ixlatix.nokepro.adapters.RecyclerViewAdapter
import com.ixlatix.nokepro.adapters.RecyclerViewCell
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.entities.NokeUser
import com.ixlatix.nokepro.ui.views.NokeCell
import java.util.Timer
import java.util.TimerTask

class SelectUsersActivity : AppCompatActivity(), OnRecyclerViewItemClickListener<NokeUser>,
    DataBinder<NokeUser>, SearchView.OnQueryTextListener {
    // Tag
    companion object {
        val TAG = SelectUsersActivity::class.java.simpleName
    }

    // Variables
    private var users: List<NokeUser> = emptyList()
    /**
     * Kept apart from the shown users, so a selection survives when a search hides that user.
     */
    private var selectedUserIds: MutableList<Int> = mutableListOf()
    private var excludedIds: List<Int> = emptyList()
    private var singleSelection: Boolean = false
    /**
     * Replaced on each keystroke, because a java.util.Timer cannot schedule new tasks once it is
     * cancelled.
     */
    private var searchTimer = Timer()

    // Views
    private lateinit var searchView: SearchView
    private lateinit var doneButton: TextView
    private lateinit var recyclerView: RecyclerView

    // Adapter
    private lateinit var adapter: RecyclerViewAdapter<NokeUser>

    // Life Cycle
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_noke_item)

        intent?.let {
            it.takeIf {
                it.hasExtra("userIds")
            }?.let {
                // A null list from the intent falls back to an empty selection.
                selectedUserIds = it.getIntegerArrayListExtra("userIds") ?: mutableListOf()
            }

            it.takeIf {
                it.hasExtra("excludedIds")
            }?.let {
                // These ids are passed to every database fetch so the query leaves those users
                // out.
                excludedIds = it.getIntegerArrayListExtra("excludedIds")?.toList() ?: emptyList()
            }

            it.takeIf {
                it.hasExtra("singleSelection")
            }?.let {
                singleSelection = it.getBooleanExtra("singleSelection", false)
            }
        }

        // Views
        setViews()

        // Listeners
        setListeners()

        // Adapter
        setAdapter()

        // Fetch
        fetchUsers()
    }

    // Views
    private fun setViews() {
        doneButton = findViewById(R.id.done_button)
        searchView = findViewById(R.id.search_view)
        recyclerView = findViewById(R.id.recycler_view)
    }

    // Listeners
    private fun setListeners() {
        // Buttons
        doneButton.setOnClickListener {
            doneTapped()
        }

        // Search
        searchView.setOnQueryTextListener(this)
    }

    // Adapter
    private fun setAdapter() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter starts with the empty list and is filled when the first fetchUsers callback
        // arrives.
        adapter =  RecyclerViewAdapter(
            users,
             this,
            R.layout.noke_cell_layout,
            this
        )
        recyclerView.adapter = adapter
    }

    // Fetch
    private fun fetchUsers(searchText: String? = null) {
        // Null text loads every user not excluded; any non-null text goes to the search overload
        // instead.
        searchText?.let {
            DatabaseHelper(this).fetchUsers(excludedIds, it) {
                users = it ?: emptyList()
                // The adapter is touched only on the UI thread, since the database callback and
                // the search timer may run elsewhere.
                runOnUiThread {
                    adapter.setItems(users)
                }
            }
        } ?: run {
            DatabaseHelper(this).fetchUsers(excludedIds) {
                users = it ?: emptyList()
                runOnUiThread {
                    adapter.setItems(users)
                }
            }
        }
    }

    // Done
    private fun doneTapped() {
        // Pass selected user ids back
        val intent = Intent().apply {
            // Ids are returned in the order they were selected.
            putExtra("userIds", ArrayList(selectedUserIds))
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    // Item Clicks
    override fun onItemClick(
        item: NokeUser,
        currentPosition: Int?,
        cellView: RecyclerViewCell<NokeUser>
    ) {
        // Users without a userid cannot be selected, so taps on them do nothing.
        item.userid?.let {
            // In single mode the previous choice must lose its mark, which needs a full redraw. In
            // multi mode only the tapped cell is updated directly.
            if (singleSelection) {
                selectedUserIds.clear()
                selectedUserIds.add(it)
                adapter.notifyDataSetChanged()
            } else {
                if (selectedUserIds.contains(it)) {
                    selectedUserIds.remove(it)
                } else {
                    selectedUserIds.add(it)
                }

                (cellView as? NokeCell)?.let {
                    it.checkMark.visibility =
                        if (selectedUserIds.contains(item.userid)) View.VISIBLE else View.GONE
                }
            }
        }
    }

    // Bind Data
    override fun bindData(
        holder: RecyclerViewAdapter.ViewHolder<NokeUser>,
        item: NokeUser,
        currentPosition: Int?
    ) {
        holder.cell.showData(item)
        // The check mark is left as it is for users with a null userid.
        item.userid?.let {
            (holder.cell as? NokeCell)?.let {
                it.checkMark.visibility = if (selectedUserIds.contains(item.userid)) View.VISIBLE else View.GONE
            }
        }
    }

    // Search Text Change
    override fun onQueryTextChange(newText: String?): Boolean {
        // For example, typing "a" and then "b" within 300 ms cancels the "a" fetch. Only "ab" is
        // queried, 300 ms after the last keystroke, on the timer's background thread.
        searchTimer.cancel()
        searchTimer = Timer()
        searchTimer.schedule(object : TimerTask() {
            override fun run() {
                fetchUsers(newText)
            }
        }, 300)
        // Returning true marks the change as handled by this activity.
        return true
    }

    // Submit
    override fun onQueryTextSubmit(query: String?): Boolean {
        // Submitting adds nothing, because results already follow each text change.
        return true
    }
}
