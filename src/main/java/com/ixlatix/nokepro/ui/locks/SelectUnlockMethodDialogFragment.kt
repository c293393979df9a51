package com.ixlatix.nokepro.ui.locks

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import com.ixlatix.nokepro.helpers.SharedPreferencesHelper

/**
 * Lets the user pick the unlock method of the "device" argument. Two-step is always offered;
 * one-step and touch only when the company enables them. Every way of closing calls the delegate.
 */
class SelectUnlockMethodDialogFragment : DialogFragment() {

    interface UnlockMethodChangedListener {
        fun unlockMethodChanged()
    }

    private var delegate: UnlockMethodChangedListener? = null

    /**
     * A plain field, not saved with the fragment, so after recreation the delegate is null until
     * set again.
     */
    fun setDelegate(delegate: UnlockMethodChangedListener) {
        this.delegate = delegate
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // Without a "device" argument the dialog still shows, with nothing checked, and a pick
        // only notifies the delegate.
        val device = arguments?.getParcelable<PersistedNokeDevice>("device")
        val prefs = SharedPreferencesHelper(context)

        // Values as PersistedNokeDevice.unlockMethodText reads them: 0 two-step, 1 one-step, 2 touch.
        val methods = arrayListOf(0)
        if (prefs.getOneStepEnabled()) methods.add(1)
        if (prefs.getTouchUnlockEnabled()) methods.add(2)
        val labels = methods.map {
            when (it) {
                1 -> context.getString(R.string.one_step)
                2 -> context.getString(R.string.touch)
                else -> context.getString(R.string.two_step)
            }
        }.toTypedArray()

        // indexOf gives -1 when the saved method is no longer offered, for example after the
        // company turned touch off; -1 leaves no item checked.
        return AlertDialog.Builder(context)
            .setSingleChoiceItems(labels, methods.indexOf(device?.unlockMethod)) { _, which ->
                device?.let {
                    // The device is the caller's own object, so its label can be refreshed from it.
                    it.unlockMethod = methods[which]
                    DatabaseHelper(context).updateDevice(it)
                }
                // Notifies even when there was no device to update.
                delegate?.unlockMethodChanged()
                // Choosing a single-choice item does not close an AlertDialog by itself.
                dismiss()
            }
            .setNegativeButton(R.string.cancel) { _, _ -> delegate?.unlockMethodChanged() }
            .create()
    }
}
