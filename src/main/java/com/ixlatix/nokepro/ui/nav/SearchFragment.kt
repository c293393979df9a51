/*
 * A full-screen dialog takes a search prefix and a tab choice, then lists the matching search
 * models from the database. Each text change or tab selection calls observeModels. That method
 * stops observing the previous LiveData, requests a fresh one from DatabaseHelper, and puts every
 * emitted list into the adapter. Lock rows also get an unlock button, styled from a device looked
 * up by MAC. Tapping a row dismisses the dialog and forwards the click to the delegate, which must
 * be set through setListenerDelegate first because that field is lateinit.
 */
package com.ixlatix.nokepro.ui.nav

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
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
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import com.ixlatix.nokepro.database.entities.SearchModel
import com.ixlatix.nokepro.helpers.UnlockHelper
import com.ixlatix.nokepro.ui.views.NokeCell
import com.ixlatix.nokepro.view_models.PersistedNokeDeviceViewModel

class SearchFragment : DialogFragment(), TabLayout.OnTabSelectedListener, OnRecyclerViewItemClickListener<SearchModel>, DataBinder<SearchModel> {

    companion object {
        val TAG = SearchFragment::class.java.simpleName
    }

    /**
     * Kind filter for the query: null searches every kind. Only onTabSelected sets it.
     */
    private var type: String? = null
    /**
     * Kept so the next search can remove its observers; otherwise earlier queries would keep
     * replacing the adapter's items.
     */
    private var mCurrentLiveData: LiveData<List<SearchModel>>? = null
    private lateinit var listener: OnRecyclerViewItemClickListener<SearchModel>
    private lateinit var recyclerView: RecyclerView
    private lateinit var searchField: EditText
    /**
     * Current query text with spaces stripped; an empty value means no search runs.
     */
    private var searchText: String = ""
    private lateinit var adapter: RecyclerViewAdapter<SearchModel>
    private lateinit var searchTabLayout: TabLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.search_dialog, container, false)

        dialog?.window?.attributes?.gravity = Gravity.FILL_HORIZONTAL
        setViews(view)
        setListeners()

        return view
    }

    override fun onStart() {
        super.onStart()
        // A local copy lets the null check smart-cast, because dialog is a property getter.
        val dialog = dialog
        if (dialog != null) {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.setLayout(width, height)
        }
        searchField.requestFocus()
        // The cast is nullable, so a detached fragment simply shows no keyboard.
        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.showSoftInput(searchField, InputMethodManager.SHOW_FORCED)
    }

    private fun setViews(view: View) {
        this.searchTabLayout = view.findViewById(R.id.tab_layout)
        this.recyclerView = view.findViewById(R.id.search_recycler_view)
        this.searchField = view.findViewById(R.id.search_field)
        val parentLayout = view.findViewById<LinearLayout>(R.id.parent_layout)
        // Tapping the outer layout closes the dialog.
        parentLayout.setOnClickListener {
            dismiss()
        }
        // The adapter is only created when an activity is attached; observeModels and bindData
        // both use it.
        activity?.let {
            recyclerView.layoutManager = LinearLayoutManager(it)
            // The fragment acts as both the row click listener and the data binder.
            adapter = RecyclerViewAdapter(emptyList(), this, R.layout.noke_cell_layout, this)
            recyclerView.adapter = adapter
        }
    }

    private fun setListeners() {
        searchTabLayout.addOnTabSelectedListener(this)

        searchField.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Spaces are removed anywhere in the text, so "ab c" searches as "abc".
                searchText = s.toString().replace(" ", "")
                observeModels()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun observeModels() {
        // Drop the old subscription before starting a new one, so stale results cannot arrive
        // later.
        mCurrentLiveData?.removeObservers(this)
        mCurrentLiveData = null

        // Empty text clears the list without querying.
        if (searchText.isNullOrEmpty() || searchText == "") {
            adapter.setItems(emptyList())
            return
        }
        // A trailing % is appended, so "ab" is sent as "ab%".
        val adjustedSearchText = "$searchText%"
        activity?.let { activity ->
            val type = type
            if (type != null) {
                // The callback uses runOnUiThread before observing, because LiveData.observe must
                // run on the main thread.
                DatabaseHelper(activity).observeSearchModels(adjustedSearchText, type) { it ->
                    mCurrentLiveData = it
                    activity.runOnUiThread {
                        it?.observe(this, Observer { entry ->
                            entry?.let {
                                adapter.setItems(it)
                            }
                        })
                    }
                }
            } else if (type == null) {
                // This overload passes no kind, which matches the All tab.
                DatabaseHelper(activity).observeSearchModels(adjustedSearchText) { it ->
                    mCurrentLiveData = it
                    activity.runOnUiThread {
                        it?.observe(this, Observer { entry ->
                            entry?.let {
                                adapter.setItems(it)
                            }
                        })
                    }
                }
            }
        }
    }

    fun setListenerDelegate(delegate: OnRecyclerViewItemClickListener<SearchModel>) {
        listener = delegate
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    /**
     * Tab position maps to the kind filter: 0 is all, 1 is "lock", 2 is "user". Any other
     * position, including a null tab, becomes "group".
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        type = when (tab?.position) {
            0 -> null
            1 -> "lock"
            2 -> "user"
            else -> "group"
        }
        observeModels()
    }


    /**
     * The dialog is dismissed before the delegate receives the same item, position and cell.
     */
    override fun onItemClick(item: SearchModel, position: Int?, cell: RecyclerViewCell<SearchModel>) {
        dismiss()
        listener.onItemClick(item, position, cell)
    }

    /**
     * Every row first shows its data; only lock rows then look up their device asynchronously to
     * configure the unlock button.
     */
    override fun bindData(holder: RecyclerViewAdapter.ViewHolder<SearchModel>, item: SearchModel, position: Int?) {
        holder.cell.showData(item)

        // Non-lock rows return here and leave the button's visibility as it already was.
        if (item.type != "lock") {
            return
        }

        activity?.let { activity ->
            DatabaseHelper(activity).deviceByMac(item.subdetail) {
                it?.let { device ->
                    if (device.hasAccess) {
                        // The view model supplies the tint, background color and label for the
                        // device's connection state.
                        val viewModel = PersistedNokeDeviceViewModel(activity, device, PersistedNokeDeviceViewModel.ViewType.SearchModelCell)
                        activity.runOnUiThread {
                            (holder.cell as? NokeCell)?.apply {
                                unlockButton.visibility = View.VISIBLE
                                unlockButton.setOnClickListener {
                                    unlockTapped(device, activity)
                                }
                                unlockButton.setTextColor(viewModel.tintColor)
                                unlockButton.text = viewModel.text(device.connectionState, activity.getString(R.string.unlock), true)
                                unlockButton.background.setColorFilter(viewModel.backgroundColor, PorterDuff.Mode.SRC_ATOP)
                            }
                        }
                    } else {
                        // Devices without access have their unlock button hidden.
                        activity.runOnUiThread {
                            (holder.cell as? NokeCell)?.unlockButton?.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * The unlock itself is delegated to a new UnlockHelper on each tap.
     */
    fun unlockTapped(device: PersistedNokeDevice, context: Context) {
        UnlockHelper().handleUnlock(device, context)
    }
}
