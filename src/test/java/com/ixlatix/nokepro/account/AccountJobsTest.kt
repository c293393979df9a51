/*
 * Runs the account flows end to end in Robolectric: splash routing, email, phone and biometric
 * login, the company picker, password reset and change, the tutorial, and logout. Each test builds
 * the activities it needs with Robolectric.buildActivity, types and taps through AppTest helpers,
 * and follows navigation by reading the next started intent. That intent is then handed to
 * buildActivity to open the next screen. Results are checked in the SharedPreferencesHelper
 * values, in the local database read through db, and in the server's stored records. The file also
 * defines three AppTest extensions that the settings tests use too.
 */
package com.ixlatix.nokepro.account

import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ixlatix.nokepro.AppTest
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.entities.BiometricCompany
import com.ixlatix.nokepro.helpers.SharedPreferencesHelper
import com.ixlatix.nokepro.ui.MainActivity
import com.ixlatix.nokepro.ui.fobs.FobsActivity
import com.ixlatix.nokepro.ui.country_code.CountryCodeActivity
import com.ixlatix.nokepro.ui.login.LoginActivity
import com.ixlatix.nokepro.ui.login.ResetPasswordActivity
import com.ixlatix.nokepro.ui.login.SplashActivity
import com.ixlatix.nokepro.ui.settings.ChangePasswordActivity
import com.ixlatix.nokepro.ui.settings.SettingsActivity
import com.ixlatix.nokepro.ui.tutorial.TutorialActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowToast

/** Account jobs (shared/notes/jobs.md 1-7 and 39) through their screens, against the server stand-in. */
class AccountJobsTest : AppTest() {
    /**
     * Builds a new helper on every access.
     */
    private val prefs get() = SharedPreferencesHelper(app)

    /** Job 1: Splash opens Login when logged out; once logged in it logs in again and refreshes the locks. */
    @Test
    fun startLogsBackInAutomatically() {
        // Nothing is stored yet, so the splash routes straight to Login.
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, shadowOf(first).nextStartedActivity.component?.className)
        logIn(USER)
        // Marks the tutorial as seen, so the splash goes to Home instead of the tutorial.
        prefs.hasSeenTutorial = true
        // Keeps the current token to prove that the splash fetched a new one.
        val oldToken = prefs.token
        // The lock is given after the first login, so it can reach the database only through the
        // splash's refresh.
        server.giveLock(userId, doorId)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, nextScreen(splash).component?.className)
        assertNotEquals(oldToken, prefs.token)
        waitFor("the new lock stored") { db { it.persistedNokeDeviceDao().getAllDevices().map { d -> d.lockId } }.contains(doorId) }
    }

    /** Job 1 branches: credentials the server refuses lead to Login; no server at all (error -1) goes on to Home, which stays open. */
    @Test
    fun startWithRefusedCredentialsOrNoServer() {
        logIn(USER)
        prefs.hasSeenTutorial = true
        // Replaces the saved password with one the server rejects.
        prefs.savePassword("stale-pass-1")
        val refused = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, nextScreen(refused).component?.className)
        // With the server stopped, login gets no response, and the splash still opens Home.
        server.stop()
        val offline = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val home = nextScreen(offline)
        assertEquals(MainActivity::class.java.name, home.component?.className)
        // Home is built from the splash's intent, and Fobs beside it, to check that neither closes
        // itself or redirects while offline.
        val main = Robolectric.buildActivity(MainActivity::class.java, home).setup().get()
        val fobs = Robolectric.buildActivity(FobsActivity::class.java).setup().get()
        // Gives any delayed logout or redirect time to happen.
        settle(2000)
        assertFalse(main.isFinishing || fobs.isFinishing)
        assertNull(shadowOf(main).nextStartedActivity)
    }

    /** Job 2: an email in two companies gets the company picker (error 103); the chosen company is logged in. */
    @Test
    fun logInByEmailPickingTheCompany() {
        server.addCompany("Beta Co", "beta")
        // The same email in a second company makes the server ask which company is meant.
        server.addUser("beta", "Mia Beta", MANAGER, "5550200", PASSWORD, "app_flag")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        type(login, R.id.emailField, MANAGER)
        type(login, R.id.passwordField, PASSWORD)
        tap(login, R.id.login_btn)
        val rows = companyRows(login)
        assertEquals(listOf("Acme", "Beta Co (beta)"), rows.names())
        pick(rows, "Acme")
        // A first login goes to the tutorial, not to Home.
        assertEquals(TutorialActivity::class.java.name, nextScreen(login).component?.className)
        assertEquals(managerId, prefs.userId)
        assertEquals("acme", prefs.companyDomain)
        assertTrue(prefs.token!!.isNotEmpty())
    }

    /** Mistakes the server checks: a wrong password and a reset for an unknown email show its error. */
    @Test
    fun wrongPasswordAndUnknownEmailShowTheServerError() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        type(login, R.id.emailField, MANAGER)
        type(login, R.id.passwordField, "wrong-pass")
        tap(login, R.id.login_btn)
        waitFor("error dialog") { ShadowAlertDialog.getLatestAlertDialog() != null }
        // The message is the localized invalid-credentials text, a space, then the server's code.
        assertEquals(app.getString(R.string.invalid_credentials) + " s-8", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertFalse(prefs.isLoggedIn())
        assertNull(shadowOf(login).nextStartedActivity)

        // Reset is started with the username extra, as Login passes it.
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java,
            Intent(app, ResetPasswordActivity::class.java).putExtra("username", "nobody@acme.example")).setup().get()
        tap(reset, R.id.reset_btn)
        waitFor("reset error") { shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.endsWith("s-25") }
    }

    /** Job 3: biometric login, switched on in Settings, logs in with the password kept for the company. */
    @Test
    fun logInWithBiometrics() {
        allowBiometrics()
        logIn()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Lets Settings finish showing the biometrics row before the switch is clicked.
        settle(500)
        settings.findViewById<View>(R.id.biometrics_switch).performClick()
        passPrompt()
        // Enabling biometrics stores the company for the prod environment in the local database.
        waitFor("company saved") { db { it.biometricCompanyDao().fetchAll("prod") }.any { it.domain == "acme" } }

        // Clearing the settings logs out but leaves the saved company row, which is what makes
        // Login show the biometric button.
        prefs.clearSettings()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitFor("biometric button") { login.findViewById<View>(R.id.biometric_button).visibility == View.VISIBLE }
        tap(login, R.id.biometric_button)
        // A successful prompt logs in with the password stored for the company.
        passPrompt()
        assertEquals(TutorialActivity::class.java.name, nextScreen(login).component?.className)
        assertTrue(prefs.isLoggedIn())
        assertEquals(managerId, prefs.userId)
    }

    /** Job 3 branches: with two saved companies a picker opens first; a cancelled prompt only shows its error. */
    @Test
    fun biometricLoginWithTwoCompaniesAsksWhichAndCanBeCancelled() {
        allowBiometrics()
        // Two saved companies for prod make the button open the picker before any prompt.
        DatabaseHelper(app).saveCompany(BiometricCompany("acme", "Acme", 1, "", "prod"))
        DatabaseHelper(app).saveCompany(BiometricCompany("beta", "Beta Co", 2, "", "prod"))
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitFor("biometric button") { login.findViewById<View>(R.id.biometric_button).visibility == View.VISIBLE }
        tap(login, R.id.biometric_button)
        val rows = companyRows(login)
        assertEquals(listOf("Acme", "Beta Co (beta)"), rows.names())
        pick(rows, "Beta Co (beta)")
        waitFor("prompt") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        // 5 is BiometricPrompt's cancel error code. The app shows the message as a toast and stays
        // on Login.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(5, "Cancelled")
        waitFor("toast") { ShadowToast.getTextOfLatestToast() == "Cancelled" }
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(prefs.isLoggedIn())
    }

    /** Job 4: a picked country dial code is saved and used for a phone login. */
    @Test
    fun pickCountryCodeAndLogInByPhone() {
        val ianId = server.addUser("acme", "Ian Ukay", "ian@acme.example", "+44 7700900123", PASSWORD, "app_flag")
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val login = controller.get()
        // Switches Login from email entry to phone entry.
        tap(login, R.id.login_method_tv)
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.phone_layout).visibility)
        tap(login, R.id.country_code_layout)
        // The picker is built from the intent that Login started.
        val picker = Robolectric.buildActivity(CountryCodeActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        picker.findViewById<SearchView>(R.id.country_code_search_view).setQuery("united k", false)
        val list = picker.findViewById<RecyclerView>(R.id.country_code_recycler_view)
        // A RecyclerView creates no view holders until it is measured and laid out, so it is laid
        // out by hand at 1000 by 2000.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // The search query narrows the list to one country.
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("+44", row.findViewById<TextView>(R.id.dial_code_tv).text.toString())
        row.performClick()
        assertTrue(picker.isFinishing)
        // The dial code is stored without the plus, and the country as a lower-case two-letter
        // code.
        assertEquals("44", prefs.countryDialCode)
        assertEquals("gb", prefs.countryAbbreviation)

        // Pausing and resuming Login makes it read the stored dial code back into the phone field.
        controller.pause().resume()
        assertEquals("44", login.findViewById<TextView>(R.id.phone_et).text.toString())
        // The typed number is spaced differently from the stored "+44 7700900123", and it must
        // still log in as that user.
        type(login, R.id.phone_et, "44 7700 900123")
        type(login, R.id.passwordField, PASSWORD)
        tap(login, R.id.login_btn)
        assertEquals(TutorialActivity::class.java.name, nextScreen(login).component?.className)
        assertEquals(ianId, prefs.userId)
    }

    /** Job 5: "forgot password" carries the email over; a user in two companies picks one and that one is reset. */
    @Test
    fun resetForgottenPassword() {
        server.addCompany("Beta Co", "beta")
        // The same email now exists in two companies, so reset has to ask which one.
        val betaUser = server.addUser("beta", "Uma Beta", USER, "5550201", PASSWORD, "app_flag")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        type(login, R.id.emailField, USER)
        tap(login, R.id.forgot_password_tv)
        val intent = shadowOf(login).nextStartedActivity
        assertEquals(USER, intent.getStringExtra("username"))
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java, intent).setup().get()
        tap(reset, R.id.reset_btn)
        pick(companyRows(reset), "Beta Co (beta)")
        waitFor("toast") { ShadowToast.getTextOfLatestToast() == reset.getString(R.string.password_reset_success_email) }
        // Only the picked company's user is flagged; the other user has no flag at all.
        assertTrue(server.get(betaUser).get("resetRequested").asBoolean)
        assertFalse(server.get(userId).has("resetRequested"))
        // After the reset no company domain is left stored.
        assertEquals("", prefs.companyDomain)
    }

    /** Job 6 from Settings: the screen refuses short or unmatched entries, then the server stores the new password. */
    @Test
    fun changePasswordFromSettings() {
        logIn()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        tap(settings, R.id.change_password_layout)
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(ChangePasswordActivity::class.java.name, intent.component?.className)
        val change = Robolectric.buildActivity(ChangePasswordActivity::class.java, intent).setup().get()
        val save = change.findViewById<View>(R.id.save_button)
        val warning = change.findViewById<TextView>(R.id.invalid_password_tv)
        // Six matching characters still fail the length rule.
        type(change, R.id.password_et, "short1")
        type(change, R.id.confirm_password_et, "short1")
        assertEquals(change.getString(R.string.password_invalid_length), warning.text.toString())
        assertFalse(save.isEnabled)
        // When the entries differ, the general invalid message replaces the length message.
        type(change, R.id.confirm_password_et, "short12")
        assertEquals(change.getString(R.string.password_invalid), warning.text.toString())
        type(change, R.id.password_et, "new-pass-99")
        type(change, R.id.confirm_password_et, "new-pass-99")
        assertEquals(View.GONE, warning.visibility)
        assertTrue(save.performClick())
        waitFor("toast") { ShadowToast.getTextOfLatestToast() == change.getString(R.string.password_change_success) }
        // The new password is stored on the server, as the current password, and per domain for
        // biometric login.
        assertEquals("new-pass-99", server.get(managerId).get("password").asString)
        assertEquals("new-pass-99", prefs.password)
        assertEquals("new-pass-99", prefs.fetchPasswordForDomain("acme"))
        // When opened from Settings the screen stays open after success, unlike the forced change
        // below.
        assertFalse(change.isFinishing)
    }

    /** Job 6 forced: passwordUpdate 1 at login leads to Change Password, then on into the app. */
    @Test
    fun passwordChangeForcedAfterLogin() {
        // Sets the flag that makes login demand a new password.
        server.requirePasswordChange(managerId)
        // logIn returns the intent Login started, which here is Change Password.
        val intent = logIn()
        assertEquals(ChangePasswordActivity::class.java.name, intent.component?.className)
        val change = Robolectric.buildActivity(ChangePasswordActivity::class.java, intent).setup().get()
        type(change, R.id.password_et, "new-pass-99")
        type(change, R.id.confirm_password_et, "new-pass-99")
        tap(change, R.id.save_button)
        // After the forced change the flow goes on to the tutorial.
        assertEquals(TutorialActivity::class.java.name, nextScreen(change).component?.className)
        assertTrue(change.isFinishing)
        val stored = server.get(managerId)
        assertEquals("new-pass-99", stored.get("password").asString)
        // The server clears the flag once the password is changed.
        assertEquals(0, stored.get("passwordUpdate").asInt)
    }

    /** Job 7: the first login shows the tutorial; Next pages through four pages, the last says Done and leads to Home. */
    @Test
    fun watchTheTutorial() {
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java, logIn()).setup().get()
        val pager = tutorial.findViewById<ViewPager>(R.id.pager)
        val next = tutorial.findViewById<TextView>(R.id.next_text)
        // Three Next taps move from page 0 to page 3, the last of four; settle lets each page
        // change finish.
        repeat(3) { tap(tutorial, R.id.next_text); settle(300) }
        assertEquals(3, pager.currentItem)
        assertEquals(tutorial.getString(R.string.done), next.text.toString())
        tap(tutorial, R.id.next_text)
        assertEquals(MainActivity::class.java.name, shadowOf(tutorial).nextStartedActivity.component?.className)
        assertTrue(prefs.hasSeenTutorial)
        assertTrue(tutorial.isFinishing)
    }

    /** Job 39: More, Log out, Yes clears the session and the local data and opens Login. */
    @Test
    fun logOut() {
        logIn()
        // Waits for the login's user download, so that clearing it below can be observed.
        waitFor("users stored") { db { it.nokeUserDao().getAll() }.isNotEmpty() }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openMoreMenu(main).findViewById<View>(R.id.logout_layout).performClick()
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        // Yes on the confirmation dialog.
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(LoginActivity::class.java.name, nextScreen(main).component?.className)
        assertTrue(main.isFinishing)
        assertFalse(prefs.isLoggedIn())
        assertEquals("", prefs.token)
        // The local tables are cleared asynchronously, so the check waits for it.
        waitFor("local data cleared") { db { it.nokeUserDao().getAll() }.isEmpty() }
    }

    /**
     * Waits until the app shows a prompt, then has Robolectric report a successful authentication.
     */
    private fun passPrompt() {
        waitFor("biometric prompt") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
    }

    /**
     * The company picker is a DialogFragment tagged "dialog". Its list exists only once the
     * fragment has a view, which is why the lookup is polled.
     */
    private fun companyRows(activity: FragmentActivity): ListView {
        var dialog: DialogFragment? = null
        waitFor("company picker") {
            dialog = activity.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment?
            dialog?.view != null
        }
        return dialog!!.requireView().findViewById(R.id.list_view)
    }

    /**
     * The labels are the adapter items' toString values, in adapter order.
     */
    private fun ListView.names() = (0 until adapter.count).map { adapter.getItem(it).toString() }

    private fun pick(rows: ListView, name: String) {
        val i = rows.names().indexOf(name)
        // The row view comes from the adapter, so the click does not depend on the ListView having
        // laid out any rows.
        rows.performItemClick(rows.adapter.getView(i, null, rows), i, i.toLong())
    }
}

/** Waits for the next activity [activity] starts. */
fun AppTest.nextScreen(activity: android.app.Activity): Intent {
    var intent: Intent? = null
    // nextStartedActivity removes each intent as it returns it, so every poll looks at the next
    // one or gets null.
    waitFor("next screen") { intent = shadowOf(activity).nextStartedActivity; intent != null }
    return intent!!
}

/** Lets the device report usable biometrics, so BiometricHelper's prompt can run. */
fun AppTest.allowBiometrics() {
    val manager = app.getSystemService(android.hardware.biometrics.BiometricManager::class.java)
    // Tells the shadowed BiometricManager to report that authentication is possible.
    org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowBiometricManager>(manager).setCanAuthenticate(true)
}

/** Opens More in the main screen's bottom bar and returns the menu's view. */
fun AppTest.openMoreMenu(main: MainActivity): View {
    // Setting the selected item id switches the bottom bar to More, as a tap would.
    main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_more
    var menu: androidx.fragment.app.Fragment? = null
    // The More menu is the fragment tagged SETTINGS.
    waitFor("more menu") { menu = main.supportFragmentManager.findFragmentByTag("SETTINGS"); menu?.view != null }
    // Runs any queued fragment transactions before the menu's view is returned.
    main.supportFragmentManager.executePendingTransactions()
    return menu!!.requireView()
}
