/*
 * Shows one fob from the "fob" argument in a bottom sheet, keeps it in step with the local
 * database through LiveData, and lets users with ManageFobs rename it, reassign it, sync it and
 * start a firmware update. onCreateView binds the views, reads the argument, starts observing the
 * database row, asks the API for fresh details and draws the UI once. After that, DeviceObserver
 * replaces fob on each change, refreshes the count and assignee fields, and recomputes
 * syncInProgress and the sync button. Rename and reassign go to ApiClient first and are written
 * through DatabaseHelper only when the callback's error is null. Picking an assignee goes through
 * FobsActivity, which holds this fragment as its delegate and reports back through userSelected.
 */
package com.ixlatix.nokepro.ui.fobs

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.api.ApiClient
import com.ixlatix.nokepro.controllers.NokeDeviceController
import com.ixlatix.nokepro.controllers.Permission
import com.ixlatix.nokepro.controllers.PermissionManager
import com.ixlatix.nokepro.controllers.RequestType
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.daos.ConnectionState
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import com.ixlatix.nokepro.extensions.asyncToast
import com.ixlatix.nokepro.extensions.handleError
import com.ixlatix.nokepro.extensions.hideKeyboard
import com.ixlatix.nokepro.ui.firmware.UpdateFirmwareActivity
import com.ixlatix.nokepro.ui.users.SelectUsersActivity
import com.ixlatix.nokepro.ui.views.NokeProCompoundButton
import com.ixlatix.nokepro.view_models.NokeProCompoundButtonViewModel
import com.ixlatix.nokepro.view_models.PersistedNokeDeviceViewModel
import kotlin.properties.Delegates

/**
 * Serves as the click listener for its three compound buttons and as FobsActivity's delegate for
 * the user picked in SelectUsersActivity.
 */
class FobDetailFragment : BottomSheetDialogFragment(), NokeProCompoundButton.NokeProCompoundButtonClickListener, FobDetailFragmentDelegate {

    companion object {
        val TAG = FobDetailFragment::class.java.simpleName
    }

    /**
     * Set from the arguments, then replaced by each non-null value the observer delivers; while
     * null, the fields show blank and the lock count shows 0.
     */
    private var fob: PersistedNokeDevice? = null
    /**
     * Stops syncTapped from starting a second connection; set true when one starts and recomputed
     * from connectionState on every database change.
     */
    private var syncInProgress = false
    /**
     * Assigned inside observeDevice's callback; its observers are bound to the activity's
     * lifecycle, which is why closing and onDestroy remove them explicitly.
     */
    var liveData: LiveData<PersistedNokeDevice>? = null
    private lateinit var fobName: EditText
    private lateinit var editFobNameTextView: TextView
    private lateinit var editAssigneeTextView: TextView
    private lateinit var serialTextView: TextView
    private lateinit var macTextView: TextView
    private lateinit var assigneeTextView: TextView
    private lateinit var lockCountTextView: TextView
    private lateinit var firmwareTextView: TextView
    private lateinit var closeButton: TextView
    private lateinit var updateFirmwareButton: TextView
    private lateinit var compoundButtons: List<NokeProCompoundButton>
    /**
     * Every assignment runs editingNameChanged, even one that keeps the same value; going from
     * true to false is what saves the name.
     */
    private var editingName: Boolean by Delegates.observable(false) { _, _, _ ->
        editingNameChanged()
    }
    /**
     * Only RequestType.Sync is assigned in this class; updateButton rewrites the sync label only
     * while this holds Sync.
     */
    private var currentRequest: RequestType = RequestType.Sync

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created for the theme to take effect, so it
        // belongs in onCreate.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.fragment_fob_detail, container, false)

        // HOLD A REFERENCE TO ALL VIEWS
        setViews(view)

        // Without arguments, neither the observer nor the API fetch starts and the sheet stays
        // empty.
        if (arguments != null) {
            fob = arguments!!.getParcelable("fob")
            // The database callback may come after updateUI below; when it does, DeviceObserver
            // overwrites the fields drawn from the argument copy.
            observeDevice(fob)
            fetchFobDetails(fob)
        }

        updateUI()
        setClickListeners()

        return view
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            // Stretches the sheet container, looked up in the dialog's own view tree, to the full
            // screen height.
            val bottomSheet = dialog!!.findViewById<View>(R.id.main_layout)
            bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // Change the peek height once the view has been laid out
        view?.let { view ->
            view.post {
                // The fragment view's parent is expected to be the bottom sheet inside a
                // CoordinatorLayout; these casts throw if it is not.
                val parent = view.parent as View
                val params = parent.layoutParams as CoordinatorLayout.LayoutParams
                val behavior = params.behavior
                val bottomSheetBehavior = behavior as BottomSheetBehavior<*>
                bottomSheetBehavior.peekHeight = view.measuredHeight
            }
        }
    }

    private fun setViews(view: View) {
        editFobNameTextView = view.findViewById(R.id.edit_name)
        editAssigneeTextView = view.findViewById(R.id.edit_assignee)
        closeButton = view.findViewById(R.id.close_button)
        fobName = view.findViewById(R.id.fob_name)
        serialTextView = view.findViewById(R.id.serial_tv)
        macTextView = view.findViewById(R.id.mac_address_tv)
        assigneeTextView = view.findViewById(R.id.assignee_tv)
        lockCountTextView = view.findViewById(R.id.lock_count_tv)
        // Order matters: setupButtons pairs index i of this list with index i of
        // getButtonStyles().
        compoundButtons = listOf(
            view.findViewById(R.id.compound_button_1),
            view.findViewById(R.id.compound_button_2),
            view.findViewById(R.id.compound_button_3)
        )
        updateFirmwareButton = view.findViewById(R.id.update_firmware_btn)
        firmwareTextView = view.findViewById(R.id.firmware_tv)

        // Edit controls appear only with ManageFobs; if the activity is null, neither branch runs
        // and the layout's own visibility stays.
        activity?.let { context ->
            if (PermissionManager(context).hasPermission(Permission.ManageFobs)) {
                editFobNameTextView.visibility = View.VISIBLE
                editAssigneeTextView.visibility = View.VISIBLE
            } else {
                editFobNameTextView.visibility = View.GONE
                editAssigneeTextView.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.let {
            liveData?.removeObservers(it)
        }
    }

    private fun setClickListeners() {
        for (compoundButton in compoundButtons) {
            compoundButton.setClickListener(this)
        }
        // Observers are removed before dismiss so DeviceObserver stops writing to the views of a
        // closing sheet.
        closeButton.setOnClickListener {
            activity?.let {
                liveData?.removeObservers(it)
            }
            dismiss()
        }
        updateFirmwareButton.setOnClickListener { updateFirmwareTapped() }
        editFobNameTextView.setOnClickListener {
            // The first tap enters editing and the second one saves.
            editingName = !editingName
        }
        editAssigneeTextView.setOnClickListener {
            selectUser()
        }
    }

    private fun updateUI() {
        fobName.setText(fob?.lockName)
        serialTextView.text = fob?.serial
        assigneeTextView.text = fob?.assigneeName
        // A null fob shows "0" rather than an empty field.
        lockCountTextView.text = (fob?.lockCount ?: 0).toString()
        macTextView.text = fob?.mac
        // The comparison with true treats a null updateAvailable as up to date.
        firmwareTextView.setText(if (fob?.updateAvailable == true) {
            R.string.update_required
        } else {
            R.string.up_to_date
        })

        activity?.let { context ->
            if (fob?.updateAvailable == true && PermissionManager(context).hasPermission(Permission.ManageFobs)) {
                updateFirmwareButton.visibility = View.VISIBLE
            } else {
                updateFirmwareButton.visibility = View.GONE
            }
        }

        setupButtons()
    }

    private fun observeDevice(device: PersistedNokeDevice?) {
        val activity = activity
        // Needs both an attached activity and a lockId. The LiveData comes back through a
        // callback, and LiveData.observe must be called on the main thread, hence runOnUiThread.
        if (activity != null && device != null) {
            device.lockId?.let { lockId ->
                val databaseHelper = DatabaseHelper(activity)
                databaseHelper.observeDeviceById(lockId) {
                    if (it != null) {
                        // Stored before observing so that close and onDestroy can remove the
                        // observer later.
                        liveData = it

                        activity.runOnUiThread {
                            it.observe(activity, DeviceObserver())
                        }
                    }
                }
            }
        }
    }

    private fun selectUser() {
        (activity as? FobsActivity)?.let {
            val intent = Intent(it, SelectUsersActivity::class.java)
            intent.putExtra("singleSelection", true)
            // Registers this fragment so the chosen user can come back through userSelected.
            it.fobDetailFragmentDelegate = this
            it.startActivityForResult(intent, FobsActivity.SELECT_USER)
        }
    }

    private fun setupButtons() {
        // Buttons and styles are paired by index, so the style list must have an entry for each
        // button.
        for (i in 0 until compoundButtons.size) {
            val button = compoundButtons[i]
            val style = this.getButtonStyles()[i]
            button.setup(style)
            // Sync starts inactive here; updateButton later sets its state from connectionState
            // once the observer fires.
            button.setActive(style == NokeProCompoundButtonViewModel.ButtonStyle.Delete)
        }
    }

    /**
     * The first slot is Sync with ManageFobs and Hidden otherwise; two Hidden entries always
     * follow. For example, a user without the permission gets Hidden, Hidden, Hidden.
     */
    private fun getButtonStyles(): List<NokeProCompoundButtonViewModel.ButtonStyle> {
        return mutableListOf<NokeProCompoundButtonViewModel.ButtonStyle>().apply {
            activity?.let { context ->
                if (PermissionManager(context).hasPermission(Permission.ManageFobs)) {
                    add(NokeProCompoundButtonViewModel.ButtonStyle.Sync)
                } else {
                    add(NokeProCompoundButtonViewModel.ButtonStyle.Hidden)
                }
            }
            add(NokeProCompoundButtonViewModel.ButtonStyle.Hidden)
            add(NokeProCompoundButtonViewModel.ButtonStyle.Hidden)
        }
    }

    /**
     * Only Sync-style buttons respond. A Sync button is active in every connection state except
     * Disconnected.
     */
    private fun updateButton(device: PersistedNokeDevice) {
        for (button in compoundButtons) {
            when (button.style) {
                NokeProCompoundButtonViewModel.ButtonStyle.Sync -> {
                    button.setActive(device.connectionState != ConnectionState.Disconnected)
                    if (currentRequest == RequestType.Sync) {
                        updateButtonText(
                            button,
                            device,
                            getString(R.string.sync)
                        )
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Only errors are handled here; the callback does nothing on success.
     */
    private fun fetchFobDetails(fob: PersistedNokeDevice?) {
        val activity = activity
        if (activity != null && fob != null) {
            fob.lockId?.let {
                ApiClient(activity).fobDetails(it) { error ->
                    if (error != null) {
                        activity.handleError(error)
                    }
                }
            }
        }
    }

    /**
     * Hands the label to PersistedNokeDeviceViewModel with the HomeCell view type, the device's
     * connection state and the default text; does nothing when detached.
     */
    private fun updateButtonText(button: NokeProCompoundButton, device: PersistedNokeDevice, defaultText: String) {
        activity?.let {
            val buttonViewModel = PersistedNokeDeviceViewModel(it, device, PersistedNokeDeviceViewModel.ViewType.HomeCell)
            button.buttonText.text = buttonViewModel.text(device.connectionState, defaultText, false)
        }
    }

    override fun buttonTapped(style: NokeProCompoundButtonViewModel.ButtonStyle) {
        Log.d(TAG, "B U T T O N   T A P P E D")
        when (style) {
            NokeProCompoundButtonViewModel.ButtonStyle.Sync -> syncTapped()
            else -> {}
        }
    }

    private fun syncTapped() {
        // Extra taps are ignored until the observer reports Disconnected or Discovered.
        if (syncInProgress) return
        currentRequest = RequestType.Sync
        Log.d(TAG, "starting sync")
        activity?.let {
            Log.d(TAG, "starting sync")
            fob?.let { fob ->
                Log.d(TAG, "starting sync")
                NokeDeviceController.getInstance(it).connectToDevice(fob, RequestType.Sync, it)
                // Set only after connectToDevice has been called with both an activity and a fob.
                syncInProgress = true
            }
        }
    }

    private fun updateFirmwareTapped() {
        // Cancel does nothing; Update opens UpdateFirmwareActivity.
        AlertDialog.Builder(activity)
            .setTitle(R.string.update_firmware_title)
            .setMessage(R.string.update_firmware_message)
            .setPositiveButton(R.string.update) { _, _ ->
                updateFirmware()
            }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .create().show()
    }

    private fun updateFirmware() {
        val fob = fob
        val context = activity
        if (context != null) {
            val intent = Intent(context, UpdateFirmwareActivity::class.java)
            // Sends the current fob, which by now is the latest observed copy, under the "device"
            // key.
            intent.putExtra("device", fob)
            context.startActivity(intent)
        }
    }

    internal fun editingNameChanged() {
        if (editingName) {
            // Entering edit mode switches the label to Save, makes the field focusable, moves the
            // cursor to the end and asks for the soft keyboard.
            editFobNameTextView.text = this.context?.getString(R.string.save)

            fobName.apply {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
                // For example, the name "Front" puts the cursor at position 5.
                setSelection(fobName.text.toString().length)
                (this@FobDetailFragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
            }
        } else {
            // Leaving edit mode always sends the name, even when it has not changed.
            fobName.hideKeyboard()
            editFobNameTextView.text = this.context?.getString(R.string.edit)
            fobName.clearFocus()
            // Setting focusable to false also turns off focus in touch mode, so the field cannot
            // be edited until the next Edit tap.
            fobName.isFocusable = false
            updateName(fobName.text.toString())
        }
    }

    private fun updateName(name: String) {
        context?.let { context ->
            fob?.let {
                // Without a lockId the name is neither sent nor saved.
                if (it.lockId != null) {
                    // This catch only covers exceptions thrown while starting the request; errors
                    // reported in the callback go through the else branch below.
                    try {
                        ApiClient(context).editFob(name, it.lockId!!
                        ) { error, _ ->
                            if (error == null) {
                                // The new name goes into whichever fob is current when the
                                // response arrives, and that object is then saved through
                                // DatabaseHelper.
                                fob?.let { device ->
                                    device.lockName = name
                                    DatabaseHelper(context).updateDevice(device)
                                }
                            } else {
                                // Activities report errors through handleError; any other context
                                // falls back to asyncToast.
                                if (context is Activity) {
                                    context.handleError(error)
                                } else {
                                    context.asyncToast(error.message)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun setNewAssignee(userId: Int) {
        activity?.let { context ->
            fob?.let { fob ->
                fob.lockId?.let {
                    // Sends the current name along with the new user id; on success the fob is
                    // saved as it is, with no new assignee name set locally.
                    ApiClient(context).assignFob(
                        fob.lockName, it, userId
                    ) { error, _ ->
                        if (error == null) {
                            DatabaseHelper(context).updateDevice(fob)
                        } else {
                            context.handleError(error)
                        }
                    }
                }
            }
        }
    }

    override fun userSelected(userId: Int) {
        // Delegate callback that forwards the chosen user id straight to the assign request.
        setNewAssignee(userId)
    }

    private inner class DeviceObserver : Observer<PersistedNokeDevice> {
        override fun onChanged(device: PersistedNokeDevice?) {
            // Null emissions are ignored, so the last shown device stays on screen.
            device?.let {
                fob = it
                lockCountTextView.text = it.lockCount.toString()
                assigneeTextView.text = it.assigneeName
                // The device counts as busy in every state except Disconnected and Discovered; any
                // other state keeps sync taps blocked.
                syncInProgress =
                    it.connectionState != ConnectionState.Disconnected && it.connectionState != ConnectionState.Discovered
                updateButton(it)
            }
        }
    }
}
