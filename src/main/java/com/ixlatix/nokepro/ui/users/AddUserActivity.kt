/*
 * Collects a new user's name, phone, email, notification switches and permissions, and sends them
 * to the server to create that user. The three text watchers and the permissions result all call
 * checkEnableSave, which turns Save on only when the inputs are complete. The country dial code is
 * stored in shared preferences: the phone field starts with it, and getUserJson strips it back
 * off. A user who can create app users but cannot manage users takes a two-step path. Save opens
 * group selection, the chosen groups return through onActivityResult, and saveUser creates the
 * user and then edits each group. Everyone else creates the user directly, and the screen closes
 * on success.
 */
package com.ixlatix.nokepro.ui.users

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.kaopiz.kprogresshud.KProgressHUD
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.api.ApiClient
import com.ixlatix.nokepro.controllers.Permission
import com.ixlatix.nokepro.controllers.PermissionManager
import com.ixlatix.nokepro.database.entities.NokeGroup
import com.ixlatix.nokepro.extensions.addList
import com.ixlatix.nokepro.extensions.asyncToast
import com.ixlatix.nokepro.extensions.getColorHelper
import com.ixlatix.nokepro.extensions.handleError
import com.ixlatix.nokepro.extensions.isValidEmail
import com.ixlatix.nokepro.extensions.putList
import com.ixlatix.nokepro.extensions.toInt
import com.ixlatix.nokepro.helpers.SharedPreferencesHelper
import com.ixlatix.nokepro.models.CountryCode
import com.ixlatix.nokepro.ui.country_code.CountryCodeActivity
import com.ixlatix.nokepro.ui.groups.SelectGroupActivity
import com.ixlatix.nokepro.view_models.CountryCodeViewModel

import java.util.Timer
import java.util.TimerTask

import org.json.JSONObject

class AddUserActivity : AppCompatActivity() {

    private lateinit var countryCodeImage: ImageView
    private lateinit var countryCodeLayout: LinearLayout
    private lateinit var nameEditText: EditText
    private lateinit var phoneEditText: EditText
    private lateinit var emailEditText: EditText
    private lateinit var saveButton: TextView
    private lateinit var textSwitch: Switch
    private lateinit var emailSwitch: Switch
    private lateinit var invalidEmailLabel: TextView
    private lateinit var permissionsTextView: TextView
    private lateinit var permissionsLayout: LinearLayout

    /**
     * Set just before CountryCodeActivity starts and cleared in onResume, so the phone field is
     * rebuilt only when returning from that screen, not on every resume.
     */
    private var selectingCountryCode = false
    /**
     * Filled from the SELECT_PERMISSIONS result. Its size is shown in the permissions label, and
     * it must be non-empty for Save unless the user has the restricted create-app-users role.
     */
    private var selectedPermissions = listOf<String>()

    /**
     * Stays null until showLoading runs, so hideLoading does nothing before then.
     */
    private var dialog: KProgressHUD? = null

    private inner class NameTextWatcher() : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Re-evaluates Save after every edit, so clearing the name disables it at once.
            checkEnableSave()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    private inner class EmailTextWatcher() : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (s.toString().isValidEmail()) {
                invalidEmailLabel.visibility = View.GONE
            } else {
                invalidEmailLabel.visibility = View.VISIBLE
            }
            checkEnableSave()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    private inner class PhoneNumberTextWatcher(val activity: Activity) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // The dial code is read on every change, so a country chosen in the meantime takes
            // effect.
            val countryCode = SharedPreferencesHelper(activity).getCountryDialCode()
            // Keeps the dial code prefix from being deleted
            if ((s?.length ?: 0) < countryCode.length) {
                // With a dial code of "+1" (length 2), deleting back to "+" (length 1) restores
                // "+1" and puts the cursor after it. This setText fires the watcher again, but the
                // length then equals the code length, so it does not repeat.
                phoneEditText.setText(countryCode)
                phoneEditText.setSelection(countryCode.length)
            }
            checkEnableSave()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setViews must run before setListeners and the rest, because they use the lateinit views
        // it assigns.
        setContentView(R.layout.activity_add_user)
        setViews()
        setListeners()
        // Setting the phone text here fires PhoneNumberTextWatcher; the explicit checkEnableSave
        // afterwards sets the button state even when the text was not changed.
        setupCountryCodeView()
        checkEnableSave()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed child screen leaves the current permissions and inputs untouched.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                SELECT_PERMISSIONS -> {
                    if (data != null) {
                        // A missing extra becomes an empty list, which disables Save for users who
                        // must choose permissions.
                        selectedPermissions = data.getStringArrayListExtra("permissions") ?: arrayListOf<String>()
                        updatePermissionsText()
                        checkEnableSave()
                    }
                }
                SELECT_GROUPS -> {
                    if (data != null) {
                        val groups = data.getParcelableArrayListExtra<NokeGroup>("groups") ?: arrayListOf<NokeGroup>()
                        // An empty group list still reaches saveUser, so the user is created with
                        // no group edits.
                        saveUser(groups)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (selectingCountryCode) {
            selectingCountryCode = false
            setupCountryCodeView()
        }
    }

    private fun setViews() {
        invalidEmailLabel = findViewById(R.id.invalid_email_tv)
        countryCodeImage = findViewById(R.id.country_code_image)
        countryCodeLayout = findViewById(R.id.country_code_layout)
        nameEditText = findViewById(R.id.name_et)
        phoneEditText = findViewById(R.id.phone_et)
        emailEditText = findViewById(R.id.email_et)
        saveButton = findViewById(R.id.save_button)
        textSwitch = findViewById(R.id.text_switch)
        emailSwitch = findViewById(R.id.email_switch)
        permissionsTextView = findViewById(R.id.permissions_tv)
        permissionsLayout = findViewById(R.id.permissions_layout)

        // Users who may only create app users cannot choose permissions
        if (!PermissionManager(this).hasPermission(Permission.ManageUsers) &&
            PermissionManager(this).hasPermission(Permission.CreateAppUsers)) {
            permissionsLayout.visibility = View.GONE
        }
        updatePermissionsText()
    }

    private fun setListeners() {
        saveButton.setOnClickListener {
            saveTapped()
        }
        countryCodeLayout.setOnClickListener {
            selectCountryCode()
        }
        phoneEditText.addTextChangedListener(PhoneNumberTextWatcher(this))
        emailEditText.addTextChangedListener(EmailTextWatcher())
        nameEditText.addTextChangedListener(NameTextWatcher())
        permissionsLayout.setOnClickListener {
            selectPermissions()
        }
    }

    private fun selectPermissions() {
        val intent = Intent(this, SelectPermissionsActivity::class.java)
        startActivityForResult(intent, SELECT_PERMISSIONS)
    }

    private fun updatePermissionsText() {
        // With three permissions chosen, the label reads the permissions string followed by "
        // (3)".
        val permissionsText = getString(R.string.permissions) + " (" + selectedPermissions.size + ")"
        permissionsTextView.text = permissionsText
    }

    private fun saveTapped() {
        if (!PermissionManager(this).hasPermission(Permission.ManageUsers) &&
            PermissionManager(this).hasPermission(Permission.CreateAppUsers)) {
            selectGroups()
        } else {
            // If getUserJson returns null, nothing is sent and nothing is shown to the user.
            getUserJson()?.let { json ->
                Log.d(TAG, json.toString())
                ApiClient(this).userCreate(json) { error, _ ->
                    if (error == null) {
                        // finish is posted to the main thread so it runs there, whichever thread
                        // delivers the callback.
                        runOnUiThread {
                            finish()
                        }
                    } else {
                        handleError(error)
                    }
                }

            }
        }
    }

    private fun selectGroups() {
        val intent = Intent(this, SelectGroupActivity::class.java)
        intent.putExtra("multiSelect", true)
        startActivityForResult(intent, SELECT_GROUPS)
    }

    private fun saveUser(groups: ArrayList<NokeGroup>) {
        getUserJson()?.let { json ->
            json.putList("permissions", listOf("app_flag"))
            // The progress dialog is shown only on this group path, and is hidden either on error
            // or once the group edits have been scheduled.
            showLoading()
            ApiClient(this).userCreate(json) { error, userId ->
                if (error == null) {
                    addUserToGroups(groups, userId)
                } else {
                    runOnUiThread {
                        hideLoading()
                    }
                    handleError(error)
                }
            }
        }
    }


    private fun addUserToGroups(groups: ArrayList<NokeGroup>, userId: Int?) {
        userId?.let {
            // Adds the new user to each selected group after a short delay
            Timer("addUserToGroups", false).schedule(object : TimerTask() {
                override fun run() {
                    for (group in groups) {
                        // For a group with userIds [4, 7] and a new user id 9, this gives [4, 7,
                        // 9]; a null list gives [9].
                        val userIds = (group.userIds ?: listOf()) + userId
                        val json = JSONObject()
                        json.put("name", group.name)
                        // The group's lock ids and name are resent unchanged, so the edit only
                        // adds the new user.
                        json.putList("lockIds", group.lockIds ?: listOf())
                        json.putList("userIds", userIds)
                        json.put("id", group.groupId)
                        // Each edit is started in turn without waiting for the others. The
                        // screen closes whatever they return; a failure is shown as a toast.
                        ApiClient(this@AddUserActivity).editGroup(json) { error ->
                            error?.let { asyncToast(it.message) }
                        }
                    }
                    runOnUiThread {
                        hideLoading()
                        finish()
                    }
                }
            }, 2000)
        }
    }

    /**
     * Builds the create-user body from the current fields; any exception while building it yields
     * null instead.
     */
    private fun getUserJson(): JSONObject? {
        try {
            val json = JSONObject()
            json.put("name", nameEditText.text.toString())
            val defaultCountryCode = SharedPreferencesHelper(this).getCountryDialCode()
            // With dial code "+1" and phone "+15551234", this sends mobilePhone "5551234" and
            // phoneCountryCode "+1". A phone equal to "+1" alone sends neither key.
            if (phoneEditText.text.toString() != defaultCountryCode) {
                json.put("mobilePhone", phoneEditText.text.toString().removePrefix(defaultCountryCode))
                json.put("phoneCountryCode", defaultCountryCode)
            }

            json.put("username", emailEditText.text.toString())
            json.put("notifySMS", textSwitch.isChecked.toInt())
            json.put("notifyEmail", emailSwitch.isChecked.toInt())
            json.addList("permissions", selectedPermissions)

            return json
        } catch (e: Exception) {
            return null
        }
    }

    private fun selectCountryCode() {
        val intent = Intent(this, CountryCodeActivity::class.java)
        // The flag must be set before the activity starts, because onResume checks it when this
        // screen returns.
        selectingCountryCode = true
        startActivity(intent)
    }

    private fun setupCountryCodeView() {
        val defaultCountryCode = SharedPreferencesHelper(this).getCountryDialCode()
        // When the field differs from the stored dial code, for example on first launch or after
        // picking a new country, the field is reset to the code alone, which discards any typed
        // digits. The flag image is refreshed only in that case.
        if (phoneEditText.text.toString() != defaultCountryCode) {
            val abbreviation = SharedPreferencesHelper(this).getCountryAbbreviation()
            val countryCode = CountryCode("", abbreviation, defaultCountryCode)
            val model = CountryCodeViewModel(countryCode, this)
            countryCodeImage.setImageDrawable(model.getFlagImage())
            phoneEditText.setText(defaultCountryCode)
        }
    }

    private fun checkEnableSave() {
        Log.d(TAG, nameEditText.text.toString())
        Log.d(TAG, emailEditText.text.toString())
        Log.d(TAG, selectedPermissions.size.toString())

        // Restricted-role users pass this check with no permissions, because theirs are set in
        // saveUser.
        val hasPermission = (!PermissionManager(this).hasPermission(Permission.ManageUsers) &&
                PermissionManager(this).hasPermission(Permission.CreateAppUsers)) ||
                selectedPermissions.isNotEmpty()

        // A valid email is enough on its own. Otherwise the phone must hold more than the dial
        // code, so "+1" alone fails and "+15551234" passes.
        val hasPhoneEmail: Boolean = if (emailEditText.text.toString().isNotEmpty() && emailEditText.text.toString().isValidEmail()) {
            true
        } else {
            phoneEditText.text.toString() != (SharedPreferencesHelper(this).getCountryDialCode())
        }

        if (nameEditText.text.toString().isNotEmpty() && hasPhoneEmail && hasPermission) {
            saveButton.isEnabled = true
            saveButton.setTextColor(getColorHelper(R.color.white))
            // SRC_ATOP tints the button background while keeping its shape; the grey branch below
            // marks the disabled state.
            saveButton.background.setColorFilter(getColorHelper(R.color.nokeBlue), PorterDuff.Mode.SRC_ATOP)
        } else {
            saveButton.isEnabled = false
            saveButton.setTextColor(getColorHelper(R.color.darkGray))
            saveButton.background.setColorFilter(getColorHelper(R.color.lightGray), PorterDuff.Mode.SRC_ATOP)
        }
    }

    private fun showLoading() {
        // Not cancellable, so the user cannot dismiss it while user creation and group edits are
        // pending.
        dialog = KProgressHUD.create(this)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
            .setAnimationSpeed(2)
            .setDimAmount(0.5f)
            .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .show()
    }

    fun hideLoading() {
        dialog?.dismiss()
    }

    companion object {
        /**
         * Request codes that let onActivityResult tell the permissions result from the groups
         * result.
         */
        const val SELECT_PERMISSIONS = 120
        const val SELECT_GROUPS = 121
        val TAG = "AddUserActivity"
    }
}
