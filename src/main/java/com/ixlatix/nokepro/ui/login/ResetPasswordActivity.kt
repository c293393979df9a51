/*
 * Screen that requests a password reset by phone number or email, following the login method
 * stored in shared preferences. Views are bound, listeners attached, fields shown for the current
 * method, and the phone field seeded with the stored dial code before any passed-in username is
 * filled in. The reset call's callback either toasts success or, when the account spans several
 * companies, opens a picker. Picking a company stores its domain and name and repeats the reset,
 * and success clears them again.
 */
package com.ixlatix.nokepro.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.api.ApiClient
import com.ixlatix.nokepro.database.entities.BiometricCompany
import com.ixlatix.nokepro.extensions.asyncToast
import com.ixlatix.nokepro.extensions.handleError
import com.ixlatix.nokepro.helpers.LoginMethod
import com.ixlatix.nokepro.helpers.SharedPreferencesHelper
import com.ixlatix.nokepro.models.Company
import com.ixlatix.nokepro.models.CountryCode
import com.ixlatix.nokepro.models.NokeError
import com.ixlatix.nokepro.ui.country_code.CountryCodeActivity
import com.ixlatix.nokepro.view_models.CountryCodeViewModel

import org.json.JSONObject

class ResetPasswordActivity : AppCompatActivity(), CompanySelectedListener {
    /**
     * Set when the country picker is opened, so onResume reloads the dial code and flag on return;
     * it is never set back to false, so every later resume reloads them too.
     */
    private var countryCodeChanged = false

    private lateinit var emailEditText: EditText
    private lateinit var phoneEditText: EditText
    private lateinit var loginMethod: TextView
    private lateinit var resetButton: ImageButton
    private lateinit var phoneLayout: LinearLayout
    private lateinit var countryCodeLayout: LinearLayout
    private lateinit var countryCodeImage: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_password)
        setViews()
        setListeners()
        setupTextFields()
        setupCountryCodeView()
        // Runs after setupCountryCodeView, so a passed username replaces the seeded dial code in
        // the phone field.
        intent?.let {
            if (it.hasExtra("username")) {
                when (SharedPreferencesHelper(this).getLoginMethod()) {
                    LoginMethod.Phone -> {
                        phoneEditText.setText(it.getStringExtra("username"))
                    }
                    LoginMethod.Email -> {
                        emailEditText.setText(it.getStringExtra("username"))
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (countryCodeChanged) {
            setupCountryCodeView()
        }
    }

    private fun setViews() {
        loginMethod = findViewById(R.id.login_method_tv)
        phoneLayout = findViewById(R.id.phone_layout)
        emailEditText = findViewById(R.id.email_et)
        phoneEditText = findViewById(R.id.phone_et)
        resetButton = findViewById(R.id.reset_btn)
        countryCodeLayout = findViewById(R.id.country_code_layout)
        countryCodeImage = findViewById(R.id.country_code_image)
    }

    private fun setupTextFields() {
        when (SharedPreferencesHelper(this).getLoginMethod()) {
            LoginMethod.Phone -> {
                // INVISIBLE rather than GONE keeps the hidden field's space, so swapping methods
                // does not shift the layout.
                this.emailEditText.visibility = View.INVISIBLE
                this.phoneLayout.visibility = View.VISIBLE
                // The label names the other method, because tapping it switches to that method
                // through changeLoginMethod.
                this.loginMethod.text = this.getString(R.string.use_email)
            }
            LoginMethod.Email -> {
                this.emailEditText.visibility = View.VISIBLE
                this.phoneLayout.visibility = View.INVISIBLE
                this.loginMethod.text = this.getString(R.string.use_phone)
            }
            else -> {}
        }
    }

    private fun setupCountryCodeView() {
        // Also overwrites whatever is in the phone field with the bare dial code, so returning
        // from the country picker clears a typed number.
        val countryCode = SharedPreferencesHelper(this).getCountryDialCode()
        val viewModel = CountryCodeViewModel(CountryCode("", SharedPreferencesHelper(this).getCountryAbbreviation(), countryCode), this)
        countryCodeImage.setImageDrawable(viewModel.getFlagImage())
        this.phoneEditText.setText(countryCode)
    }

    private fun setListeners() {
        resetButton.setOnClickListener { resetPassword() }
        countryCodeLayout.setOnClickListener { countryCodeTapped() }
        // The watcher keeps the dial code from being deleted from the phone field.
        this.phoneEditText.addTextChangedListener(PhoneNumberTextWatcher(this))
        loginMethod.setOnClickListener { changeLoginMethod() }
    }

    private fun resetPassword() {
        // The phone username is sent without spaces or dial code; with dial code "+1", the text
        // "+1 555 0100" becomes "5550100".
        val username = when (SharedPreferencesHelper(this).getLoginMethod()) {
            LoginMethod.Phone -> {
                val dialCode = SharedPreferencesHelper(this).getCountryDialCode()
                phoneEditText.text.toString().replace(" ", "").removePrefix(dialCode)
            }
            LoginMethod.Email -> {
                emailEditText.text.toString()
            }
        }
        // The callback may run off the main thread, which is why it toasts through asyncToast and
        // the picker is shown via runOnUiThread.
        ApiClient(this).resetPassword(username) { error, raw ->
            when {
                // A null error or error code 0 counts as success; in the branches below error is
                // smart-cast to non-null.
                error == null || error.errorCode == 0 -> {
                    // Clears any company chosen through the picker, so it does not carry over to
                    // later requests.
                    SharedPreferencesHelper(this).setCompanyDomain(null)
                    SharedPreferencesHelper(this).setCompanyName(null)

                    when (SharedPreferencesHelper(this).getLoginMethod()) {
                        LoginMethod.Phone -> {
                            asyncToast(getString(R.string.password_reset_success_phone))
                        }
                        LoginMethod.Email -> {
                            asyncToast(getString(R.string.password_reset_success_email))
                        }
                        else -> {}
                    }
                }
                // 103: the account belongs to several companies, let the user pick one
                error.errorCode == NokeError.MultipleCompanies -> showCompanyPicker(raw)
                else -> handleError(error)
            }
        }
    }

    private fun changeLoginMethod() {
        when (SharedPreferencesHelper(this).getLoginMethod()) {
            LoginMethod.Phone -> {
                SharedPreferencesHelper(this).setLoginMethod(LoginMethod.Email)
            }
            LoginMethod.Email -> {
                SharedPreferencesHelper(this).setLoginMethod(LoginMethod.Phone)
            }
            else -> {}
        }
        setupTextFields()
    }

    private fun countryCodeTapped() {
        countryCodeChanged = true
        val intent = Intent(this, CountryCodeActivity::class.java)
        startActivity(intent)
    }

    /**
     * Expects the raw response to hold data.companies as a JSON array; a parse failure is only
     * printed and no dialog appears, and a null deserialize result gives an empty list.
     */
    private fun showCompanyPicker(raw: String) {
        try {
            val jObject = JSONObject(raw)
            val array = jObject.getJSONObject("data").getJSONArray("companies")
            val deserializer = Company.Deserializer()
            val companies = deserializer.deserializeArray(array) ?: arrayOf()

            runOnUiThread {
                val dialogFragment =  SelectCompanyDialogFragment()
                dialogFragment.companies = companies.toList()
                // The activity receives the selection and reruns the reset with that company
                // stored.
                dialogFragment.listener = this
                dialogFragment.show(supportFragmentManager, "dialog")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Stores the picked company before rerunning resetPassword, so the repeated request runs with
     * that domain and name saved.
     */
    override fun companySelected(company: Company) {
        SharedPreferencesHelper(this).setCompanyDomain(company.domain)
        SharedPreferencesHelper(this).setCompanyName(company.name)
        resetPassword()
    }

    /**
     * This screen only shows regular companies, so biometric selections are ignored.
     */
    override fun biometricCompanySelected(company: BiometricCompany) {}

    private inner class PhoneNumberTextWatcher(val activity: Activity) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
        /**
         * If the text gets shorter than the dial code, it is reset to the code with the cursor at
         * the end; for code "+44", deleting down to "+4" restores "+44" at position 3. The setText
         * call fires this method again, but the length then equals the code length, so it does not
         * repeat.
         */
        override fun afterTextChanged(s: Editable?) {
            val code = SharedPreferencesHelper(activity).getCountryDialCode()
            if ((s?.length ?: 0) < code.length) {
                phoneEditText.setText(code)
                phoneEditText.setSelection(code.length)
            }
        }
    }
}
