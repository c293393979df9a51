/*
 * A screen for setting a new password, entered twice. Every text change in either field re-runs
 * checkEnableSave, which enables the save button only when both fields are non-empty, equal and at
 * least 8 characters long, and otherwise shows the matching message. Tapping save sends the
 * password through ApiClient.updatePassword and handles the result in its callback. On success the
 * password is stored, and the flow depends on the fromLogin extra: either this screen closes and
 * opens the next one, or the password is also saved for the company domain and a toast is shown.
 * The fields are then cleared.
 */
package com.ixlatix.nokepro.ui.settings

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.api.ApiClient
import com.ixlatix.nokepro.extensions.asyncToast
import com.ixlatix.nokepro.extensions.getColorHelper
import com.ixlatix.nokepro.helpers.SharedPreferencesHelper
import com.ixlatix.nokepro.models.NokeError
import com.ixlatix.nokepro.ui.MainActivity
import com.ixlatix.nokepro.ui.tutorial.TutorialActivity

class ChangePasswordActivity : AppCompatActivity() {
    private lateinit var saveButton: TextView
    private lateinit var passwordEditText: EditText
    private lateinit var confirmPasswordEditText: EditText
    private lateinit var invalidPasswordTextView: TextView

    /**
     * Comes from the "fromLogin" intent extra and stays false when the extra is absent. When true,
     * a successful save leaves this screen instead of showing a toast.
     */
    private var fromLogin: Boolean = false

    /* -- Lifecycle -- */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)

        intent?.let {
            if (it.hasExtra("fromLogin")) {
                fromLogin = it.getBooleanExtra("fromLogin", false)
            }
        }

        // The views are lateinit, so setViews must run before setListeners and setSaveEnabled.
        // Touching a view before it is assigned throws UninitializedPropertyAccessException.
        setViews()
        setListeners()
        // Both fields start empty and the watchers only fire on a change, so the button has to be
        // disabled here explicitly.
        setSaveEnabled(false)
    }

    /* -- Setup -- */

    private fun setViews() {
        saveButton = findViewById(R.id.save_button)
        passwordEditText = findViewById(R.id.password_et)
        confirmPasswordEditText = findViewById(R.id.confirm_password_et)
        invalidPasswordTextView = findViewById(R.id.invalid_password_tv)
    }

    private fun setListeners() {
        passwordEditText.addTextChangedListener(PasswordTextWatcher())
        confirmPasswordEditText.addTextChangedListener(PasswordTextWatcher())
        saveButton.setOnClickListener { saveTapped() }
    }

    /* -- Misc helpers -- */

    private fun checkEnableSave() {
        // The checks run in order and the first one that fails wins. Both empty hides the message.
        // "abc" against "abcd" shows the mismatch text. "abc" against "abc" passes the match check
        // but shows the length text.
        if (passwordEditText.text.isEmpty() || confirmPasswordEditText.text.isEmpty()) {
            setSaveEnabled(false)
            invalidPasswordTextView.visibility = View.GONE
            return
        }

        if (!passwordsMatch()) {
            invalidPasswordTextView.text = getString(R.string.password_invalid)
            invalidPasswordTextView.visibility = View.VISIBLE
            setSaveEnabled(false)
            return
        }

        if (!passwordLongEnough()) {
            invalidPasswordTextView.text = getString(R.string.password_invalid_length)
            invalidPasswordTextView.visibility = View.VISIBLE
            setSaveEnabled(false)
            return
        }

        invalidPasswordTextView.visibility = View.GONE
        setSaveEnabled(true)
    }

    private fun setSaveEnabled(enabled: Boolean) {
        if (enabled) {
            saveButton.isEnabled = true
            // SRC_ATOP tints only the drawn pixels of the background, so the button keeps its
            // shape and takes the new color.
            saveButton.background.setColorFilter(getColorHelper(this, R.color.nokeBlue), PorterDuff.Mode.SRC_ATOP)
            saveButton.setTextColor(getColorHelper(this, R.color.white))
        } else {
            saveButton.background.setColorFilter(getColorHelper(this, R.color.disconnectedColor), PorterDuff.Mode.SRC_ATOP)
            saveButton.setTextColor(getColorHelper(this, R.color.disconnectedTint))
            saveButton.isEnabled = false
        }
    }

    private fun passwordsMatch(): Boolean {
        return passwordEditText.text.toString() == confirmPasswordEditText.text.toString()
    }

    private fun passwordLongEnough(): Boolean {
        // Only the first field is measured. checkEnableSave has already confirmed that both fields
        // are equal by this point.
        return passwordEditText.text.length >= 8
    }

    private fun saveTapped() {
        // The button is disabled at once so repeat taps cannot start a second request. The
        // callback turns it back on whatever the outcome.
        saveButton.isEnabled = false
        val newPassword: String = passwordEditText.text.toString()
        // The callback may run off the main thread, which is why toasts go through asyncToast and
        // the button and field changes are wrapped in runOnUiThread.
        ApiClient(this).updatePassword(newPassword) { error: NokeError? ->
            runOnUiThread { saveButton.isEnabled = true }
            if (error == null) {
                // The password is stored before any navigation or toast, so it is saved in both
                // the login and the settings paths.
                storeCredentials(newPassword)

                if (fromLogin) {
                    passwordChanged()
                } else {
                    // When no domain is stored, an empty string is used as the key.
                    val domain = SharedPreferencesHelper(this).getCompanyDomain() ?: ""
                    SharedPreferencesHelper(this).savePasswordForDomain(domain, newPassword)

                    asyncToast(this, getString(R.string.password_change_success))
                }

                // empty out password fields on ui thread
                runOnUiThread {
                    passwordEditText.setText("")
                    confirmPasswordEditText.setText("")
                }
            } else {
                asyncToast(this, getString(R.string.password_change_failure))
            }
        }

        // This runs right after the request is started, not when it completes.
        Log.d(TAG, "SAVE TAPPED")
    }

    private fun storeCredentials(newPassword: String) {
        SharedPreferencesHelper(this).savePassword(newPassword)
    }

    private fun passwordChanged() {
        // finish() only marks this activity to close, so startActivity below still launches from
        // it. Users who have seen the tutorial go to MainActivity, and all others go to
        // TutorialActivity.
        finish()

        val context = this@ChangePasswordActivity

        val sharedPreferencesHelper = SharedPreferencesHelper(context);
        if (sharedPreferencesHelper.getHasSeenTutorial()) {
            val intent = Intent(context, MainActivity::class.java);
            startActivity(intent);
        } else {
            val intent = Intent(context, TutorialActivity::class.java);
            startActivity(intent);
        }
    }

    /* -- Inner Classes -- */

    private inner class PasswordTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) { // Main 'updating' function
            // Each field gets its own instance of this watcher, so an edit in either one
            // re-validates both.
            checkEnableSave()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /* -- Companion -- */

    companion object {
        /**
         * Used as the log tag in saveTapped.
         */
        public val TAG: String = "ChangePasswordActivity"
    }
}
