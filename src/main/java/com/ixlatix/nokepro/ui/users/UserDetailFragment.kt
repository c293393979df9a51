/*
 * Shows one user's profile in a bottom sheet and lets a permitted viewer rename the user, open
 * their locks, fobs, groups, quick clicks or permissions, or delete them. onCreateView binds the
 * views and fills name fields from the "user" argument. Each onResume requests the profile from
 * ApiClient and hands the JSON to updateUI on the UI thread, which refills the id lists, quick
 * clicks and permissions, sets the counts and raises dataFetched. Name editing, the association
 * rows and permission editing stay inert until that flag is set, while the quick clicks row does
 * not check it. Taps start other activities with copies of the loaded lists, and a confirmed
 * delete dismisses the sheet only after the API reports no error.
 */
package com.ixlatix.nokepro.ui.users

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.api.ApiClient
import com.ixlatix.nokepro.controllers.Permission
import com.ixlatix.nokepro.controllers.PermissionManager
import com.ixlatix.nokepro.database.entities.NokeUser
import com.ixlatix.nokepro.extensions.getColorHelper
import com.ixlatix.nokepro.extensions.hideKeyboard
import com.ixlatix.nokepro.extensions.putList
import com.ixlatix.nokepro.extensions.toast
import com.ixlatix.nokepro.models.QuickClick
import com.ixlatix.nokepro.ui.quick_clicks.QuickClicksActivity

import kotlin.properties.Delegates

import org.json.JSONObject

/**
 * Bottom sheet that expects a NokeUser under the "user" argument and keeps the last fetched
 * profile data in its own fields.
 */
class UserDetailFragment : BottomSheetDialogFragment() {

    private lateinit var initials: TextView
    private lateinit var name: EditText
    private lateinit var username: TextView
    private lateinit var editName: TextView

    private lateinit var locksLayout: RelativeLayout
    private lateinit var lockCount: TextView
    private lateinit var groupsLayout: RelativeLayout
    private lateinit var groupCount: TextView
    private lateinit var fobsLayout: RelativeLayout
    private lateinit var fobCount: TextView
    private lateinit var quickClicksLayout: RelativeLayout
    private lateinit var quickClicksCount: TextView

    private lateinit var editPermissionsLayout: LinearLayout
    private lateinit var deleteUserLayout: LinearLayout
    private lateinit var editPermissionsTitle: TextView
    private lateinit var editPermissionsIcon: ImageView
    private lateinit var deleteUserTitle: TextView
    private lateinit var deleteUserIcon: ImageView

    /**
     * Only updateUI sets this to true, and it is not reset afterwards.
     */
    private var dataFetched = false // user profile data hasn't been fetched
    /**
     * Assigned only when the "user" argument is present; onResume reads user.userid, so a sheet
     * shown without that argument throws when it resumes.
     */
    lateinit var user: NokeUser
    /**
     * The observer calls editingNameChanged on every assignment, and each switch back to false
     * sends the current text to the server.
     */
    private var editingName by Delegates.observable(false) { _, _, _ -> editingNameChanged() }
    /**
     * Filled by updateUI, and copied into the intent by showUserAssociationActivity, so the
     * started activity cannot change these lists.
     */
    private var lockIds: MutableList<Int> = arrayListOf()
    private var fobIds: MutableList<Int> = arrayListOf()
    private var groupIds: MutableList<Int> = arrayListOf()

    /**
     * Replaced only when deserialization returns a list, so a failed parse keeps the previous
     * quick clicks.
     */
    private var quickClicks = listOf<QuickClick>()
    /**
     * Reused twice: sent with every name update, and offered as the preselection in
     * SelectPermissionsActivity.
     */
    private var permissions: MutableList<String> = arrayListOf()


    companion object {
        val TAG = UserDetailFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate, before the dialog is built, so the custom bottom sheet theme applies
        // to it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_user_detail, container, false)

        // find views
        setViews(view)
        // If the argument is missing, the text views keep their layout defaults and user stays
        // uninitialized.
        arguments?.getParcelable<NokeUser>("user")?.let {
            user = it
            initials.text = user.initials
            name.setText(user.name)
            username.text = user.email
        }

        // set listeners
        setListeners()

        return view
    }

    override fun onStart() {
        super.onStart()

        // set the height
        if (dialog != null) {
            // Stretches the sheet's main layout to the full height of its parent.
            dialog!!.findViewById<View>(R.id.main_layout).layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // set the peek height
        view?.let {
            // Posted so it runs after layout, when measuredHeight is known; the peek height then
            // equals the content height, and the collapsed sheet shows the whole view. The casts
            // assume the view's parent is the dialog's CoordinatorLayout child with a
            // BottomSheetBehavior.
            it.post {
                val parent = it.parent as View
                val params = parent.layoutParams as CoordinatorLayout.LayoutParams
                val behavior = params.behavior as BottomSheetBehavior<*>
                behavior.peekHeight = it.measuredHeight
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so counts and lists are refreshed after returning from the
        // activities this sheet starts.
        getUserProfile(user.userid)
        Log.d(TAG, "On resume")
    }

    private fun setViews(view: View) {
        // identifiers
        initials = view.findViewById(R.id.initials)
        name = view.findViewById(R.id.name)
        username = view.findViewById(R.id.username)
        editName = view.findViewById(R.id.edit_name)

        // associations
        locksLayout = view.findViewById(R.id.locks_layout)
        lockCount = view.findViewById(R.id.lock_count)
        groupsLayout = view.findViewById(R.id.groups_layout)
        groupCount = view.findViewById(R.id.group_count)
        fobsLayout = view.findViewById(R.id.fobs_layout)
        fobCount = view.findViewById(R.id.fob_count)
        quickClicksLayout = view.findViewById(R.id.quick_clicks_layout)
        quickClicksCount = view.findViewById(R.id.quick_clicks_count)

        // actions
        editPermissionsLayout = view.findViewById(R.id.edit_permissions)
        deleteUserLayout = view.findViewById(R.id.delete_user)
        editPermissionsTitle = view.findViewById(R.id.edit_permissions_title)
        editPermissionsIcon = view.findViewById(R.id.edit_permissions_icon)
        deleteUserTitle = view.findViewById(R.id.delete_user_title)
        deleteUserIcon = view.findViewById(R.id.delete_user_icon)

        // check the permissions
        activity?.let { act ->
            if (!PermissionManager(act).hasPermission(Permission.ManageUsers)) {


                // Without ManageUsers, the edit button is hidden and both action rows are disabled
                // and tinted grey. Disabling also stops their click listeners from firing.
                editName.visibility = View.INVISIBLE
                editPermissionsLayout.isEnabled = false
                deleteUserLayout.isEnabled = false
                editPermissionsTitle.setTextColor(act.getColorHelper(R.color.disconnectedTint))
                deleteUserTitle.setTextColor(act.getColorHelper(R.color.disconnectedTint))
                editPermissionsIcon.setColorFilter(act.getColorHelper(R.color.disconnectedTint), PorterDuff.Mode.SRC_ATOP)
                deleteUserIcon.setColorFilter(act.getColorHelper(R.color.disconnectedTint), PorterDuff.Mode.SRC_ATOP)
                editPermissionsLayout.background.setColorFilter(act.getColorHelper(R.color.disconnectedColor), PorterDuff.Mode.SRC_ATOP)
                deleteUserLayout.background.setColorFilter(act.getColorHelper(R.color.disconnectedColor), PorterDuff.Mode.SRC_ATOP)

            }
        }
    }

    private fun setListeners() {
        editName.setOnClickListener {
            // Before the profile loads, taps are ignored; after it loads, each tap flips between
            // editing and saving.
            if (dataFetched) editingName = !editingName
        }
        locksLayout.setOnClickListener { showUserAssociationActivity("locks") }
        groupsLayout.setOnClickListener { showUserAssociationActivity("groups") }
        fobsLayout.setOnClickListener { showUserAssociationActivity("fobs") }
        quickClicksLayout.setOnClickListener { quickClicksTapped() }
        editPermissionsLayout.setOnClickListener { editPermissionsTapped() }
        deleteUserLayout.setOnClickListener { deleteUserTapped() }
    }

    /**
     * getJSONArray throws JSONException if any of the five keys is missing. Nothing here catches
     * it, so it propagates out of the runOnUiThread block.
     */
    internal fun updateUI(json: JSONObject) {

        // the profile is fetched again on every resume, so start from empty lists
        lockIds.clear()
        fobIds.clear()
        groupIds.clear()
        permissions.clear()

        // locks
        json.getJSONArray("locks").let { lockData ->
            for (i in 0 until lockData.length()) {
                lockIds.add(lockData.getJSONObject(i).getInt("id"))
            }
        }

        // fobs
        json.getJSONArray("fobs").let { fobData ->
            for (i in 0 until fobData.length()) {
                fobIds.add(fobData.getJSONObject(i).getInt("id"))
            }
        }

        // groups
        json.getJSONArray("groups").let { groupData ->
            for (i in 0 until groupData.length()) {
                groupIds.add(groupData.getJSONObject(i).getInt("id"))
            }
        }

        // quick clicks
        json.getJSONArray("quickClicks").let { quickClicksJson ->
            val quickClicksJsonParsed = QuickClick.Deserializer().deserializeArray(quickClicksJson)
            // A null result keeps the old quick clicks but does not stop the rest of the update.
            if (quickClicksJsonParsed != null) {
                quickClicks = quickClicksJsonParsed.toList()
                Log.d(TAG, "parsed the quick clicks")
            }
        }

        // permissions
        val permissionsJson = json.getJSONArray("permissions")
        if (permissionsJson.length() > 0) {
            for (i in 0 until permissionsJson.length()) {
                Log.d(TAG, permissionsJson.getString(i))
                permissions.add(permissionsJson.getString(i))
            }
        }

        // fill in data
        lockCount.text = json.getJSONArray("locks").length().toString()
        fobCount.text = json.getJSONArray("fobs").length().toString()
        groupCount.text = json.getJSONArray("groups").length().toString()
        quickClicksCount.text = json.getJSONArray("quickClicks").length().toString()

        // done fetching the data
        dataFetched = true

    }

    private fun getUserProfile(userid: Int?) {
        userid?.let { id ->
            activity?.let {
                val api = ApiClient(it)
                api.userProfile(id) { error, json ->
                    it.runOnUiThread {
                        // Views can only be touched on the UI thread. An error or null JSON is
                        // dropped silently, so dataFetched stays false and the gated actions stay
                        // inert.
                        if (error == null && json != null) updateUI(json)
                    }
                }
            }
        }
    }

    internal fun editingNameChanged() {
        // Entering edit mode turns the button into Save, makes the field focusable, puts the
        // cursor after the last character and asks for the soft keyboard.
        if (editingName) {
            editName.text = getString(R.string.save)
            name.isFocusable = true
            name.isFocusableInTouchMode = true
            name.requestFocus()
            name.setSelection(name.text.toString().length)

            // The cast to a non-null InputMethodManager fails if context is null, for example when
            // the fragment is detached.
            val mgr = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            mgr.showSoftInput(name, InputMethodManager.HIDE_IMPLICIT_ONLY)

        } else {
            // Leaving edit mode hides the keyboard, locks the field and sends the name even if it
            // is unchanged.
            name.hideKeyboard()
            editName.text = getString(R.string.edit_name)
            name.clearFocus()
            name.isFocusable = false
            updateName(name.text.toString())
        }
    }

    /**
     * Builds the request from the stored id, phone and email plus the loaded permissions, with
     * only the name taken from the text field.
     */
    private fun updateName(name: String) {
        try {
            val body = JSONObject()
            body.put("name", name)
            body.put("id", user.userid)
            body.put("mobilePhone", user.phone)
            body.put("username", user.email)
            body.putList("permissions", permissions)

            activity?.let { act ->
                val api = ApiClient(act)
                api.updateUser(body) { error ->
                    act.runOnUiThread {
                        // user.name changes only on success; on error the field keeps the typed
                        // text while user.name keeps the old value.
                        if (error == null) user.name = name
                    }
                }
            }
        } catch (e: Exception) {
            // Catches a JSONException from building the body and only prints it, so no request is
            // sent.
            e.printStackTrace()
        }
    }

    private fun showUserAssociationActivity(type: String) {
        // Ignored until the profile has loaded, so the activity never receives lists from before
        // the fetch.
        if (!dataFetched) return
        activity?.let { act ->
            val intent = Intent(act, UserAssociationActivity::class.java)
            // Any type other than the three known ones sends an empty id list.
            val ids = when (type) {
                "locks" -> ArrayList<Int>(lockIds)
                "fobs" -> ArrayList<Int>(fobIds)
                "groups" -> ArrayList<Int>(groupIds)
                else -> arrayListOf<Int>()
            }
            intent.putExtra("userId", user.userid)
            intent.putIntegerArrayListExtra("ids", ids)
            intent.putExtra("type", type)
            act.startActivity(intent)
        }
    }

    private fun quickClicksTapped() {
        // Either quick click permission is enough to open the screen. There is no dataFetched
        // check, so a tap before loading sends an empty list.
        activity?.let { act ->
            if (PermissionManager(act).hasPermission(Permission.ManageQuickClicks) ||
                PermissionManager(act).hasPermission(Permission.CreateGroupQuickClicks)) {

                val intent = Intent(act, QuickClicksActivity::class.java)
                // Copied into an ArrayList because putParcelableArrayListExtra requires one.
                val params = ArrayList<QuickClick>(quickClicks)
                intent.putParcelableArrayListExtra("quickClicks", params)
                intent.putExtra("user", user)
                act.startActivity(intent)

            } else {
                act.toast(getString(R.string.insufficient_permissions))
            }
        }
    }

    private fun editPermissionsTapped() {
        // Ignored until the profile has loaded, otherwise an empty selection would be offered and
        // saving it would strip the user's permissions.
        if (!dataFetched) return
        activity?.let { act ->

            val intent = Intent(act, SelectPermissionsActivity::class.java)
            intent.putExtra("user", user)
            // Sends a copy of the loaded permissions.
            intent.putStringArrayListExtra("selectedPermissions", ArrayList(permissions))
            act.startActivity(intent)
        }
    }

    /**
     * Deletion only happens after the user confirms; the negative button just closes the dialog.
     */
    private fun deleteUserTapped() {
        activity?.let { act ->
            AlertDialog.Builder(act)
                    .setTitle(R.string.delete_user)
                    .setMessage(R.string.this_cannot_be_undone)
                    .setPositiveButton(R.string.delete) { _, _ -> deleteUser() }
                    .setNegativeButton(R.string.cancel) { _, _ -> }
                    .create().show()
        }
    }

    /**
     * Does nothing when userid is null. The sheet is dismissed only on success, and errors are
     * ignored, so the sheet stays open after a failure.
     */
    private fun deleteUser() {
        activity?.let { act ->
            user.userid?.let { id ->
                val api = ApiClient(act)
                api.deleteUser(id) { error ->
                    act.runOnUiThread {
                        if (error == null) dismiss()
                    }
                }
            }
        }
    }
}
