/*
 * Exercises the Settings screen and the More menu in Robolectric. It covers the account details
 * shown, the switches and the preferences they store, switches the company forces on, lock
 * refresh, the hidden environment chooser with its developer tools, and the pages More opens.
 * Tests log in through AppTest, open screens with Robolectric.buildActivity, follow navigation
 * with nextScreen, and reach More through openMoreMenu. Outcomes are read from
 * SharedPreferencesHelper, from the local database through db, and from NokeDeviceManagerService's
 * running instance.
 */
package com.ixlatix.nokepro.account

import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixlatix.nokepro.AppTest
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.helpers.Environment
import com.ixlatix.nokepro.helpers.SharedPreferencesHelper
import com.ixlatix.nokepro.nokemobilelibrary.NokeDeviceManagerService
import com.ixlatix.nokepro.ui.MainActivity
import com.ixlatix.nokepro.ui.fobs.FobsActivity
import com.ixlatix.nokepro.ui.login.LoginActivity
import com.ixlatix.nokepro.ui.settings.ScannerActivity
import com.ixlatix.nokepro.ui.settings.SettingsActivity
import com.ixlatix.nokepro.ui.tutorial.TutorialActivity
import com.ixlatix.nokepro.ui.web_view.WebViewActivity
import com.ixlatix.nokepro.ui.views.ActionSheetDialog
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Settings and More-menu jobs (shared/notes/jobs.md 35-38). */
class SettingsJobsTest : AppTest() {
    private val prefs get() = SharedPreferencesHelper(app)

    /** Job 35: More, Settings shows the account; the switches store their settings; a cancelled biometric prompt turns its switch back off. */
    @Test
    fun changeAppSettings() {
        // Biometrics must be allowed for the biometrics row to show.
        allowBiometrics()
        logIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openMoreMenu(main).findViewById<View>(R.id.settings_layout).performClick()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, nextScreen(main)).setup().get()
        waitFor("user shown") { text(settings, R.id.name_tv) == "Mia Manager" }
        assertEquals(MANAGER, text(settings, R.id.email_tv))
        assertEquals("Acme", text(settings, R.id.company_tv))
        // Version name, then version code in parentheses.
        assertEquals("3.2.0 (121)", text(settings, R.id.version_tv))
        // The status row stays hidden outside the developer environment.
        assertEquals(View.GONE, settings.findViewById<View>(R.id.status_layout).visibility)

        val notifications = settings.findViewById<SwitchCompat>(R.id.lock_notifications_switch)
        // The starting state is read first, and the click must flip the stored value.
        val before = notifications.isChecked
        notifications.performClick()
        assertEquals(!before, prefs.lockNotificationsEnabled)
        settings.findViewById<View>(R.id.show_inactive_locks_switch).performClick()
        assertTrue(prefs.showInactiveLocks)
        // Showing inactive locks also marks the lock list for reloading.
        assertTrue(prefs.needsRefresh)

        // Lets the biometrics row become visible before it is used.
        settle(500)
        val biometrics = settings.findViewById<SwitchCompat>(R.id.biometrics_switch)
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.biometrics_layout).visibility)
        biometrics.performClick()
        waitFor("prompt") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(5, "Cancelled")
        waitFor("toast") { ShadowToast.getTextOfLatestToast() == "Cancelled" }
        // A cancelled prompt turns the switch back off and stores no company.
        assertFalse(biometrics.isChecked)
        settle(300)
        assertTrue(db { it.biometricCompanyDao().fetchAll("prod") }.isEmpty())
    }

    /** Job 35 branch: settings the company requires are shown on and cannot be switched. */
    @Test
    fun companyRequiredSettingsCannotBeSwitched() {
        // The company flags are set as strings and force both switches on.
        server.setCompanyFlag("acme", "requireLockNotifications", "true")
        server.setCompanyFlag("acme", "requireLockLockedConfirmation", "true")
        logIn()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        for (id in listOf(R.id.lock_notifications_switch, R.id.locked_confirmation_switch)) {
            val switch = settings.findViewById<SwitchCompat>(id)
            assertTrue(switch.isChecked)
            assertFalse(switch.isEnabled)
        }
    }

    /** Job 36: Refresh locks reloads the user's locks from the server into the database and the lock controller. */
    @Test
    fun refreshLocksFromTheServer() {
        logIn(USER)
        // Rereads the stored lock MACs on each call.
        val macs = { db { it.persistedNokeDeviceDao().getAllDevices().map { d -> d.mac } } }
        // The user starts with the gate only.
        waitFor("first lock") { macs().contains(GATE) }
        assertFalse(macs().contains(DOOR))
        // The door is given only on the server, so it can appear locally only after a refresh.
        server.giveLock(userId, doorId)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        tap(settings, R.id.refresh_locks_layout)
        waitFor("toast") { ShadowToast.getTextOfLatestToast() == settings.getString(R.string.refresh_locks_success) }
        assertTrue(macs().containsAll(listOf(GATE, DOOR)))
        // The lock controller must load the door as well as the database.
        waitFor("controller loaded") { NokeDeviceManagerService.getRunning().nokeDevices.containsKey(DOOR) }
    }

    /** Job 37: 13 taps on the logo offer the environments; in Dev, Settings has the status dialog and the scanner. */
    @Test
    fun developerTools() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Twelve taps do not yet open the chooser; the thirteenth does.
        repeat(12) { tap(login, R.id.noke_logo) }
        assertNull(login.supportFragmentManager.findFragmentByTag("environment"))
        tap(login, R.id.noke_logo)
        chooseEnvironment(login, "Dev")
        assertEquals(Environment.Dev, prefs.environment)
        logIn()
        assertTrue(prefs.token!!.isNotEmpty())

        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        tap(settings, R.id.status_layout)
        val status = ShadowDialog.getLatestDialog()
        val message = status.findViewById<TextView>(android.R.id.message).text.toString()
        // Passing the message to assertTrue shows the actual text if the check fails.
        assertTrue(message, message.startsWith("Scanning: ") && message.contains("Lock Count: "))

        tap(settings, R.id.scanner_layout)
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(ScannerActivity::class.java.name, intent.component?.className)
        // Puts one device in range before the scanner opens, so its list has exactly one row.
        NokeDeviceManagerService.putInRange("AA:BB:CC:DD:EE:09", "NOKE3P_NEW", "3P-2.10", "3P", 3)
        val scanner = Robolectric.buildActivity(ScannerActivity::class.java, intent).setup().get()
        val list = scanner.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("device listed") { list.adapter!!.itemCount == 1 }
        // Sorting keeps the single device listed.
        tap(scanner, R.id.sort_button)
        assertEquals(1, list.adapter!!.itemCount)
    }

    /** Job 37 branch: a Custom environment asks for its name and logs in to that host. */
    @Test
    fun customEnvironmentAsksForItsName() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        repeat(13) { tap(login, R.id.noke_logo) }
        chooseEnvironment(login, login.getString(R.string.custom))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The name dialog's view is a LinearLayout whose first child is the text field.
        val name = shadowOf(dialog).view as LinearLayout
        (name.getChildAt(0) as TextView).text = "custom"
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the dialog's click handler store the environment.
        settle(100)
        assertEquals(Environment.Custom, prefs.environment)
        assertEquals("custom", prefs.customEnvironmentString)
        logIn()
        assertTrue(prefs.isLoggedIn())
    }

    /** Job 38 and the More menu: Our locks and Help & support open their pages, the tutorial, and Fobs. */
    @Test
    fun moreMenuOpensPagesTutorialAndFobs() {
        logIn()
        // Marks the tutorial seen, so the tutorial opened at the end comes from Help & support and
        // not from a first-run redirect.
        prefs.hasSeenTutorial = true
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openMoreMenu(main).findViewById<View>(R.id.our_locks_layout).performClick()
        // Our locks opens the web page screen on the lock overview page.
        assertEquals("https://lockmaker.example/smart-padlock-overview", loadedUrl(nextScreen(main)))

        openMoreMenu(main).findViewById<View>(R.id.help_and_support_layout).performClick()
        // The positive button of the help dialog opens the support page.
        ShadowDialog.getLatestDialog().let { it as androidx.appcompat.app.AlertDialog }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("https://support.lockmaker.example/pro-app", loadedUrl(nextScreen(main)))

        openMoreMenu(main).findViewById<View>(R.id.fobs_layout).performClick()
        assertEquals(FobsActivity::class.java.name, nextScreen(main).component?.className)

        // The negative button of the same dialog opens the tutorial instead and closes Home.
        openMoreMenu(main).findViewById<View>(R.id.help_and_support_layout).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(TutorialActivity::class.java.name, nextScreen(main).component?.className)
        assertTrue(main.isFinishing)
    }

    /**
     * The environment chooser is an ActionSheetDialog tagged "environment". Its rows are the
     * children of button_layout, matched on their title.
     */
    private fun chooseEnvironment(login: LoginActivity, name: String) {
        var sheet: ActionSheetDialog? = null
        waitFor("environment sheet") {
            sheet = login.supportFragmentManager.findFragmentByTag("environment") as ActionSheetDialog?
            sheet?.view != null
        }
        val rows = sheet!!.requireView().findViewById<LinearLayout>(R.id.button_layout)
        // first throws if no row carries that title.
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.title).text.toString() == name }
        row.performClick()
    }

    /** Opens the web page screen with [intent] and returns the address its WebView loaded. */
    private fun loadedUrl(intent: android.content.Intent): String {
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        // Robolectric's WebView shadow records the last address passed to loadUrl.
        return shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
    }
}
