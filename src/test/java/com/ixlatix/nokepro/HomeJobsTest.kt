/*
 * Robolectric tests cover the main screen and lock features: the permission, location and
 * Bluetooth prompts, the forced-update and database-version checks, unlocking from Home with later
 * activity upload, the map, the lock list tabs, search, and the lock sheet, including its rename,
 * unlock-method, delete and locked-confirmation flows. Tests put locks "in range" through
 * NokeDeviceManagerService.putInRange. They then tap real views and observe results on the test
 * server, in the phone database via device() and db(), or through Robolectric shadows for dialogs,
 * started activities, notifications and pending intents. Several checks count events to catch
 * duplicates: one explanation dialog, one listener call, one upload, one reminder.
 */
package com.ixlatix.nokepro

import android.Manifest
import android.app.NotificationManager
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.ixlatix.nokepro.controllers.NokeDeviceController
import com.ixlatix.nokepro.controllers.RequestType
import com.ixlatix.nokepro.database.daos.ConnectionState
import com.ixlatix.nokepro.database.daos.HardwareType
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import com.ixlatix.nokepro.helpers.SharedPreferencesHelper
import com.ixlatix.nokepro.helpers.location.GeofenceTransitionsIntentService
import com.ixlatix.nokepro.nokemobilelibrary.NokeDeviceManagerService
import com.ixlatix.nokepro.ui.MainActivity
import com.ixlatix.nokepro.ui.groups.GroupDetailActivity
import com.ixlatix.nokepro.ui.home.LocksSavedListener
import com.ixlatix.nokepro.ui.locks.LockMapActivity
import com.ixlatix.nokepro.ui.locks.LockedConfirmationFragment
import com.ixlatix.nokepro.ui.update_required.UpdateRequiredActivity
import com.ixlatix.nokepro.ui.views.DeviceCell
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** Jobs 8-16: the main screen's upkeep, unlocking from Home, the map, the lock list, search and the lock sheet. */
class HomeJobsTest : LockJobs() {
    /**
     * This is a getter, so each read asks the app for the LocationManager that the shadows change.
     */
    private val locations get() = app.getSystemService(LocationManager::class.java)

    /**
     * The cast fails if the most recent dialog is not an appcompat AlertDialog.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Reads the title from appcompat's title view, since AlertDialog offers no title getter.
     */
    private fun title(dialog: AlertDialog) = dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    private fun gateInRange() = NokeDeviceManagerService.putInRange(GATE, "Front Gate", "3P-2.10", "3P", 3)

    /** Waits for Front Gate on the Home grid and taps it. */
    private fun tapGateOnHome(main: MainActivity) {
        val grid = main.findViewById<RecyclerView>(R.id.recycler_view)
        // Requires Front Gate to be the only lock on the grid before tapping the first cell.
        waitFor("Front Gate on Home") { texts(grid, R.id.lock_name) == listOf("FRONT GATE") }
        rows(grid)[0].performClick()
    }

    @Test
    fun locationPermissionIsExplainedBeforeItIsAsked() {
        logIn()
        // With both location permissions denied, the main screen must explain before asking.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(300)
        val explanation = latestDialog()
        assertEquals(app.getString(R.string.location_access_required), title(explanation))
        // Exactly one explanation dialog must have been shown, not one per check.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is AlertDialog && title(it) == title(explanation) })
        explanation.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        settle(300)
        // The neutral button asks for coarse and then fine location, in that order.
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
            request.requestedPermissions.toList())
        // Refused: scanning cannot work and the user is told so.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        // On refusal, the "Functionality Limited" dialog appears and no network location updates
        // are registered.
        assertEquals("Functionality Limited", title(latestDialog()))
        assertTrue(shadowOf(locations).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty())
        // Granted: location listening starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        // This time both the shadow grant and the result array say granted, and a network location
        // listener is then registered.
        assertFalse(shadowOf(locations).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty())
    }

    @Test
    fun locationOffThenBluetoothOffSnackbarTurnsBluetoothOn() {
        logIn()
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        // Uses reflection to clear the running service's bluetoothOn flag, so it agrees with the
        // disabled adapter.
        NokeDeviceManagerService::class.java.getDeclaredField("bluetoothOn").apply { isAccessible = true }
            .setBoolean(NokeDeviceManagerService.getRunning(), false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(300)
        val locationOff = latestDialog()
        assertEquals(app.getString(R.string.location_services_disabled), title(locationOff))
        locationOff.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(300)
        // The positive button opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).nextStartedActivity.action)
        // The user turns location on; the screen goes on to Bluetooth, which is off.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // Turning a provider on and sending this broadcast lets the screen move on to the
        // Bluetooth check.
        app.sendBroadcast(Intent("android.location.PROVIDERS_CHANGED"))
        waitFor("Bluetooth snackbar") { main.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals(app.getString(R.string.enable_bluetooth_message), text(main.window.decorView, com.google.android.material.R.id.snackbar_text))
        val enable = main.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)
        assertEquals(app.getString(R.string.enable), enable.text.toString())
        enable.performClick()
        settle(300)
        // The snackbar's Enable action turns the adapter on, and the snackbar then goes away.
        waitFor("Bluetooth on") { NokeDeviceController.getInstance(app).bluetoothStatus() == BluetoothAdapter.STATE_ON }
        waitFor("snackbar gone") { main.findViewById<View>(com.google.android.material.R.id.snackbar_text) == null }
    }

    @Test
    fun updateCheckOpensUpdateRequired() {
        logIn()
        server.setUpdateRequired(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var next: Intent? = null
        // Reading nextStartedActivity removes it from Robolectric's queue, so the loop keeps the
        // first non-null intent.
        waitFor("update required screen") { next = shadowOf(main).nextStartedActivity; next != null }
        assertEquals(UpdateRequiredActivity::class.java.name, next!!.component!!.className)
        val screen = Robolectric.buildActivity(UpdateRequiredActivity::class.java, next).setup().get()
        // The update screen's content is a single TextView.
        val shown = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertEquals(app.getString(R.string.update_required), shown.text.toString())
    }

    @Test
    fun oldDatabaseVersionRefetchesOnce() {
        logIn()
        val side = server.addLock("acme", "Side Gate", SIDE, "2U")
        server.giveLock(userId, side)
        val prefs = SharedPreferencesHelper(app)
        // With the stored version at 42, starting the main screen fetches nothing and opens no
        // other screen. Side Gate stays missing even after two seconds.
        prefs.databaseVersion = 42
        val current = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(2000)
        assertNull(device(SIDE))
        assertNull(shadowOf(current).nextStartedActivity)
        // One version lower, the next main screen fetches again and brings in Side Gate. It then
        // stores 42, so the refetch runs once.
        prefs.databaseVersion = 41
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor("Side Gate fetched") { device(SIDE) != null }
        assertEquals(42, prefs.databaseVersion)
    }

    @Test
    fun unlockNearbyLockFromHomeThenUploadOnNetworkChange() {
        gateInRange()
        val main = openMain(USER)
        tapGateOnHome(main)
        waitFor("unlocked on server") { lockState(gateId) == "unlocked" }
        waitFor("locked again on server") { lockState(gateId) == "locked" }
        // The unlock and relock change the server's lock state, but the activity upload waits
        // until a connectivity change.
        assertTrue(server.all("activity").isEmpty())
        // The network comes back: the lock's cached activity is uploaded, once.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        waitFor("activity uploaded") { server.all("activity").size == 1 }
        val entry = server.all("activity")[0]
        assertEquals("device_upload", entry.get("action").asString)
        assertEquals(userId, entry.get("byWhoId").asInt)
        assertEquals(gateId, entry.getAsJsonObject("objectUpdated").get("id").asInt)
        // A second network change must not upload the same entry again.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        settle(1000)
        assertEquals(1, server.all("activity").size)
    }

    /** A LocksSaved broadcast reaches the main screen's listener once. */
    @Test
    fun locksSavedReachesTheListenerOnce() {
        val main = openMain()
        var calls = 0
        // The listener is set after the screen exists. A second registered receiver would make
        // calls 2.
        main.locksSavedListener = object : LocksSavedListener { override fun locksSaved() { calls++ } }
        app.sendBroadcast(Intent("LocksSaved"))
        settle(100)
        assertEquals(1, calls)
    }

    @Test
    fun lockMapOpensWithoutPlayServices() {
        logIn()
        val map = Robolectric.buildActivity(LockMapActivity::class.java).setup()
        // Finds the map's receiver by its enclosing class, which also matches anonymous or inner
        // receivers declared in LockMapActivity.
        assertTrue(shadowOf(app).registeredReceivers.any {
            it.broadcastReceiver.javaClass.enclosingClass == LockMapActivity::class.java && it.intentFilter.hasAction("UpdateMap")
        })
        // Sending the update and then destroying the screen must run without failing.
        app.sendBroadcast(Intent("UpdateMap"))
        settle(300)
        map.destroy()
    }

    @Test
    fun lockListTabsAndUnshackleFromRow() {
        server.giveLock(managerId, doorId)
        NokeDeviceManagerService.putInRange(DOOR, "Back Door", "2I-2.10", "2I", 3)
        val main = openMain(MANAGER)
        val list = openLocks(main)
        waitFor("all locks listed") { texts(list, R.id.name_tv).sorted() == listOf("Back Door", "Front Gate") }
        val gate = rows(list).first { text(it, R.id.name_tv) == "Front Gate" }
        // Front Gate is not in range, so its row hides both the unlock and unshackle buttons.
        assertEquals(View.GONE, gate.findViewById<View>(R.id.unlock_button).visibility)
        assertEquals(View.GONE, gate.findViewById<View>(R.id.unshackle_button).visibility)
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        tabs.getTabAt(1)!!.select()
        // Tab 1 narrows the list to Back Door, the only lock put in range. Tab 2 also shows only
        // Back Door.
        waitFor("Back Door active") { texts(list, R.id.name_tv) == listOf("Back Door") }
        tabs.getTabAt(2)!!.select()
        assertEquals(listOf("Back Door"), texts(list, R.id.name_tv))
        val unshackle = rows(list)[0].findViewById<View>(R.id.unshackle_button)
        assertEquals(View.VISIBLE, unshackle.visibility)
        unshackle.performClick()
        waitFor("unshackled on server") { lockState(doorId) == "unshackled" }
    }

    /** A lock row reused for another lock takes taps for it while the first lock's request still runs. */
    @Test
    fun reusedLockRowTakesTapsForItsNewLock() {
        // Inflates one cell and binds it to two locks in turn, as a recycled list row would be.
        val cell = LayoutInflater.from(app).inflate(R.layout.device_cell_layout, null) as DeviceCell
        val tapped = mutableListOf<String>()
        cell.listener = object : DeviceCell.DeviceCellButtonTappedListener {
            // Records the MAC of the item passed with each tap.
            override fun buttonTapped(requestType: RequestType, item: PersistedNokeDevice) { tapped += item.mac }
        }
        for (mac in listOf(GATE, DOOR)) {
            cell.showData(PersistedNokeDevice(mac = mac, lockName = mac, serial = "", hardwareType = HardwareType.Padlock, connectionState = ConnectionState.Connected))
            tap(cell, R.id.unlock_button)
        }
        // Each tap must report the lock bound at that moment. If the second tap reported GATE, the
        // cell would still be holding its first item.
        assertEquals(listOf(GATE, DOOR), tapped)
    }

    @Test
    fun searchFindsLocksUsersAndGroups() {
        server.addGroup("acme", "Night Shift", "online", listOf(userId), listOf(gateId))
        server.giveLock(managerId, gateId)
        gateInRange()
        val main = openMain(MANAGER)
        tap(main, R.id.search_btn)
        settle(300)
        // The search dialog is found by its fragment tag "SEARCH".
        val search = (main.supportFragmentManager.findFragmentByTag("SEARCH") as DialogFragment).requireView()
        val field = search.findViewById<EditText>(R.id.search_field)
        val list = search.findViewById<RecyclerView>(R.id.search_recycler_view)
        // The first tab matches locks, so "Fr" finds Front Gate, which can be unlocked from the
        // result row.
        field.setText("Fr")
        waitFor("lock found") { texts(list, R.id.title_tv) == listOf("FRONT GATE") }
        waitFor("unlock button") { rows(list)[0].findViewById<View>(R.id.unlock_btn).visibility == View.VISIBLE }
        rows(list)[0].findViewById<View>(R.id.unlock_btn).performClick()
        waitFor("unlocked on server") { lockState(gateId) == "unlocked" }
        val tabs = search.findViewById<TabLayout>(R.id.tab_layout)
        // Tab 2 searches users and tab 3 searches groups. Each takes a new query.
        tabs.getTabAt(2)!!.select()
        field.setText("um")
        waitFor("user found") { texts(list, R.id.title_tv) == listOf("UMA USER") }
        tabs.getTabAt(3)!!.select()
        field.setText("Night")
        waitFor("group found") { texts(list, R.id.title_tv) == listOf("NIGHT SHIFT") }
        rows(list)[0].performClick()
        var next: Intent? = null
        // Tapping a group result opens the group detail screen.
        waitFor("group screen") { next = shadowOf(main).nextStartedActivity; next != null }
        assertEquals(GroupDetailActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun lockSheetShowsBatteryAndDirections() {
        server.setLocation(gateId, "40.7600", "-73.9800")
        val main = openMain(USER)
        val sheet = openSheet(main, "Front Gate").requireView()
        // Battery text comes from the lock profile request, so the test waits for it.
        waitFor("battery from the lock profile") { text(sheet, R.id.battery_life_tv) == "HIGH" }
        assertEquals(GATE, text(sheet, R.id.mac_address_tv))
        assertEquals(server.get(gateId).get("serial").asString, text(sheet, R.id.serial_tv))
        assertEquals(app.getString(R.string.no), text(sheet, R.id.offline_access_tv))
        assertEquals(app.getString(R.string.two_step), text(sheet, R.id.unlock_method_tv))
        assertEquals(app.getString(R.string.up_to_date), text(sheet, R.id.firmware_tv))
        // A user without ManageLocks may not edit or delete: only Unlock is offered.
        assertEquals(View.INVISIBLE, sheet.findViewById<View>(R.id.edit).visibility)
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE, View.INVISIBLE), listOf(R.id.compound_button_1, R.id.compound_button_2, R.id.compound_button_3)
            .map { sheet.findViewById<View>(it).visibility })
        // The platform geocoder finds no address here, so the directions link stays hidden; its action still works.
        sheet.findViewById<View>(R.id.get_directions_tv).performClick()
        val maps = shadowOf(main).nextStartedActivity
        // The link carries the stored latitude and longitude as the destination and targets the
        // maps app package.
        assertEquals("http://maps.google.com/maps?daddr=40.7600,-73.9800", maps.dataString)
        assertEquals("com.google.android.apps.maps", maps.`package`)
        // Offline, the stored lock's sheet opens and shows the error of its profile request.
        (main.locksFragment.childFragmentManager.findFragmentByTag("lock_preview") as DialogFragment).dismiss()
        // Stopping the server makes the profile request fail. The sheet still opens from the
        // stored lock and shows its MAC.
        server.stop()
        val offline = openSheet(main, "Front Gate")
        // The error dialog shows the timeout text followed by this suffix.
        val error = app.getString(R.string.request_timed_out) + " s--1"
        waitFor("profile error") { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message } == error }
        assertTrue(offline.isAdded)
        assertEquals(GATE, text(offline.requireView(), R.id.mac_address_tv))
    }

    @Test
    fun renameLockAndChangeUnlockMethod() {
        // One-step unlocking must be enabled for the company before the sheet offers it.
        server.setCompanyFlag("acme", "enable1step", "enabled")
        server.giveLock(managerId, doorId)
        val main = openMain(MANAGER)
        val fragment = openSheet(main, "Back Door")
        val sheet = fragment.requireView()
        // Like the group screen, the first edit tap opens the name field and the second saves it,
        // both on the server and in the phone database.
        tap(sheet, R.id.edit)
        sheet.findViewById<EditText>(R.id.lock_name).setText("Cellar Door")
        tap(sheet, R.id.edit)
        waitFor("renamed on server") { server.get(doorId).get("name").asString == "Cellar Door" }
        waitFor("renamed on the phone") { device(DOOR)?.lockName == "Cellar Door" }
        // Waits before opening the unlock-method picker.
        settle(1000)
        tap(sheet, R.id.edit_unlock_method)
        settle(300)
        val picker = (fragment.childFragmentManager.findFragmentByTag("unlock_method") as DialogFragment).dialog as AlertDialog
        // Item 1 of the picker is One Step. It shows at once, and the stored unlockMethod becomes
        // 1.
        picker.listView.performItemClick(null, 1, 1)
        settle(300)
        assertEquals(app.getString(R.string.one_step), text(sheet, R.id.unlock_method_tv))
        waitFor("one-step stored") { device(DOOR)?.unlockMethod == 1 }
        // One-step: the lock opens by itself as soon as it is near.
        NokeDeviceManagerService.putInRange(DOOR, "Cellar Door", "2I-2.10", "2I", 3)
        waitFor("unlocked on server") { lockState(doorId) == "unlocked" }
    }

    @Test
    fun deleteLockFromSheet() {
        val main = openMain(MANAGER)
        val fragment = openSheet(main, "Front Gate")
        // For a manager, the first action button deletes. The confirmation names the lock.
        val delete = fragment.requireView().findViewById<View>(R.id.compound_button_1)
        delete.performClick()
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Are you sure you want to delete Front Gate?", shadowOf(confirm).message.toString())
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(300)
        waitFor("deleted on server") { server.get(gateId) == null }
        // The sheet counts as closed once its dialog is gone or hidden.
        waitFor("sheet closed") { fragment.dialog == null || !fragment.dialog!!.isShowing }
    }

    @Test
    fun confirmLockedAgainUploadsActivityOnce() {
        // The company requires users to confirm that a lock was locked again, and to get
        // notifications about it.
        server.setCompanyFlag("acme", "requireLockLockedConfirmation", "true")
        server.setCompanyFlag("acme", "requireLockNotifications", "true")
        server.setLocation(gateId, "40.7600", "-73.9800")
        gateInRange()
        logIn(USER)
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        tapGateOnHome(screen.get())
        waitFor("confirmation asked") { screen.get().supportFragmentManager.findFragmentByTag("locked_confirmation") != null }
        // Sent to the background with the confirmation open: one reminder names the lock and opens its confirmation.
        screen.pause().stop()
        val reminder = app.getString(R.string.unverified_lock, "Front Gate")
        val posted = { shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.filter { shadowOf(it).contentText == reminder } }
        waitFor("reminder posted") { posted().isNotEmpty() }
        // After one more second, the reminder must still have been posted only once.
        settle(1000)
        assertEquals(1, posted().size)
        // Rebuilds the main screen from the notification's saved intent, which must ask for the
        // confirmation again.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(posted()[0].contentIntent).savedIntent).setup().get()
        waitFor("confirmation asked again") { main.supportFragmentManager.findFragmentByTag("locked_confirmation") != null }
        val confirmation = (main.supportFragmentManager.findFragmentByTag("locked_confirmation") as DialogFragment).requireView()
        waitFor("lock named") { text(confirmation, R.id.lock_name_tv) == "Front Gate" }
        tap(confirmation, R.id.confirm_button)
        waitFor("activity uploaded") {
            // Confirming uploads both the unlock and the lock activities, sorted here because
            // their order is not checked.
            server.all("activity").map { it.get("action").asString }.sorted() == listOf("user_locked_lock", "user_unlocked_lock")
        }
        // Uploaded entries must leave the phone's activity queue, and the lock stops requiring
        // confirmation.
        waitFor("uploaded activity leaves the phone's queue") { db { it.appGeneratedActivityDao().fetchAll() }.isEmpty() }
        assertFalse(device(GATE)!!.requiresLockConfirmation)
        // The unlock added a geofence for the lock; its PendingIntent must be mutable on Android 12 and later.
        val geofence = PendingIntent.getService(app, 0, Intent(app, GeofenceTransitionsIntentService::class.java),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)
        assertTrue(shadowOf(geofence).flags and PendingIntent.FLAG_MUTABLE != 0)
    }

    @Test
    fun confirmationSheetSurvivesRotation() {
        logIn(USER)
        // Starts the main screen as the reminder does: the confirmation action plus the lock's
        // MAC.
        val screen = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)
            .setAction(MainActivity.LOCK_CONFIRMATION_ACTION).putExtra("mac", GATE)).setup()
        waitFor("confirmation asked") { screen.get().supportFragmentManager.findFragmentByTag("locked_confirmation") != null }
        screen.recreate()
        // After recreation, any restored or re-added confirmation sheet must still name the lock.
        // The test does not require exactly one.
        val sheets = screen.get().supportFragmentManager.fragments.filterIsInstance<LockedConfirmationFragment>()
        assertTrue(sheets.isNotEmpty())
        waitFor("lock named") { sheets.all { text(it.requireView(), R.id.lock_name_tv) == "Front Gate" } }
    }

    companion object {
        /**
         * MAC of the Side Gate lock that only the database-version test adds.
         */
        const val SIDE = "AA:BB:CC:DD:EE:03"
    }
}
