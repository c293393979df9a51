/*
 * Drives lock setup and firmware update through the app's screens under Robolectric. Each test
 * seeds the server helper and the simulated Bluetooth service with putInRange, opens the main
 * screen as a given user, and then follows the app from screen to screen: it reads the next
 * started intent from a shadow and builds the activity that intent names. addLock and nameLock
 * link the "+" sheet, AddLockActivity and FinishLockSetupActivity. Results are checked in three
 * places: the screen text, the server's lock records and the local device table.
 */
package com.ixlatix.nokepro

import android.content.DialogInterface
import android.content.Intent
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.ixlatix.nokepro.controllers.DfuService
import com.ixlatix.nokepro.controllers.NokeDeviceController
import com.ixlatix.nokepro.models.NokeError
import com.ixlatix.nokepro.nokemobilelibrary.NokeDeviceManagerService
import com.ixlatix.nokepro.ui.MainActivity
import com.ixlatix.nokepro.ui.firmware.UpdateFirmwareActivity
import com.ixlatix.nokepro.ui.locks.AddLockActivity
import com.ixlatix.nokepro.ui.locks.FinishLockSetupActivity
import com.ixlatix.nokepro.ui.locks.LockScannerActivity
import java.io.File
import java.util.zip.ZipFile
import no.nordicsemi.android.dfu.DfuBaseService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 17 and 18: setting up a new lock, and updating a lock's firmware. */
class LockSetupJobsTest : LockJobs() {

    /** "+" then "Add lock" on the main screen. */
    private fun addLock(main: MainActivity) {
        // tap fails at once if performClick returns false, so a button with no click listener
        // stops the test here.
        tap(main, R.id.add_btn)
        // Lets the "ADD" dialog fragment attach before it is looked up by tag on the next line.
        settle(300)
        tap((main.supportFragmentManager.findFragmentByTag("ADD") as DialogFragment).requireView(), R.id.add_lock_layout)
    }

    /** Names the lock on AddLockActivity and returns the setup screen it opens. */
    private fun nameLock(intent: Intent, name: String): FinishLockSetupActivity {
        // The intent comes either from the scanner's row or, in the error tests, from a bare
        // intent that carries only "mac".
        val add = Robolectric.buildActivity(AddLockActivity::class.java, intent).setup().get()
        type(add, R.id.lock_name_et, name)
        tap(add, R.id.accept_button)
        // The activity that AddLockActivity started is built from its intent, so the setup screen
        // gets the same extras the app passed.
        return Robolectric.buildActivity(FinishLockSetupActivity::class.java, shadowOf(add).nextStartedActivity).setup().get()
    }

    @Test
    fun setUpNewLock() {
        server.giveLock(managerId, gateId)
        // GATE is already given to the manager, so the list check below expects only NEW, which is
        // named "NOKE", to appear as a new lock.
        NokeDeviceManagerService.putInRange(GATE, "Front Gate", "3P-2.10", "3P", 3)
        NokeDeviceManagerService.putInRange(NEW, "NOKE", "2U-1.50", "2U", 3)
        val main = openMain(MANAGER)
        addLock(main)
        val scanner = Robolectric.buildActivity(LockScannerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val found = scanner.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("new lock listed") { texts(found, R.id.device_type) == listOf("Noke U-lock") }
        // The firmware text is compared with a single assertion, not waited for, so the row gets
        // extra time to fill in first.
        settle(2000)
        assertEquals(listOf("Version: 2U-1.50"), texts(found, R.id.fw_version))
        rows(found)[0].performClick()
        val finish = nameLock(shadowOf(scanner).nextStartedActivity, "Shed")
        // Finishing setup goes through the lock and the server before the title changes, so this
        // wait is given an explicit limit of 25.
        waitFor("setup complete", 25) { text(finish.window.decorView, R.id.title_tv) == app.getString(R.string.setup_complete) }
        // single fails on zero matches and on more than one, so setup must create exactly one
        // server lock for NEW.
        val lock = server.all("lock").single { it.get("macAddress").asString == NEW }
        assertEquals("Shed", lock.get("name").asString)
        // The local database row is polled because it can be written after the screen already
        // reports that setup is complete.
        waitFor("Shed stored") { device(NEW)?.lockName == "Shed" }
        val list = openLocks(main)
        waitFor("Shed in the lock list") { "Shed" in texts(list, R.id.name_tv) }
    }

    @Test
    fun weakSignalInScannerShowsNoSignalIcon() {
        NokeDeviceManagerService.putInRange(NEW, "NOKE", "2U-1.50", "2U", 3)
        // The RSSI is set before the scanner opens, so the row first binds with -100 and must show
        // the signal_strength_none drawable.
        NokeDeviceManagerService.setRssi(NEW, -100)
        val main = openMain(MANAGER)
        addLock(main)
        val scanner = Robolectric.buildActivity(LockScannerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val found = scanner.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("new lock listed") { texts(found, R.id.device_type) == listOf("Noke U-lock") }
        val icon = rows(found)[0].findViewById<ImageView>(R.id.signal_strength).drawable
        assertEquals(R.drawable.signal_strength_none, shadowOf(icon).createdFromResId)
    }

    @Test
    fun addLockNeedsPermission() {
        val main = openMain(USER)
        addLock(main)
        assertEquals(app.getString(R.string.insufficient_permissions), ShadowToast.getTextOfLatestToast())
        // A user without permission gets only the toast; no scanner activity may be started.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun setupOfLockKnownToServerShowsError() {
        server.addCompany("Other", "other")
        // NEW already belongs to another company, so setting it up as the manager must fail.
        server.addLock("other", "Theirs", NEW, "3P")
        NokeDeviceManagerService.putInRange(NEW, "NOKE", "3P-2.10", "3P", 3)
        openMain(MANAGER)
        val finish = nameLock(Intent().putExtra("mac", NEW), "Mine")
        waitFor("error shown") { text(finish.window.decorView, R.id.title_tv) == app.getString(R.string.error) }
        assertEquals(app.getString(R.string.ok), text(finish.window.decorView, R.id.waiting_tv))
        // After the failure the device controller holds no lock for NEW.
        assertNull(NokeDeviceController.getInstance(app).nokeWithMac(NEW))
        // The other company's record survives unchanged: there is still one lock with this MAC,
        // and it is still named "Theirs".
        assertEquals(listOf("Theirs"), server.all("lock").filter { it.get("macAddress").asString == NEW }.map { it.get("name").asString })
    }

    @Test
    fun errorWhileWaitingForTheLockStaysShown() {
        openMain(MANAGER)
        val finish = nameLock(Intent().putExtra("mac", NEW), "Shed")
        // The Bluetooth library reports an error before the new lock is seen; then the lock wakes.
        finish.errorDidOccur(NokeError(270, "Failed to unlock"), null)
        NokeDeviceManagerService.putInRange(NEW, "NOKE", "2U-1.50", "2U", 3)
        settle(4000)
        assertEquals(app.getString(R.string.error), text(finish.window.decorView, R.id.title_tv))
        assertTrue(server.all("lock").none { it.get("macAddress").asString == NEW })
    }

    @Test
    fun updateLockFirmwareFromSheet() {
        server.giveLock(managerId, gateId)
        // Marking an update as available is what makes the sheet show update_required.
        server.setUpdateAvailable(gateId)
        val main = openMain(MANAGER)
        NokeDeviceManagerService.putInRange(GATE, "Front Gate", "3P-2.10", "3P", 3)
        val sheet = openSheet(main, "Front Gate").requireView()
        assertEquals(app.getString(R.string.update_required), text(sheet, R.id.firmware_tv))
        tap(sheet, R.id.update_firmware_btn)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(300)
        val screen = Robolectric.buildActivity(UpdateFirmwareActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        var dfu: Intent? = null
        waitFor("DFU service started", 20) {
            // Drains the queue of started services until a DfuService intent turns up; other
            // services are skipped, and each poll consumes what it reads.
            dfu = generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == DfuService::class.java.name }
            dfu != null
        }
        assertEquals(GATE, dfu!!.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS))
        // The DFU device name is the lock's name with "_fw" appended.
        assertEquals("Front Gate_fw", dfu!!.getStringExtra(DfuBaseService.EXTRA_DEVICE_NAME))
        // The image is expected in filesDir, named from the lock type "3P" and a version, and must
        // be a zip that holds manifest.json.
        val image = File(app.filesDir, "3P-firmware-1.0.1.zip")
        assertEquals(image.path, dfu!!.getStringExtra(DfuBaseService.EXTRA_FILE_PATH))
        ZipFile(image).use { assertNotNull(it.getEntry("manifest.json")) }
        assertEquals("0%", text(screen.window.decorView, R.id.progress_tv))
    }

    companion object {
        /**
         * The MAC of the lock that these tests scan for, set up, or have owned by another company.
         */
        const val NEW = "AA:BB:CC:DD:EE:09"
    }
}
