/*
 * Runs the settings screen. It shows the user's name and email, the company, and the app version
 * and build date. Its switches read and write preferences through SharedPreferencesHelper, and the
 * biometrics switch enrolls or removes the current company domain. In onCreate, setViews must run
 * before setListeners, so that switch states set from preferences do not trigger the change
 * handlers; fetchUser then fills the name and email asynchronously. The biometrics switch is set
 * later, from an asynchronous company lookup, so its handler is muted by ignoreSwitchChange until
 * that lookup finishes.
 */
package com.ixlatix.nokepro.ui.settings

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat

import com.kaopiz.kprogresshud.KProgressHUD
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.api.ApiClient
import com.ixlatix.nokepro.controllers.BiometricHelper
import com.ixlatix.nokepro.controllers.NokeDeviceController
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.entities.BiometricCompany
import com.ixlatix.nokepro.database.entities.NokeUser
import com.ixlatix.nokepro.extensions.asyncToast
import com.ixlatix.nokepro.extensions.toast
import com.ixlatix.nokepro.helpers.Environment
import com.ixlatix.nokepro.helpers.SharedPreferencesHelper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SettingsActivity: AppCompatActivity() {
  private lateinit var nameTextView: TextView
  private lateinit var emailTextView: TextView
  private lateinit var companyTextView: TextView
  private lateinit var phoneTextView: TextView

  private lateinit var versionTextView: TextView
  private lateinit var buildDateTextView: TextView
  private lateinit var changePasswordLayout: RelativeLayout
  private lateinit var refreshLocksLayout: RelativeLayout
  private lateinit var lockNotificationsSwitch: SwitchCompat
  private lateinit var showInactiveLocksSwitch: SwitchCompat
  private lateinit var lockedConfirmationSwitch: SwitchCompat
  private lateinit var biometricsLayout: RelativeLayout
  /**
   * Checked means a BiometricCompany is saved for the current company domain; setViews sets it
   * once the database lookup returns.
   */
  lateinit var biometricsSwitch: SwitchCompat
  private lateinit var statusLayout: RelativeLayout

  private lateinit var scannerLayout: RelativeLayout

  /**
   * Holds the progress HUD from the latest showSpinner so hideSpinner can dismiss it; it stays
   * null until the first refresh.
   */
  private var dialog: KProgressHUD? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_settings)
    setViews()
    setListeners()
    fetchUser()
  }

  private fun setViews() {
    nameTextView = findViewById(R.id.name_tv)
    emailTextView = findViewById(R.id.email_tv)
    companyTextView = findViewById(R.id.company_tv)
    phoneTextView = findViewById(R.id.phone_tv)

    versionTextView = findViewById(R.id.version_tv)
    buildDateTextView = findViewById(R.id.build_date_tv)
    changePasswordLayout = findViewById(R.id.change_password_layout)
    refreshLocksLayout = findViewById(R.id.refresh_locks_layout)
    lockNotificationsSwitch = findViewById(R.id.lock_notifications_switch)
    showInactiveLocksSwitch = findViewById(R.id.show_inactive_locks_switch)
    lockedConfirmationSwitch = findViewById(R.id.locked_confirmation_switch)
    biometricsLayout = findViewById(R.id.biometrics_layout)
    biometricsSwitch = findViewById(R.id.biometrics_switch)
    statusLayout = findViewById(R.id.status_layout)
    // The status and scanner rows are shown only when the stored environment is Environment.Dev.
    statusLayout.visibility = if(SharedPreferencesHelper(this).environment == Environment.Dev) View.VISIBLE else View.GONE
    scannerLayout = findViewById(R.id.scanner_layout)
    scannerLayout.visibility = if(SharedPreferencesHelper(this).environment == Environment.Dev) View.VISIBLE else View.GONE

    // The biometrics row is hidden entirely when BiometricHelper reports that the device cannot
    // authenticate.
    biometricsLayout.visibility = if(BiometricHelper.canAuthenticate(this)) View.VISIBLE else View.GONE

    val prefs = SharedPreferencesHelper(this)
    lockNotificationsSwitch.isChecked = prefs.lockNotificationsEnabled
    showInactiveLocksSwitch.isChecked = prefs.showInactiveLocks
    lockNotificationsSwitch.isEnabled = !prefs.requireLockNotifications
    lockedConfirmationSwitch.isChecked = prefs.lockedConfirmation
    lockedConfirmationSwitch.isEnabled = !prefs.requireLockLockedConfirmation

    companyTextView.text = SharedPreferencesHelper(this).companyName

    versionTextView.text = "3.2.0 (121)"
    // The build date is a fixed epoch-millisecond value, formatted with the device's default
    // locale in the pattern "MMM dd, yyyy".
    val timestamp = 1654020229504L
    val date = Date(timestamp)
    val sdf = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
    val sDate = sdf.format(date)
    buildDateTextView.text = sDate
    val domain = prefs.companyDomain
    if (domain != null) {
      // The switch is checked only if a company is saved for this domain. It is set while
      // ignoreSwitchChange is still true, so the listener returns early and does not re-save or
      // delete anything. When the domain is null this callback never runs and the flag stays true.
      DatabaseHelper(this).fetchCompany(domain) { company ->
        runOnUiThread {
          biometricsSwitch.isChecked = company != null
          ignoreSwitchChange = false
        }
      }
    }
  }

  /**
   * Listeners are attached only after setViews has set the initial switch states.
   */
  private fun setListeners() {
    changePasswordLayout.setOnClickListener { changePassword() }
    refreshLocksLayout.setOnClickListener { refreshLocks() }
    biometricsSwitch.setOnCheckedChangeListener { _, value -> biometricsSwitchChanged(value) }
    statusLayout.setOnClickListener { diagnosticsDialog() }
    scannerLayout.setOnClickListener { showScanner() }
    lockNotificationsSwitch.setOnCheckedChangeListener { _, value -> lockNotificationsSwitchChanged(value) }
    showInactiveLocksSwitch.setOnCheckedChangeListener { _, value -> showInactiveLocksSwitchChanged(value) }
  }

  private fun changePassword() {
    val intent = Intent(this, ChangePasswordActivity::class.java)
    startActivity(intent)
  }

  /**
   * Scanning stops and known devices are cleared before the lock fetch. The callback reloads
   * devices from the database, then hides the spinner and restarts scanning on the UI thread.
   */
  private fun refreshLocks() {
    showSpinner()
    NokeDeviceController.getInstance(this).stopScanning(this)
    NokeDeviceController.getInstance(this).clearDevices()
    ApiClient(this).getUserLocks {
      DatabaseHelper(this).loadDevices()
      runOnUiThread {
        hideSpinner()
        NokeDeviceController.getInstance(this).startScanning()
      }
      // asyncToast is used because this callback may run off the UI thread.
      asyncToast(this, getString(R.string.refresh_locks_success))
    }
  }

  private fun fetchUser() {
    val userId = SharedPreferencesHelper(this).userId
    val db = DatabaseHelper(this)
    // A missing user is only logged, and the name and email labels keep their layout defaults.
    db.fetchUser(userId) { user -> if( user == null) {
      Log.w("LOGIN", "NO USER")
    } else {
      runOnUiThread {
        updateUI(user)
      }
    } }
  }

  private fun updateUI(user: NokeUser) {
    nameTextView.text = user.name
    emailTextView.text = user.email
  }

  //Spinner
  private fun showSpinner() {
    dialog = KProgressHUD.create(this)
      .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
      .setCancellable(false)
      .setAnimationSpeed(2)
      .setDimAmount(0.5f)
      .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
      .show()
  }

  private fun hideSpinner() {
    dialog?.dismiss()
  }

  private fun lockNotificationsSwitchChanged(value: Boolean) {
    val prefs = SharedPreferencesHelper(this)
    prefs.lockNotificationsEnabled = value
  }

  /**
   * Unlike the lock notification switch, this one also sets needsRefresh.
   */
  private fun showInactiveLocksSwitchChanged(value: Boolean) {
    val prefs = SharedPreferencesHelper(this)
    prefs.showInactiveLocks = value
    prefs.needsRefresh = true
  }

  /**
   * Starts true so that any change before the company lookup in setViews completes is ignored.
   */
  private var ignoreSwitchChange = true

  private fun biometricsSwitchChanged(value: Boolean) {
    if (ignoreSwitchChange) return
    val prefs = SharedPreferencesHelper(this)
    // A null domain becomes "", and each branch treats "" as an error that is only logged.
    val domain = prefs.companyDomain ?: ""
    if (value) {
      val reason = getString(R.string.enable_biometrics)
      // Enabling requires a successful biometric prompt. On success, the current password is
      // stored under the domain and a BiometricCompany is saved. On failure, the switch is
      // unchecked; if it was checked, that change calls this method with false, and the disable
      // branch removes the domain's password and any saved company.
      BiometricHelper.authenticate(reason, this) { success, error ->
        if (success) {
          if (domain != "") {
            // Converts the environment enum to the lowercase string stored with the company
            // record.
            val env: String = when (SharedPreferencesHelper(this).environment) {
              Environment.Dev -> "dev"
              Environment.Prod -> "prod"
              Environment.Beta -> "beta"
              Environment.Custom -> "custom"
            }
            prefs.savePasswordForDomain(domain, prefs.password)
            val company = BiometricCompany(domain, prefs.companyName ?: "", prefs.companyId, prefs.projectId, env)
            DatabaseHelper(this).saveCompany(company)
          } else {
            Log.d(TAG, "ERROR")
          }
        } else {
          biometricsSwitch.isChecked = false
          if (error != null) toast(this, error)
        }
      }
    } else {
      if (domain != "") {
        prefs.removePasswordForDomain(domain)
        // The company is looked up before deletion, so nothing happens when none is saved for this
        // domain.
        DatabaseHelper(this).fetchCompany(domain) { company -> if (company != null) { DatabaseHelper(this).deleteCompany(company) } }
      } else {
        Log.d(TAG, "ERROR")
      }
    }
  }

  private fun showScanner() {
    val intent = Intent(this, ScannerActivity::class.java)
    startActivity(intent)
  }

  fun diagnosticsDialog() {
    // Each controller query may return null; any null is shown as "Noke service not initialized"
    // in the message.
    val scanning = NokeDeviceController.getInstance(this).isScanning()
    val lockCount = NokeDeviceController.getInstance(this).lockCount()
    val status = NokeDeviceController.getInstance(this).bluetoothStatus()
    val message = "Scanning: ${scanning?.toString() ?: "Noke service not initialized"} \n" +
      "Lock Count: ${lockCount?.toString() ?: "Noke service not initialized"} \n" +
      "Bluetooth Status: ${status?.toString() ?: "Noke service not initialized"}"

    val dialog = AlertDialog.Builder(this)
      .setTitle("Status")
      .setMessage(message)
      .setPositiveButton(R.string.ok) { _, _ -> }
      .create()
    dialog.show()
  }

  companion object {
    /**
     * Used as the log tag in biometricsSwitchChanged.
     */
    val TAG = SettingsActivity::class.java.simpleName
  }
}
