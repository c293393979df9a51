/*
 * Bottom sheet that asks the user to confirm a lock, identified by mac. onCreateView binds and
 * styles the buttons, loads the device from DatabaseHelper to show its name, and wires the clicks.
 * Confirming records a Lock activity entry, clears the device's lock-confirmation flag and removes
 * its geofence before dismissing.
 */
package com.ixlatix.nokepro.ui.locks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.constants.AppGeneratedActivityAction
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.helpers.GeofenceHelper
import com.ixlatix.nokepro.ui.views.NokeProCompoundButton
import com.ixlatix.nokepro.view_models.NokeProCompoundButtonViewModel

class LockedConfirmationFragment : BottomSheetDialogFragment() {

    private lateinit var cancelButton: NokeProCompoundButton
    private lateinit var confirmButton: NokeProCompoundButton
    internal lateinit var lockNameTextView: TextView

    /**
     * Must be assigned before the fragment's view is created; onCreateView reads it straight away.
     * It is kept in the arguments, so a sheet the system re-creates still has it.
     */
    var mac: String
        get() = requireArguments().getString("mac")!!
        set(value) { arguments = Bundle().apply { putString("mac", value) } }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the custom bottom sheet theme; setStyle has to run before the dialog is created,
        // which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.locked_confirmation_fragment, container, false)

        setViews(view)
        // Runs after setViews because the lookup callback writes to lockNameTextView.
        fetchDevice(mac)
        setListeners()

        return view
    }

    private fun setViews(view: View) {
        cancelButton = view.findViewById(R.id.cancel_button)
        confirmButton = view.findViewById(R.id.confirm_button)
        lockNameTextView = view.findViewById(R.id.lock_name_tv)

        cancelButton.setup(NokeProCompoundButtonViewModel.ButtonStyle.Cancel)
        confirmButton.setup(NokeProCompoundButtonViewModel.ButtonStyle.Confirm)
    }

    private fun setListeners() {
        cancelButton.setOnClickListener {
            cancelTapped()
        }

        confirmButton.setOnClickListener {
            confirmTapped()
        }
    }

    private fun cancelTapped() {
        dismiss()
    }

    private fun confirmTapped() {
        val act = activity
        if (act != null) {
            // Each of the three steps builds its own DatabaseHelper from the host activity, and
            // the geofence is removed only if deviceByMac yields a non-null device.
            DatabaseHelper(act).saveNewActivityItem(AppGeneratedActivityAction.Lock, mac = mac)
            DatabaseHelper(act).setDeviceNeedsLockConfirmation(mac, false)
            DatabaseHelper(act).deviceByMac(mac) {it?.let { device -> GeofenceHelper(act).removeGeofence(device) } }
        }
        // Dismisses even when the fragment is detached and nothing was saved.
        dismiss()
    }

    private fun fetchDevice(mac: String) {
        val act = activity
        if (act != null) {
            DatabaseHelper(act).deviceByMac(mac) {
                // The text update is posted to the UI thread, since views may only be touched
                // there; a missing device sets the text to null, leaving it empty.
                act.runOnUiThread {
                    lockNameTextView.text = it?.lockName
                }
            }
        }
    }
}
