/*
 * Full-screen dialog that offers four creation choices: lock, fob, user and access group. Tapping
 * one dismisses the dialog and passes that choice's string constant to the delegate, while tapping
 * the surrounding parent layout only dismisses. The host must assign delegate before any option is
 * tapped, because it is lateinit and is read in clickedItem. Sizing happens in two steps: onCreate
 * applies the full-screen style, and onStart stretches the window to match the parent in both
 * directions.
 */
package com.ixlatix.nokepro.ui.nav

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.ixlatix.nokepro.R

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class AddItemFragment : DialogFragment() {
    private lateinit var addLockLayout: LinearLayout
    private lateinit var addFobLayout: LinearLayout
    private lateinit var addUserLayout: LinearLayout
    private lateinit var createAccessGroup: LinearLayout
    lateinit var delegate: AddFragmentListener

    interface AddFragmentListener {
        fun onItemSelected(title: String?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.add_item_dialog, container, false)
        // The safe calls skip setting gravity when no dialog or window exists yet.
        dialog?.window?.attributes?.apply {
            gravity = Gravity.FILL_HORIZONTAL
        }
        setViews(view)
        return view
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.apply {
            // Using MATCH_PARENT for both width and height makes the dialog window cover the whole
            // screen.
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
        }
    }

    private fun setViews(view: View) {
        val parentLayout = view.findViewById<LinearLayout>(R.id.parent_layout)
        // A tap on parent_layout only dismisses the dialog, and the delegate is not called.
        parentLayout.setOnClickListener { dismiss() }

        addLockLayout = view.findViewById(R.id.add_lock_layout)
        addLockLayout.setOnClickListener { clickedItem(ADD_LOCK) }

        addFobLayout = view.findViewById(R.id.add_fob_layout)
        addFobLayout.setOnClickListener { clickedItem(ADD_FOB) }

        addUserLayout = view.findViewById(R.id.add_user_layout)
        addUserLayout.setOnClickListener { clickedItem(ADD_USER) }

        createAccessGroup = view.findViewById(R.id.create_access_group)
        createAccessGroup.setOnClickListener { clickedItem(ADD_GROUP) }
    }

    private fun clickedItem(title: String) {
        // The dialog is dismissed before the listener runs, so it is already closing when the host
        // reacts to the choice.
        dismiss()
        delegate.onItemSelected(title)
    }

    /**
     * These are the title values that onItemSelected receives, one for each option row.
     */
    companion object {
        const val ADD_FOB = "add fob"
        const val ADD_LOCK = "add lock"
        const val ADD_USER = "add user"
        const val ADD_GROUP = "add group"
    }
}
