/*
 * A bottom-sheet menu that inflates the settings menu layout and passes a tap on each row to a
 * host-supplied SettingsMenuDelegate. Logout is the exception: it first shows a yes/cancel dialog
 * and calls delegate.logout only on yes. The delegate is lateinit and must be assigned before any
 * row is tapped, or the access throws. Either dialog button also closes the sheet.
 */
package com.ixlatix.nokepro.ui.settings

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixlatix.nokepro.R

class MoreOptionsMenuFragment : BottomSheetDialogFragment() {
    /* -- Properties -- */

    lateinit var delegate: SettingsMenuDelegate

    // Ui
    private lateinit var fobsLayout: LinearLayout
    private lateinit var settingsLayout: LinearLayout
    private lateinit var ourLocksLayout: LinearLayout
    private lateinit var helpLayout: LinearLayout
    private lateinit var logoutLayout: LinearLayout

    /* -- Lifecycle -- */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        val view = inflater.inflate(R.layout.fragment_settings_menu, container, false)

        // The listeners reference the lateinit layouts, so the views must be bound first.
        setViews(view)
        setListeners()

        return view;
    }

    /* -- Setup -- */

    private fun setViews(view: View) {
        fobsLayout = view.findViewById(R.id.fobs_layout)
        settingsLayout = view.findViewById(R.id.settings_layout)
        ourLocksLayout = view.findViewById(R.id.our_locks_layout)
        helpLayout = view.findViewById(R.id.help_and_support_layout)
        logoutLayout = view.findViewById(R.id.logout_layout)
    }

    private fun setListeners() {
        fobsLayout.setOnClickListener { delegate.fobsTapped() }
        logoutLayout.setOnClickListener { showLogoutPrompt() }
        settingsLayout.setOnClickListener { delegate.settingsTapped() }
        helpLayout.setOnClickListener { delegate.supportTapped() }
        ourLocksLayout.setOnClickListener {delegate.ourLocksTapped() }
    }

    /* -- Misc Helpers -- */

    private fun showLogoutPrompt() {
        // When the fragment is not attached, activity is null, no dialog appears and the tap does
        // nothing.
        activity?.let { it ->
            val dialog: AlertDialog = AlertDialog.Builder(it)
                .setTitle(R.string.logout)
                .setMessage(R.string.logout_message)
                .setPositiveButton(R.string.yes) { _, _ -> // Log out, then close the menu
                    delegate.logout()
                    // This is the fragment's dismiss, which closes the bottom sheet. The alert
                    // dialog closes itself after a button press.
                    dismiss()
                }
                .setNegativeButton(R.string.cancel) { _, _ ->
                    dismiss()
                }
                .create()

            dialog.show()
        }
    }

    /* -- Inner Classes -- */

    interface SettingsMenuDelegate {
        /**
         * Each method matches one menu row. logout is reached only through the confirmation
         * dialog.
         */
        fun fobsTapped()
        fun ourLocksTapped()
        fun supportTapped()
        fun settingsTapped()
        fun logout()
    }

    /* -- Companion -- */

    companion object {
        /**
         * A fixed tag that callers can use, for example when showing or finding this fragment.
         */
        public val TAG: String = "MoreOptionsMenuFragment"
    }
}
