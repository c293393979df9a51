/*
 * Runs the sign-in screen. It reads an email, or a phone number and a password, sends them to
 * ApiClient.login, and on success stores the response settings, credentials and permissions before
 * opening the password-change, tutorial or main screen. Which field is used comes from the stored
 * login method; switchLoginMethod flips that method and setupLogin shows the matching field. The
 * phone field is filled with the stored dial code, and getUsername strips that code off again.
 * When the server reports several companies, or the user taps the biometric button, a
 * SelectCompanyDialogFragment opens, and the choice returns through the CompanySelectedListener
 * callbacks, which store company details and call login again.
 */
package com.ixlatix.nokepro.ui.login

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.api.ApiClient
import com.ixlatix.nokepro.controllers.BiometricHelper
import com.ixlatix.nokepro.controllers.BiometricType
import com.ixlatix.nokepro.controllers.Permission
import com.ixlatix.nokepro.controllers.PermissionManager
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.entities.BiometricCompany
import com.ixlatix.nokepro.extensions.getDataJSONFromServerJSONString
import com.ixlatix.nokepro.extensions.getDrawableHelper
import com.ixlatix.nokepro.extensions.handleError
import com.ixlatix.nokepro.extensions.toast
import com.ixlatix.nokepro.helpers.Environment
import com.ixlatix.nokepro.helpers.LoginMethod
import com.ixlatix.nokepro.helpers.SharedPreferencesHelper
import com.ixlatix.nokepro.models.Company
import com.ixlatix.nokepro.models.CountryCode
import com.ixlatix.nokepro.models.NokeError
import com.ixlatix.nokepro.ui.MainActivity
import com.ixlatix.nokepro.ui.country_code.CountryCodeActivity
import com.ixlatix.nokepro.ui.settings.ChangePasswordActivity
import com.ixlatix.nokepro.ui.tutorial.TutorialActivity
import com.ixlatix.nokepro.ui.views.ActionSheetDialog
import com.ixlatix.nokepro.ui.views.ActionSheetDialogAction
import com.ixlatix.nokepro.view_models.CountryCodeViewModel

import org.json.JSONObject

class LoginActivity : AppCompatActivity(), CompanySelectedListener {

    companion object {
        val TAG: String = LoginActivity::class.java.simpleName
    }

    private lateinit var phoneEditText: EditText
    private lateinit var countryCodeLayout: LinearLayout
    private lateinit var phoneLayout: LinearLayout
    private lateinit var loginMethodTextView: TextView
    private lateinit var emailEditText: EditText
    private lateinit var countryCodeImage: ImageView
    private lateinit var nokeLogo: ImageView
    private lateinit var passwordEditText: EditText
    private lateinit var loginBtn: ImageButton
    private lateinit var forgotPassword: TextView
    private lateinit var biometricButton: FloatingActionButton
    /**
     * Counts taps on the logo. Each time it reaches 13, logoTapped opens the environment dialog
     * and resets it to zero.
     */
    private var tapCount = 0
    /**
     * Filled by setupBiometricsView from the local database. An empty list hides the biometric
     * button, and a list with exactly one entry lets biometricsTapped skip the picker.
     */
    private var biometricCompanies = listOf<BiometricCompany>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setViews()
        setClickListeners()
    }

    /**
     * These setup steps run on every resume rather than once in onCreate, so values stored in
     * preferences while another screen was on top show up when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        setupLogin()
        setupCountryCodeView()
        setupBiometricsView()
    }

    /**
     * The list is replaced inside the fetch callback. The visibility change goes through
     * runOnUiThread, so the view is changed on the UI thread whatever thread the callback runs on.
     */
    private fun setupBiometricsView() {
        DatabaseHelper(this).fetchAllCompanies {
            biometricCompanies = it
            Log.d(TAG, biometricCompanies.size.toString())
            runOnUiThread {
                biometricButton.visibility = if (biometricCompanies.isEmpty()) View.GONE else View.VISIBLE
            }
        }
    }

    private fun setViews() {
        forgotPassword = findViewById(R.id.forgot_password_tv)
        phoneEditText = findViewById(R.id.phone_et)
        phoneLayout = findViewById(R.id.phone_layout)
        countryCodeLayout = findViewById(R.id.country_code_layout)
        loginMethodTextView = findViewById(R.id.login_method_tv)
        emailEditText = findViewById(R.id.emailField)
        countryCodeImage = findViewById(R.id.country_code_image)
        nokeLogo = findViewById(R.id.noke_logo)
        passwordEditText = findViewById(R.id.passwordField)
        loginBtn = findViewById(R.id.login_btn)
        biometricButton = findViewById(R.id.biometric_button)

        // Prefills the active field with the last saved username. In phone mode,
        // setupCountryCodeView then overwrites this on resume with the dial code alone.
        when (SharedPreferencesHelper(this).loginMethod) {
            LoginMethod.Email -> emailEditText.setText(SharedPreferencesHelper(this).username)
            LoginMethod.Phone -> phoneEditText.setText(SharedPreferencesHelper(this).username)
        }

        // Only face, fingerprint and iris types swap the button icon; any other type keeps the
        // icon from the layout.
        when (BiometricHelper.biometricType(this)) {
            BiometricType.Face -> biometricButton.setImageDrawable(this.getDrawableHelper(R.drawable.face_id))
            BiometricType.Fingerprint -> biometricButton.setImageDrawable(this.getDrawableHelper(R.drawable.touch_id))
            BiometricType.Iris -> biometricButton.setImageDrawable(this.getDrawableHelper(R.drawable.iris_scan))
            else -> {}
        }
    }

    private fun setClickListeners() {
        loginBtn.setOnClickListener {
            Log.v("LOGIN", "CLICKED LOGIN")
            val username = getUsername()
            login(username, passwordEditText.text.toString())
        }
        // Only the ACTION_UP of Enter starts a login, so one key press gives one login call.
        // Returning false leaves the event unconsumed.
        passwordEditText.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                val username = getUsername()
                login(username, passwordEditText.text.toString())
            }
            false
        }
        nokeLogo.setOnClickListener {
            logoTapped()
        }
        loginMethodTextView.setOnClickListener {
            switchLoginMethod()
        }
        countryCodeLayout.setOnClickListener {
            countryCodeTapped()
        }
        phoneEditText.addTextChangedListener(PhoneNumberTextWatcher(this))
        forgotPassword.setOnClickListener {
            forgotPasswordTapped()
        }
        biometricButton.setOnClickListener {
            biometricsTapped()
        }
    }

    /**
     * Phone usernames have spaces removed first and then the leading dial code. For example, with
     * dial code "+1" the field "+1 555 0100" gives "5550100". Email usernames are sent as typed.
     */
    private fun getUsername() : String {
        return when (SharedPreferencesHelper(this).loginMethod) {
            LoginMethod.Email -> emailEditText.text.toString()
            LoginMethod.Phone -> {
                val dialCode = SharedPreferencesHelper(this).countryDialCode
                return phoneEditText.text.toString().replace(" ", "").removePrefix(dialCode)
            }
        }
    }

    /**
     * Flips the persisted login method and then refreshes the visible fields, so the next
     * getUsername call reads the other field.
     */
    private fun switchLoginMethod() {
        when(SharedPreferencesHelper(this).loginMethod) {
            LoginMethod.Email -> SharedPreferencesHelper(this).loginMethod = LoginMethod.Phone
            LoginMethod.Phone -> SharedPreferencesHelper(this).loginMethod = LoginMethod.Email
        }
        setupLogin()
    }

    /**
     * The label always offers the method that is not active. INVISIBLE keeps the hidden field's
     * space in the layout.
     */
    private fun setupLogin() {
        when(SharedPreferencesHelper(this).loginMethod) {
            LoginMethod.Email -> {
                loginMethodTextView.text = getString(R.string.login_with_phone)
                emailEditText.visibility = View.VISIBLE
                phoneLayout.visibility = View.INVISIBLE
            }
            LoginMethod.Phone -> {
                loginMethodTextView.text = getString(R.string.login_with_email)
                emailEditText.visibility = View.INVISIBLE
                phoneLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The CountryCode is built with an empty name only to get a flag drawable for the stored
     * abbreviation. The phone field is reset to just the dial code.
     */
    private fun setupCountryCodeView() {
        val countryDialCode = SharedPreferencesHelper(this).countryDialCode
        val countryAbbr = SharedPreferencesHelper(this).countryAbbreviation
        val viewmodel = CountryCodeViewModel(CountryCode("", countryAbbr, countryDialCode), this)
        countryCodeImage.setImageDrawable(viewmodel.getFlagImage())
        phoneEditText.setText(countryDialCode)
    }

    private fun countryCodeTapped() {
        startActivity(Intent(this, CountryCodeActivity::class.java))
    }

    private fun logoTapped() {
        tapCount += 1
        if (tapCount == 13) {
            setEnvironmentDialog()
            tapCount = 0
        }
    }

    /**
     * The same routine serves the button, the Enter key, a company choice and biometric sign-in.
     * The outcome is decided inside the ApiClient callback, not when the call returns.
     */
    private fun login(username: String, password: String) {
        ApiClient(this).login(username, password) { nokeError: NokeError?, jsonString: String ->
            if (nokeError == null || nokeError.errorCode == 0) {
                Log.d(TAG, "No error")
                SharedPreferencesHelper(this).saveSettings(jsonString)
                SharedPreferencesHelper(this).username = username
                SharedPreferencesHelper(this).savePassword(password)
                // Permissions are saved here, before the hasPermission checks further down in this
                // callback.
                PermissionManager(this).savePermissions(jsonString)

                //save user to DB
                var requirePasswordUpdate = false
                // The user record is saved only when the response has a data object. The
                // password-change screen is chosen only when that object holds passwordUpdate
                // equal to 1; a missing key means no change is required.
                jsonString.getDataJSONFromServerJSONString()?.let {
                    DatabaseHelper(this).saveUser(it)
                    requirePasswordUpdate = (it.has("passwordUpdate") && it.getInt("passwordUpdate") == 1)
                }

                // Navigation happens before the follow-up fetches below, which are still issued in
                // the same callback after finish() has been called.
                if (requirePasswordUpdate) {
                    changePassword()
                } else {
                    dismissLogin()
                }

                ApiClient(this).getUserLocks()

                // ManageGroups takes precedence: the narrower ManageGroupsUsers call runs only
                // when ManageGroups is absent.
                with(PermissionManager(this)) {
                    if (hasPermission(Permission.ManageUsers)) {
                        ApiClient(this@LoginActivity).getAllUsers()
                    }
                    if (hasPermission(Permission.ManageGroups)) {
                        ApiClient(this@LoginActivity).getAllGroups()
                    } else if (hasPermission(Permission.ManageGroupsUsers)) {
                        ApiClient(this@LoginActivity).saveUserGroups(SharedPreferencesHelper(this@LoginActivity).userId)
                    }
                }

                ApiClient(this).getFobs{ }

            } else {
                // On any failure the stored project id, company domain and company name are
                // cleared before the error is examined, so a retry starts without a selected
                // company.
                SharedPreferencesHelper(this).resetProjectId()
                SharedPreferencesHelper(this).setCompanyDomain(null)
                SharedPreferencesHelper(this).setCompanyName(null)
                Log.d(TAG, nokeError?.errorCode.toString())
                // MultipleCompanies opens the picker from the same response body. Every other
                // code, including a null error, goes to handleError.
                when (nokeError?.errorCode) {
                    NokeError.MultipleCompanies -> showCompanyPicker(jsonString)
                    else -> handleError(nokeError)
                }
            }
        }
    }

    /**
     * Builds the picker in biometric mode from the locally stored companies. This activity is the
     * listener, so the choice comes back through biometricCompanySelected or companySelected.
     */
    private fun showCompanyPicker(companies: List<BiometricCompany>) {
        val dialogFragment = SelectCompanyDialogFragment()
        dialogFragment.biometricCompanies = companies
        dialogFragment.selectingBiometricCompany = true
        dialogFragment.listener = this
        dialogFragment.show(supportFragmentManager, "dialog")
    }

    /**
     * Expects the body to hold data.companies as an array. The dialog is shown through
     * runOnUiThread, because this runs inside the login callback.
     */
    private fun showCompanyPicker(jsonString: String) {
        try {
            val json = JSONObject(jsonString)
            val dataElement = json.getJSONObject("data")
            val companiesElement = dataElement.getJSONArray("companies")
            val deserializer = Company.Deserializer()
            var companies = deserializer.deserializeArray(companiesElement)
            // A null result from deserializeArray becomes an empty array, so the picker still
            // opens, with no entries.
            if (companies == null) companies = arrayOf()
            runOnUiThread {
                val dialogFragment = SelectCompanyDialogFragment()
                dialogFragment.companies = companies.toList()
                dialogFragment.listener = this
                dialogFragment.show(supportFragmentManager, "dialog")
            }
        } catch (ex: Exception) {
            // Any parsing failure only prints a stack trace, and no picker is shown.
            ex.printStackTrace()
        }
    }

    /**
     * Each fixed environment stores its value and then reruns setupBiometricsView. Custom first
     * asks for a name; Cancel does nothing.
     */
    private fun setEnvironmentDialog() {
        val devAction = ActionSheetDialogAction(getString(R.string.dev)) {
            SharedPreferencesHelper(this).environment = Environment.Dev
            setupBiometricsView()
        }
        val prodAction = ActionSheetDialogAction(getString(R.string.prod)) {
            SharedPreferencesHelper(this).environment = Environment.Prod
            setupBiometricsView()
        }
        val betaAction = ActionSheetDialogAction("Beta") {
            SharedPreferencesHelper(this).environment = Environment.Beta
            setupBiometricsView()
        }
        val customAction = ActionSheetDialogAction(getString(R.string.custom)) {
            showCustomEnvironmentDialog()
        }
        val cancelAction = ActionSheetDialogAction(getString(R.string.cancel)) {}

        val dlg = ActionSheetDialog(getString(R.string.set_environment))
        dlg.actions = listOf(devAction, prodAction, betaAction, customAction, cancelAction)
        dlg.show(this.supportFragmentManager, "environment")
    }

    /**
     * Uses a single-line text field with the email-address input variation for the environment
     * name.
     */
    private fun showCustomEnvironmentDialog() {
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        val et = EditText(this)
        et.setSingleLine(true)
        et.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

        layout.addView(et)

        val dlg = AlertDialog.Builder(this)
            .setMessage(R.string.environment_name)
            .setPositiveButton(R.string.ok) { _, _ ->
                SharedPreferencesHelper(this).setCustomEnvironmentString(et.text.toString())
                // The custom string is stored before the environment is switched to Custom, and
                // only when OK is pressed.
                SharedPreferencesHelper(this).environment = Environment.Custom
                setupBiometricsView()
            }
            .setNegativeButton(R.string.cancel) { _, _ ->

            }
            .setView(layout).create()
        // With cancelable set to false, back or an outside tap won't close the dialog; only OK or
        // Cancel will.
        dlg.setCancelable(false)
        dlg.show()
    }

    /**
     * Stops the stored dial code from being deleted. Whenever the text becomes shorter than the
     * code, the code is restored and the cursor is moved to its end.
     */
    private inner class PhoneNumberTextWatcher(val activity: Activity): TextWatcher{

        override fun afterTextChanged(s: Editable?) {
            val code = SharedPreferencesHelper(activity).countryDialCode
            // With dial code "+44", deleting down to "+4" (2 characters, less than 3) restores
            // "+44". The setText call triggers this watcher again, but the new length equals the
            // code length, so it stops there.
            if ((s?.length ?: 0) < code.length){
                phoneEditText.setText(code)
                phoneEditText.setSelection(code.length)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * The login screen is finished before the next screen starts. MainActivity opens only once the
     * tutorial has been seen; otherwise TutorialActivity opens.
     */
    private fun dismissLogin() {
        finish()
        if (SharedPreferencesHelper(this).hasSeenTutorial) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            startActivity(Intent(this, TutorialActivity::class.java))
        }
    }

    /**
     * Stores the chosen company's domain and name, then logs in again with the same field values.
     */
    override fun companySelected(company: Company) {
        SharedPreferencesHelper(this).setCompanyDomain(company.domain)
        SharedPreferencesHelper(this).setCompanyName(company.name)
        val username = getUsername()
        login(username, passwordEditText.text.toString())
    }

    /**
     * Nothing is stored or sent unless biometric authentication succeeds. A failure that carries
     * an error message shows it as a toast; a failure without a message does nothing.
     */
    override fun biometricCompanySelected(company: BiometricCompany) {
        BiometricHelper.authenticate(getString(R.string.biometric_login), this) { success, error ->
            if (success) {
                // The username comes from preferences, falling back to an empty string. The
                // password is the one stored for the chosen company's domain, not the password
                // field.
                val username = SharedPreferencesHelper(this).username ?: ""
                val password = SharedPreferencesHelper(this).fetchPasswordForDomain(company.domain)
                with (SharedPreferencesHelper(this)) {
                    setCompanyDomain(company.domain)
                    setCompanyId(company.id)
                    setProjectId(company.projectId)
                    setCompanyName(company.name)
                }
                login(username, password)
            } else if (error != null) {
                toast(error)
            }
        }
    }

    /**
     * Passes the raw field text. In phone mode that text still has the dial code and spaces,
     * unlike what getUsername returns.
     */
    private fun forgotPasswordTapped() {
        val intent = Intent(this, ResetPasswordActivity::class.java)
        when (SharedPreferencesHelper(this).loginMethod) {
            LoginMethod.Email -> intent.putExtra("username", emailEditText.text.toString())
            LoginMethod.Phone -> intent.putExtra("username", phoneEditText.text.toString())
        }
        startActivity(intent)
    }

    /**
     * The fromLogin extra marks that the change screen was opened straight after sign-in.
     */
    private fun changePassword() {
        val intent = Intent(this, ChangePasswordActivity::class.java)
        intent.putExtra("fromLogin", true)
        startActivity(intent)
    }

    /**
     * With exactly one stored company, authentication starts at once. Any other count opens the
     * picker.
     */
    private fun biometricsTapped() {
        if (biometricCompanies.size == 1) {
            biometricCompanySelected(biometricCompanies.first())
        } else {
            showCompanyPicker(biometricCompanies)
        }
    }
}
