/*
 * Drives the fob screens end to end over the seeded world. Lists are read through the rows a
 * RecyclerView lays out, dialogs are found by fragment tag once their view exists, and devices
 * come into range through NokeDeviceManagerService.putInRange. Each test checks both what the
 * screens show and what the server then holds for the fob, such as its name, assignee and
 * syncFlag.
 */
package com.ixlatix.nokepro

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.nokemobilelibrary.NokeDeviceManagerService
import com.ixlatix.nokepro.server.StandInServer
import com.ixlatix.nokepro.ui.MainActivity
import com.ixlatix.nokepro.ui.firmware.UpdateFirmwareActivity
import com.ixlatix.nokepro.ui.fobs.AddFobActivity
import com.ixlatix.nokepro.ui.fobs.FobsActivity
import com.ixlatix.nokepro.ui.users.SelectUsersActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 32-34: browse and sync fobs, a fob's detail, add a fob. */
class FobJobsTest : AppTest() {
    /**
     * Fragment transactions commit asynchronously, so this polls until a DialogFragment with the
     * tag exists and has built its view, then returns that view.
     */
    private fun dialog(activity: FragmentActivity, tag: String): View {
        var fragment: DialogFragment? = null
        waitFor(tag) { fragment = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?; fragment?.view != null }
        return fragment!!.requireView()
    }

    /** More, then Fobs. */
    private fun openFobs(main: MainActivity): FobsActivity {
        // The More tab opens the SETTINGS dialog on main; its fobs row starts FobsActivity, which
        // is then built from that very intent.
        tap(main, R.id.navigation_more)
        dialog(main, "SETTINGS").findViewById<View>(R.id.fobs_layout).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(FobsActivity::class.java.name, next.component?.className)
        return Robolectric.buildActivity(FobsActivity::class.java, next).setup().get()
    }

    /**
     * Rows show names in capitals, so a fob named Fob One is expected as FOB ONE.
     */
    private fun titles(list: RecyclerView) = cells(list).map { it.findViewById<TextView>(R.id.title_tv).text.toString() }

    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(R.id.recycler_view)

    /**
     * The default puts the seeded fob in range.
     */
    private fun fobInRange(mac: String = FOB) = NokeDeviceManagerService.putInRange(mac, "NOKE_FOB", "2F-1.05", "2F", 3)

    /**
     * Reads syncFlag from the server's record of the seeded fob as a number.
     */
    private fun syncFlag() = server.get(fobId).get("syncFlag").asInt

    @Test
    fun browseFobsAndSyncOne() {
        server.addQuickClick(userId, gateId)
        val main = openMain()
        val fobs = openFobs(main)
        waitFor("fob row") { titles(list(fobs)) == listOf("FOB ONE") }
        // With the fob in range, main shows the fob_sync sheet listing it, its sync button
        // visible.
        fobInRange()
        val sheet = dialog(main, "fob_sync").findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("sync sheet row") { titles(sheet) == listOf("FOB ONE") }
        assertEquals(View.VISIBLE, cells(sheet)[0].findViewById<View>(R.id.unlock_btn).visibility)
        // The server holds 1 until the sync starts and 0 once the tap has reached it.
        assertEquals(1, syncFlag())
        cells(list(fobs))[0].findViewById<View>(R.id.unlock_btn).performClick()
        waitFor("syncing shown") { button(fobs) == app.getString(R.string.syncing) }
        assertEquals(0, syncFlag())
        // The label returns to sync when the sync finishes.
        waitFor("sync done") { button(fobs) == app.getString(R.string.sync) }
    }

    private fun button(fobs: FobsActivity) = cells(list(fobs))[0].findViewById<TextView>(R.id.unlock_btn).text.toString()

    @Test
    fun fobDetailRenameAssignSync() {
        server.addQuickClick(userId, gateId)
        logIn()
        // Built directly after login, without going through main.
        val fobs = Robolectric.buildActivity(FobsActivity::class.java).setup().get()
        waitFor("fob row") { titles(list(fobs)) == listOf("FOB ONE") }
        cells(list(fobs))[0].performClick()
        val sheet = dialog(fobs, "detail")
        assertEquals("Uma User", text(sheet, R.id.assignee_tv))
        assertEquals(FOB, text(sheet, R.id.mac_address_tv))
        assertEquals(app.getString(R.string.up_to_date), text(sheet, R.id.firmware_tv))
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.update_firmware_btn).visibility)

        // The first tap on edit_name makes the name editable; the second saves the text set
        // between them.
        sheet.findViewById<View>(R.id.edit_name).performClick()
        sheet.findViewById<TextView>(R.id.fob_name).text = "Van Fob"
        sheet.findViewById<View>(R.id.edit_name).performClick()
        waitFor("renamed on server") { server.get(fobId).get("name").asString == "Van Fob" }
        waitFor("renamed in list") { titles(list(fobs)) == listOf("VAN FOB") }

        sheet.findViewById<View>(R.id.edit_assignee).performClick()
        // nextStartedActivityForResult keeps the intent, and receiveResult later hands
        // SelectUsersActivity's result back to fobs as the platform would.
        val pick = shadowOf(fobs).nextStartedActivityForResult
        assertEquals(SelectUsersActivity::class.java.name, pick.intent.component?.className)
        val select = Robolectric.buildActivity(SelectUsersActivity::class.java, pick.intent).setup().get()
        waitFor("users") { titles(list(select)).size == 2 }
        // Picks the row by its title's position, so the order of users does not matter.
        cells(list(select))[titles(list(select)).indexOf("MIA MANAGER")].performClick()
        tap(select, R.id.done_button)
        shadowOf(fobs).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).resultIntent)
        waitFor("assigned on server") { server.get(fobId).get("assignedTo").asInt == managerId }
        // Assigning leaves the earlier rename in place.
        assertEquals("Van Fob", server.get(fobId).get("name").asString)

        fobInRange()
        // compound_button_1 on the detail sheet starts the sync of the fob now in range.
        sheet.findViewById<View>(R.id.compound_button_1).performClick()
        waitFor("syncing shown") { button(fobs) == app.getString(R.string.syncing) }
        assertEquals(0, syncFlag())
        waitFor("sync done") { button(fobs) == app.getString(R.string.sync) }
    }

    @Test
    fun fobDetailOpensWhenTheServerCannotBeReached() {
        logIn()
        val fobs = Robolectric.buildActivity(FobsActivity::class.java).setup().get()
        waitFor("fob row") { titles(list(fobs)) == listOf("FOB ONE") }
        // Lets the list's requests finish, so the server stops only once nothing is pending.
        settle(1500)
        server.stop()
        cells(list(fobs))[0].performClick()
        val sheet = dialog(fobs, "detail")
        settle(1500)
        // The MAC still shows, taken from what the app already holds.
        assertEquals(FOB, text(sheet, R.id.mac_address_tv))
        // A running server again, because stopWorld stops whatever server holds.
        server = StandInServer.start(443)
    }

    @Test
    fun firmwareButtonOnlyWithAnUpdate() {
        // After setUpdateAvailable the sheet reads update_required and shows the firmware button.
        server.setUpdateAvailable(fobId)
        logIn()
        val fobs = Robolectric.buildActivity(FobsActivity::class.java).setup().get()
        waitFor("fob row") { titles(list(fobs)) == listOf("FOB ONE") }
        cells(list(fobs))[0].performClick()
        val sheet = dialog(fobs, "detail")
        assertEquals(app.getString(R.string.update_required), text(sheet, R.id.firmware_tv))
        sheet.findViewById<View>(R.id.update_firmware_btn).performClick()
        // The firmware button asks for confirmation; only the positive button starts
        // UpdateFirmwareActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var next: Intent? = null
        waitFor("firmware screen") { next = shadowOf(fobs).nextStartedActivity; next != null }
        assertEquals(UpdateFirmwareActivity::class.java.name, next!!.component?.className)
    }

    @Test
    fun addANewFob() {
        val main = openMain()
        tap(main, R.id.add_btn)
        dialog(main, "ADD").findViewById<View>(R.id.add_fob_layout).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(AddFobActivity::class.java.name, next.component?.className)
        val add = Robolectric.buildActivity(AddFobActivity::class.java, next).setup().get()
        // A MAC the server does not yet know, so AddFobActivity treats it as a new fob and asks
        // for a name.
        fobInRange("AA:BB:CC:DD:EE:F2")
        waitFor("name form") { add.findViewById<View>(R.id.fob_name_et).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.give_your_fob_a_name), text(add, R.id.instructions_tv))
        // Next with the name still empty: the form stays and the server still holds only the
        // seeded fob.
        tap(add, R.id.next_button)
        settle(1000)
        assertEquals(View.VISIBLE, add.findViewById<View>(R.id.fob_name_et).visibility)
        assertEquals(1, server.all("fob").size)
        type(add, R.id.fob_name_et, "Van Fob")
        tap(add, R.id.next_button)
        waitFor("setup complete") { text(add, R.id.instructions_tv) == app.getString(R.string.setup_complete) }
        val fob = server.all("fob").single { it.get("macAddress").asString == "AA:BB:CC:DD:EE:F2" }
        assertEquals("Van Fob", fob.get("name").asString)
        // The new fob is assigned to whoever added it, here the manager.
        assertEquals(managerId, fob.get("assignedTo").asInt)
    }

    /** A setup the server refuses (the fob was set up elsewhere meanwhile) is shown, and the naming form comes back. */
    @Test
    fun fobSetupErrorIsShown() {
        val main = openMain()
        tap(main, R.id.add_btn)
        dialog(main, "ADD").findViewById<View>(R.id.add_fob_layout).performClick()
        val add = Robolectric.buildActivity(AddFobActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        fobInRange("AA:BB:CC:DD:EE:F2")
        waitFor("name form") { add.findViewById<View>(R.id.fob_name_et).visibility == View.VISIBLE }
        // The server gets a fob at this MAC before the name is sent, so the setup is refused.
        server.addFob("acme", "Van Fob", "AA:BB:CC:DD:EE:F2", 0)
        type(add, R.id.fob_name_et, "Van Fob")
        tap(add, R.id.next_button)
        waitFor("error shown") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.endsWith("s-42"))
        // After the error the naming form is visible again.
        waitFor("naming form back") { add.findViewById<View>(R.id.fob_name_et).visibility == View.VISIBLE }
    }

    @Test
    fun aFobGoneFromTheServerDisappearsOnRefresh() {
        server.addFob("acme", "Fob Two", "AA:BB:CC:DD:EE:F3", 0)
        logIn()
        // Saved locally before FobsActivity opens; the fetch on opening removes it.
        staleFob()
        val fobs = Robolectric.buildActivity(FobsActivity::class.java).setup().get()
        val both = setOf("FOB ONE", "FOB TWO")
        waitFor("stale fob gone on opening") { titles(list(fobs)).toSet() == both }
        staleFob()
        // Saved while the list is open, it appears without any fetch, since the list follows the
        // stored rows.
        waitFor("stale fob shown") { titles(list(fobs)).size == 3 }
        // SwipeRefreshLayout keeps its listener in the private mListener, so onRefresh is called
        // on it directly, as a pull would.
        val refresh = fobs.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor("stale fob gone on refresh") { titles(list(fobs)).toSet() == both }
    }

    /** A fob row the server no longer has, as left from an earlier fetch. */
    private fun staleFob() = DatabaseHelper(app).saveFobs(JSONArray().put(JSONObject().put("id", 999).put("name", "Old Fob").put("macAddress", "AA:BB:CC:DD:EE:F9")))

    @Test
    fun withoutManageFobsOwnFobsOnlyAndNoAdding() {
        // A fob assigned to the manager, which the user must not see.
        server.addFob("acme", "Manager Fob", "AA:BB:CC:DD:EE:F3", managerId)
        val main = openMain(USER)
        tap(main, R.id.add_btn)
        dialog(main, "ADD").findViewById<View>(R.id.add_fob_layout).performClick()
        // The user holds only app_flag, so adding a fob is refused with a toast and no screen
        // opens.
        assertEquals(app.getString(R.string.insufficient_permissions), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
        // A local row for a fob not assigned to the user, which the user's list must not show
        // either.
        staleFob()
        val fobs = openFobs(main)
        waitFor("own fob") { titles(list(fobs)) == listOf("FOB ONE") }
        // Waits again, so a later load bringing back the manager's fob or the stale row would be
        // caught.
        settle(1000)
        assertEquals(listOf("FOB ONE"), titles(list(fobs)))
        // The sync button is hidden but keeps its space.
        assertEquals(View.INVISIBLE, cells(list(fobs))[0].findViewById<View>(R.id.unlock_btn).visibility)
    }
}
