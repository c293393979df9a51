/*
 * Tests the activity log screen and its detail screen. Each test first seeds entries with
 * server.addActivity, which returns the entry's id and takes a user, a lock, an action and a
 * latitude and longitude. It then opens the Activity tab through openLogs and reads the rendered
 * cells with shown. The tests cover filtering by tab, dropping a malformed entry, loading the next
 * page on scroll, permission-based filtering, and the detail screen for an entry with a location,
 * one without, and an id the server does not have.
 */
package com.ixlatix.nokepro

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.ixlatix.nokepro.ui.MainActivity
import com.ixlatix.nokepro.ui.activity.ActivityDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 30 and 31: the activity log (Activity tab) and one entry's detail. */
class LogJobsTest : AppTest() {
    private fun openLogs(email: String = MANAGER): MainActivity {
        val main = openMain(email)
        tap(main, R.id.navigation_activity)
        // The tab's fragment may not be inflated right after the tap, so the test waits until the
        // list view exists.
        waitFor("logs screen") { main.findViewById<View>(R.id.logs_recycler_view) != null }
        return main
    }

    private fun list(main: MainActivity) = main.findViewById<RecyclerView>(R.id.logs_recycler_view)

    /**
     * The default view, title_tv, holds the user's name; that is what the assertions compare
     * against.
     */
    private fun shown(list: RecyclerView, id: Int = R.id.title_tv) = cells(list).map { it.findViewById<TextView>(id).text.toString() }

    @Test
    fun reviewTheLogByTab() {
        server.addActivity(userId, gateId, "unlocked_lock", "", "")
        server.addActivity(managerId, doorId, "added_lock", "", "")
        server.addActivity(managerId, gateId, "user_logged_into_app", "", "")
        val main = openLogs()
        val list = list(main)
        // Three entries are seeded but the first tab must show exactly two rows, one per user.
        waitFor("two rows") { cells(list).size == 2 }
        assertEquals(setOf("Uma User", "Mia Manager"), shown(list).toSet())
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        tabs.getTabAt(1)!!.select()
        waitFor("lock tab") { shown(list) == listOf("Uma User") }
        tabs.getTabAt(2)!!.select()
        waitFor("group tab") { shown(list) == listOf("Mia Manager") }
        // The detail text joins the added_lock_to string and the lock's name with one space.
        assertEquals(app.getString(R.string.added_lock_to) + " Back Door", shown(list, R.id.detail_tv)[0])
    }

    /** An entry sent without its action details is left out; the rest of the page still shows. */
    @Test
    fun anEntryWithoutDetailsLeavesTheOthers() {
        server.addActivity(userId, gateId, "unlocked_lock", "", "")
        // addActivity returns the new entry's id, and removeField strips that entry's
        // actionDetails.
        server.removeField(server.addActivity(managerId, doorId, "added_lock", "", ""), "actionDetails")
        val list = list(openLogs())
        waitFor("one row") { cells(list).size == 1 }
        assertEquals(listOf("Uma User"), shown(list))
    }

    @Test
    fun scrollingToTheEndFetchesTheNextPage() {
        repeat(25) { server.addActivity(managerId, gateId, "locked_lock", "", "") }
        val list = list(openLogs())
        // Only 20 of the 25 entries arrive with the first page.
        waitFor("first page") { list.adapter!!.itemCount == 20 }
        // Position 19 is the last row of the first page; reaching it must fetch the remaining 5
        // entries, for a total of 25.
        list.scrollToPosition(19)
        waitFor("second page") { list.adapter!!.itemCount == 25 }
    }

    @Test
    fun withoutManageUsersOnlyOwnEntriesShow() {
        server.addActivity(userId, gateId, "unlocked_lock", "", "")
        server.addActivity(managerId, gateId, "locked_lock", "", "")
        val list = list(openLogs(USER))
        waitFor("own row") { cells(list).size == 1 }
        // The extra settle gives the manager's entry time to show up wrongly before the exact-list
        // assertion runs.
        settle(1000)
        assertEquals(listOf("Uma User"), shown(list))
    }

    @Test
    fun openOneEntryAndItsDetail() {
        val pinned = server.addActivity(managerId, gateId, "user_unlocked_lock", "40.7608", "-111.8910")
        val main = openLogs()
        val list = list(main)
        waitFor("row") { cells(list).size == 1 }
        cells(list)[0].findViewById<View>(R.id.accessory).performClick()
        // Tapping the accessory, not the row, opens a dialog whose message must be
        // app_generated_activity_description.
        assertEquals(app.getString(R.string.app_generated_activity_description),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        cells(list)[0].performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(ActivityDetailActivity::class.java.name, next.component?.className)
        // getIntExtra falls back to 0, so a missing extra fails the comparison with the real id.
        assertEquals(pinned, next.getIntExtra("activityId", 0))
        val detail = Robolectric.buildActivity(ActivityDetailActivity::class.java, next).setup().get()
        waitFor("location shown") { detail.findViewById<View>(R.id.no_location_tv).visibility == View.GONE }
    }

    @Test
    fun anEntryWithoutLocationOrGoneFromTheServer() {
        logIn()
        val bare = server.addActivity(managerId, gateId, "locked_lock", "", "")
        val detail = Robolectric.buildActivity(ActivityDetailActivity::class.java,
            Intent(app, ActivityDetailActivity::class.java).putExtra("activityId", bare)).setup().get()
        // A missing location is a steady state, not an event to wait for, so the test settles and
        // then asserts once.
        settle(2000)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.no_location_tv).visibility)
        // Id 9999 is not on the server, so the screen must report it in a toast.
        Robolectric.buildActivity(ActivityDetailActivity::class.java,
            Intent(app, ActivityDetailActivity::class.java).putExtra("activityId", 9999)).setup()
        waitFor("error toast") { ShadowToast.getTextOfLatestToast() == "activity 9999 not found" }
    }
}
