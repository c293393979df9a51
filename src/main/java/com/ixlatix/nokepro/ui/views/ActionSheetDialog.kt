/*
 * Shows a bottom sheet that cannot be cancelled, with an optional title and message above one
 * tappable row for each action. The rows are built from `actions` only when the view is created,
 * so the list must be set before the sheet is shown. Tapping a row runs that action's handler and
 * then dismisses the sheet.
 */
package com.ixlatix.nokepro.ui.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixlatix.nokepro.R

class ActionSheetDialog(val title: String? = null, val message: String? = null)
    : BottomSheetDialogFragment() {

    private lateinit var titleTextView: TextView
    private lateinit var messageTextView: TextView
    private lateinit var buttonLayout: LinearLayout
    /**
     * Only onCreateView reads this list, so changing it after the view exists adds or removes no
     * rows.
     */
    var actions = listOf<ActionSheetDialogAction>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.action_sheet_dialog_layout, container, false)

        setViews(view)

        // Set the title and message text
        titleTextView.text = title
        messageTextView.text = message

        // Back presses and taps outside the sheet do not close it, so it closes on a row tap or an
        // explicit dismiss.
        isCancelable = false

        // Add the actions
        for (action in actions) {
            // isLast relies on data-class equality, so any action equal to the last one (same
            // title and same handler) also hides its separator.
            addAction(action, inflater, container, action == actions.last())
        }

        return view
    }

    private fun setViews(view: View) {
        titleTextView = view.findViewById(R.id.title_tv)
        messageTextView = view.findViewById(R.id.message_tv)
        buttonLayout = view.findViewById(R.id.button_layout)
    }

    private fun addAction(action: ActionSheetDialogAction, inflater: LayoutInflater,
                          container: ViewGroup?, isLast: Boolean = false) {
        val actionView = inflater.inflate(R.layout.action_sheet_dialog_action_layout, container, false)
        actionView.findViewById<TextView>(R.id.title).text = action.title
        // A null handler still dismisses the sheet, so an action without a handler works as a
        // plain close button.
        actionView.setOnClickListener {
            action.handler?.invoke()
            dismiss()
        }

        // Hiding the separator on the final row leaves no divider line below the last action.
        if (isLast) {
            actionView.findViewById<View>(R.id.separator).visibility = View.GONE
        }
        buttonLayout.addView(actionView)
    }
}
