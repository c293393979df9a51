/*
 * Picks the first screen at launch. When stored preferences say the user is logged in, it logs in
 * again through ApiClient with the saved username and password; otherwise it opens LoginActivity.
 * A successful login stores the returned settings, the password and permissions, starts background
 * fetches chosen by those permissions, then opens MainActivity or the tutorial depending on the
 * seen-tutorial flag. A network error skips the saving and routes the same way using what is
 * already stored, while any other error or a missing credential falls back to login.
 */
package com.ixlatix.nokepro.ui.login

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.api.ApiClient
import com.ixlatix.nokepro.controllers.Permission
import com.ixlatix.nokepro.controllers.PermissionManager
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.helpers.SharedPreferencesHelper
import com.ixlatix.nokepro.models.NokeError
import com.ixlatix.nokepro.ui.MainActivity
import com.ixlatix.nokepro.ui.tutorial.TutorialActivity

class SplashActivity : AppCompatActivity() {
    companion object {
        val TAG = SplashActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in place before the activity's window is
        // built.
        setTheme(R.style.AppTheme) // we switch theme

        super.onCreate(savedInstanceState)
        routeToPage()
    }

    private fun routeToPage() {
        // Re-login with the stored credentials, otherwise show the login screen
        if (SharedPreferencesHelper(this@SplashActivity).isLoggedIn()) {
            val username = SharedPreferencesHelper(this@SplashActivity).username
            val password = SharedPreferencesHelper(this@SplashActivity).password
            Log.d(TAG, username ?: "none")

            login(username, password)
        } else {
            Log.d(TAG, "Not logged in")
            navToLogin()
        }
    }

    private fun login(username: String?, password: String?) {
        Log.d(TAG, "Username: $username")
        // If either value is null, for example a logged-in flag with no saved password, no API
        // call is made and the user goes to the login screen.
        if (username != null && password != null) {
            ApiClient(this@SplashActivity).login(
                username,
                password
            ) { e: NokeError?, jsonString: String ->
                Log.d(TAG, jsonString)

                // No error (or code 0) counts as success; only this branch stores settings, password
                // and permissions.
                if (e == null || e.errorCode == 0) {
                    // The same response string is handed to both settings and permission storage,
                    // so they are saved from one login reply.
                    SharedPreferencesHelper(this@SplashActivity).saveSettings(jsonString)
                    SharedPreferencesHelper(this@SplashActivity).savePassword(password)
                    PermissionManager(this@SplashActivity).savePermissions(jsonString)
                    // This and the getFobs call below get empty callbacks, so navigation does not
                    // wait for either request to finish.
                    ApiClient(this@SplashActivity).recentLocks { }

                    // These permission checks come after savePermissions has been called with this
                    // response.
                    val permissionManager = PermissionManager(this@SplashActivity)
                    if (permissionManager.hasPermission(Permission.ManageUsers)) {
                        ApiClient(this@SplashActivity).getAllUsers()
                    }
                    // ManageGroups takes priority over ManageGroupsUsers. With both, only
                    // getAllGroups runs, and saveUserGroups for the current userId runs only when
                    // ManageGroups is absent.
                    if (permissionManager.hasPermission(Permission.ManageGroups)) {
                        ApiClient(this@SplashActivity).getAllGroups()
                    } else if (permissionManager.hasPermission(Permission.ManageGroupsUsers)) {
                        ApiClient(this@SplashActivity).saveUserGroups(
                            SharedPreferencesHelper(
                                this@SplashActivity
                            ).userId
                        )
                    }
                    ApiClient(this@SplashActivity).getFobs { }

                    if (SharedPreferencesHelper(this@SplashActivity).hasSeenTutorial) {
                        navToHome()
                    } else {
                        navToTutorial()
                    }
                } else if (e != null && e.errorCode == NokeError.NetworkError) {
                    if (SharedPreferencesHelper(this@SplashActivity).hasSeenTutorial) {
                        navToHome()
                    } else {
                        navToTutorial()
                    }
                } else {
                    Log.d(TAG, "Login Error: " + e?.message)
                    navToLogin()
                }
            }
        } else {
            Log.d(TAG, "Username or password is null")
            navToLogin()
        }
    }

    /**
     * Calling finish removes the splash screen from the back stack, so Back does not return to it.
     */
    private fun navToLogin() {
        startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
        finish()
    }

    private fun navToHome() {
        // Devices are loaded from the database before MainActivity starts.
        val databaseHelper = DatabaseHelper(this@SplashActivity)
        databaseHelper.loadDevices()
        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
        finish()
    }

    /**
     * Unlike the other two routes, this does not call finish, so the splash activity stays on the
     * back stack beneath the tutorial.
     */
    private fun navToTutorial() {
        val intent = Intent(this@SplashActivity, TutorialActivity::class.java)
        startActivity(intent)
    }
}
