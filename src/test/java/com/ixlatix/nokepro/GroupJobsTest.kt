/*
 * Robolectric tests drive the access-group screens end to end against the test server: creating a
 * group from the detail screen, checking what the form rejects, viewing, renaming and deleting,
 * and editing a group's locks and users from their own screens. Each test taps through real
 * activities with the shared helpers, then reads the stored group back as JSON from `server` and
 * compares names, id lists and the single schedule. Expected schedule instants are rebuilt with
 * `local()` on the device's clock and formatted by `server_` in UTC, so the assertions do not
 * depend on the machine's time zone.
 */
package com.ixlatix.nokepro

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.widget.SearchView
import com.google.gson.JsonObject
import com.ixlatix.nokepro.api.ApiClient
import com.ixlatix.nokepro.ui.MainActivity
import com.ixlatix.nokepro.ui.groups.GroupDetailActivity
import com.ixlatix.nokepro.ui.groups.GroupLocksActivity
import com.ixlatix.nokepro.ui.groups.GroupUsersActivity
import com.ixlatix.nokepro.ui.groups.SelectDaysActivity
import com.ixlatix.nokepro.ui.groups.SelectTimeZoneActivity
import com.ixlatix.nokepro.ui.locks.SelectLocksActivity
import com.ixlatix.nokepro.ui.users.SelectUsersActivity
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 26-29: access groups with schedules, their locks and users. */
class GroupJobsTest : PeopleScreens() {

    /**
     * Formats instants the way the stored schedules carry them: UTC with a literal Z, such as
     * "2030-03-04T09:00:00Z". It also parses seeded values back into dates for display checks.
     */
    private val server_ = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /**
     * Converts a device-clock date into the server's UTC text, so expected values match whatever
     * zone the test JVM runs in.
     */
    private fun utc(date: Date) = server_.format(date)

    /** A day and hour on the device's clock. */
    private fun local(year: Int, month: Int, day: Int, hour: Int) = Calendar.getInstance().apply { clear(); set(year, month, day, hour, 0) }.time

    /**
     * Takes today's year, month and day from a fresh Calendar, then rebuilds that day at the given
     * hour with minutes and seconds cleared. It matches the daily schedule, which saves only
     * times.
     */
    private fun today(hour: Int) = Calendar.getInstance().run { local(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH), hour) }

    /**
     * Keeps the JSON array's order, so assertions also check the order in which ids were added.
     */
    private fun ids(o: JsonObject, key: String) = o[key].asJsonArray.map { it.asInt }

    /**
     * `single()` fails unless the group has exactly one schedule.
     */
    private fun schedule(group: JsonObject) = group["schedules"].asJsonArray.single().asJsonObject

    /**
     * Sets the date on the picker that just opened before `confirm()`, so the screen receives this
     * date. Calendar months count from zero, so month 2 is March.
     */
    private fun pickDate(activity: Activity, id: Int, year: Int, month: Int, day: Int) {
        tap(activity, id)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).updateDate(year, month, day)
        confirm()
    }

    /**
     * Only whole hours are picked; minutes are always 0.
     */
    private fun pickTime(activity: Activity, id: Int, hour: Int) {
        tap(activity, id)
        (ShadowDialog.getLatestDialog() as TimePickerDialog).updateTime(hour, 0)
        confirm()
    }

    /**
     * Waits for the named row before tapping it, because the chooser fills its list
     * asynchronously.
     */
    private fun pickUser(screen: Activity, name: String) {
        pick(screen, SelectUsersActivity::class.java) {
            waitFor("users") { rows(list(it)).contains(name) }
            tapRow(list(it), name)
            tap(it, R.id.done_button)
        }
    }

    /**
     * Works the same way as pickUser, but on the lock chooser.
     */
    private fun pickLock(screen: Activity, name: String) {
        pick(screen, SelectLocksActivity::class.java) {
            waitFor("locks") { rows(list(it)).contains(name) }
            tapRow(list(it), name)
            tap(it, R.id.done_button)
        }
    }

    /** A new group with Uma and the gate, from the detail screen started with no group. */
    private fun newGroup(name: String): GroupDetailActivity {
        // Started with no extras, the detail screen is in create mode, as in the test that starts
        // it from the main screen.
        val group = Robolectric.buildActivity(GroupDetailActivity::class.java).setup().get()
        type(group, R.id.name_et, name)
        tap(group, R.id.users_layout)
        pickUser(group, "UMA USER")
        tap(group, R.id.locks_layout)
        pickLock(group, "FRONT GATE")
        return group
    }

    /**
     * Waits for the title in the main screen's list at index 1, where groups appear in these
     * tests. Tapping it starts the detail screen for that group.
     */
    private fun openGroup(main: MainActivity, title: String): GroupDetailActivity {
        val list = usersList(main, 1)
        waitFor("$title listed") { rows(list).contains(title) }
        tapRow(list, title)
        return opened(main, GroupDetailActivity::class.java)
    }

    @Test
    fun createGroupWithWeeklySchedule() {
        val main = openMain()
        addItem(main, R.id.create_access_group)
        val group = opened(main, GroupDetailActivity::class.java)
        // Save stays disabled until the form has a name.
        assertFalse(group.findViewById<View>(R.id.save_button).isEnabled)
        type(group, R.id.name_et, "Gate Crew")
        tap(group, R.id.users_layout)
        pickUser(group, "UMA USER")
        tap(group, R.id.locks_layout)
        pickLock(group, "FRONT GATE")
        assertEquals(listOf("Users (1)", "Locks (1)"), listOf(text(group, R.id.users_tv), text(group, R.id.locks_tv)))
        tap(group, R.id.time_zone)
        pick(group, SelectTimeZoneActivity::class.java) {
            // The search narrows the zone list. The row shows the zone id with a space in place of
            // the underscore.
            it.findViewById<SearchView>(R.id.search_view).setQuery("New_York", false)
            tapRow(list(it), "America/New York", R.id.text_view)
        }
        // After picking, the field shows the zone's display name, not its id.
        assertEquals(TimeZone.getTimeZone("America/New_York").displayName, text(group, R.id.time_zone))
        pickDate(group, R.id.start_date, 2030, 2, 4)
        pickDate(group, R.id.end_date, 2030, 2, 29)
        tap(group, R.id.advanced_layout)
        pickTime(group, R.id.start_time, 9)
        pickTime(group, R.id.end_time, 17)
        tap(group, R.id.repeat_type)
        // Accepting the repeat dialog as it opens selects Weekly.
        confirm()
        assertEquals("Weekly", text(group, R.id.repeat_type))
        tap(group, R.id.days_layout)
        pick(group, SelectDaysActivity::class.java) {
            tapRow(list(it), "Monday", R.id.text_view)
            tapRow(list(it), "Wednesday", R.id.text_view)
            tap(it, R.id.done_button)
        }
        assertEquals("Days (2)", text(group, R.id.days_tv))
        tap(group, R.id.save_button)
        waitFor("created") { group.isFinishing }
        val stored = server.all("group").single()
        assertEquals(listOf("Gate Crew", "online"), listOf(stored["name"].asString, stored["groupType"].asString))
        assertEquals(listOf(listOf(userId), listOf(gateId)), listOf(ids(stored, "userIds"), ids(stored, "lockIds")))
        val schedule = schedule(stored)
        assertEquals(listOf("America/New_York", "WEEKLY"), listOf(schedule["tzid"].asString, schedule["repeatType"].asString))
        // Monday is stored as 1 and Wednesday as 3.
        assertEquals(listOf(1, 3), schedule["options"].asJsonObject["byWeekDay"].asJsonArray.map { it.asInt })
        // endDate combines the start date with the end time, and expiration combines the end date
        // with the end time. March 4 at 17:00 and March 29 at 17:00 show this.
        assertEquals(listOf(utc(local(2030, 2, 4, 9)), utc(local(2030, 2, 4, 17)), utc(local(2030, 2, 29, 17))),
            listOf("startDate", "endDate", "expiration").map { schedule[it].asString })
    }

    /** Mistakes the form checks for, then the daily (never ending) and offline branches. */
    @Test
    fun groupChecksBeforeSavingAndDailyOrOfflineSchedules() {
        logIn()
        val group = Robolectric.buildActivity(GroupDetailActivity::class.java).setup().get()
        type(group, R.id.name_et, "Day Crew")
        tap(group, R.id.save_button)
        // Each save attempt fails on the first missing piece in turn: users, then locks, then days
        // for Weekly, then the end time.
        assertEquals("Add at least one user to the group.", ShadowToast.getTextOfLatestToast())
        tap(group, R.id.users_layout)
        pickUser(group, "UMA USER")
        tap(group, R.id.save_button)
        assertEquals("Add at least one lock to the group.", ShadowToast.getTextOfLatestToast())
        tap(group, R.id.locks_layout)
        pickLock(group, "FRONT GATE")
        tap(group, R.id.repeat_type)
        confirm()
        tap(group, R.id.save_button)
        assertEquals("No days selected.", ShadowToast.getTextOfLatestToast())
        tap(group, R.id.repeat_type)
        // Dismissing the repeat dialog with the negative button leaves the group Daily, the branch
        // saved below.
        confirm(DialogInterface.BUTTON_NEGATIVE)
        pickTime(group, R.id.start_time, 9)
        tap(group, R.id.save_button)
        assertEquals("Please select an end time.", ShadowToast.getTextOfLatestToast())
        pickTime(group, R.id.end_time, 17)
        tap(group, R.id.save_button)
        waitFor("daily group") { group.isFinishing }
        val daily = schedule(server.all("group").single())
        // With no dates picked, a daily group starts and ends today at the picked hours. Its
        // expiration falls in year 3001.
        assertEquals(listOf("DAILY", utc(today(9)), utc(today(17))), listOf("repeatType", "startDate", "endDate").map { daily[it].asString })
        assertTrue(daily["expiration"].asString.startsWith("3001-"))

        val offline = newGroup("Night Crew")
        // Offline access hides the schedule section. The stored schedule then has repeatType
        // "none" and a fixed far-future expiration.
        offline.findViewById<View>(R.id.offline_access_switch).performClick()
        assertEquals(View.GONE, offline.findViewById<View>(R.id.schedule_layout).visibility)
        tap(offline, R.id.save_button)
        waitFor("offline group") { offline.isFinishing }
        // Index 1 is the second stored group, Night Crew, since Day Crew was saved first.
        val stored = server.all("group")[1]
        assertEquals(listOf("offline", "none", "3001-01-02T06:59:59Z"),
            listOf(stored["groupType"].asString, schedule(stored)["repeatType"].asString, schedule(stored)["expiration"].asString))
    }

    @Test
    fun viewRenameAndDeleteGroup() {
        logIn()
        // Seeded times have no Z. The display checks below expect them read as UTC instants.
        val schedule = JSONObject("""{"isV2":true,"tzid":"UTC","count":0,"interval":1,"allDay":false,"repeatType":"DAILY",
            "startDate":"2030-03-04T09:00:00","endDate":"2030-03-04T17:00:00","expiration":"2030-03-29T17:00:00","name":"1"}""")
        var made = false
        // Seeds through the app's own ApiClient. The callback receives null on success, which sets
        // `made`.
        ApiClient(app).createGroup(JSONObject().put("name", "Gate Crew").put("groupType", "online").put("userIds", JSONArray(listOf(userId)))
            .put("lockIds", JSONArray(listOf(gateId, doorId))).put("schedule", JSONArray().put(schedule))) { made = it == null }
        waitFor("seeded") { made }
        val crew = server.all("group").single()["id"].asInt
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val detail = openGroup(main, "GATE CREW")
        waitFor("profile") { text(detail, R.id.locks_tv) == "Locks (2)" }
        val start = server_.parse("2030-03-04T09:00:00Z")!!
        val end = server_.parse("2030-03-29T17:00:00Z")!!
        val day = DateFormat.getDateInstance(DateFormat.MEDIUM)
        val time = DateFormat.getTimeInstance(DateFormat.SHORT)
        // The end date row shows the expiration day (March 29), not the endDate day (March 4).
        // Both share the 17:00 time.
        assertEquals(listOf("Users (1)", day.format(start), day.format(end), time.format(start), time.format(end), "Daily"),
            listOf(R.id.users_tv, R.id.start_date, R.id.end_date, R.id.start_time, R.id.end_time, R.id.repeat_type).map { text(detail, it) })
        // The first tap on edit makes the name editable. The second tap sends the rename.
        tap(detail, R.id.edit_button)
        type(detail, R.id.name_et, "Gate Team")
        tap(detail, R.id.edit_button)
        waitFor("renamed") { server.get(crew)["name"].asString == "Gate Team" }
        val list = usersList(main, 1)
        // The main list picks up the new name without being reopened.
        waitFor("renamed here") { rows(list) == listOf("GATE TEAM") }
        tap(detail, R.id.delete_button)
        confirm()
        // Delete needs a confirmation. It both closes the detail screen and empties the list.
        waitFor("deleted") { detail.isFinishing && rows(list).isEmpty() }
        assertNull(server.get(crew))
    }

    @Test
    fun addAndRemoveGroupLocks() {
        val crew = server.addGroup("acme", "Gate Crew", "online", listOf(userId), listOf(gateId))
        val detail = openGroup(openMain(), "GATE CREW")
        waitFor("profile") { text(detail, R.id.locks_tv) == "Locks (1)" }
        tap(detail, R.id.locks_layout)
        val locks = opened(detail, GroupLocksActivity::class.java)
        waitFor("locks") { rows(list(locks)) == listOf("FRONT GATE") }
        tap(locks, R.id.add_button)
        pickLock(locks, "BACK DOOR")
        waitFor("added") { rows(list(locks)).sorted() == listOf("BACK DOOR", "FRONT GATE") }
        // A lock added on the lock screen is appended to the stored lockIds, after the existing
        // one.
        assertEquals(listOf(gateId, doorId), ids(server.get(crew), "lockIds"))
        // Tapping a member row and confirming removes that lock. Users stay as they were, which
        // the last assertion checks.
        tapRow(list(locks), "FRONT GATE")
        confirm()
        waitFor("removed") { rows(list(locks)) == listOf("BACK DOOR") }
        assertEquals(listOf(doorId), ids(server.get(crew), "lockIds"))
        assertEquals(listOf(userId), ids(server.get(crew), "userIds"))
    }

    @Test
    fun addAndRemoveGroupUsers() {
        val crew = server.addGroup("acme", "Gate Crew", "online", listOf(userId), listOf(gateId))
        val detail = openGroup(openMain(), "GATE CREW")
        waitFor("profile") { text(detail, R.id.users_tv) == "Users (1)" }
        tap(detail, R.id.users_layout)
        val users = opened(detail, GroupUsersActivity::class.java)
        waitFor("users") { rows(list(users)) == listOf("UMA USER") }
        tap(users, R.id.add_button)
        pick(users, SelectUsersActivity::class.java) {
            // The chooser lists only users who are not already in the group.
            waitFor("others") { rows(list(it)) == listOf("MIA MANAGER") }
            tapRow(list(it), "MIA MANAGER")
            tap(it, R.id.done_button)
        }
        waitFor("added") { rows(list(users)).sorted() == listOf("MIA MANAGER", "UMA USER") }
        assertEquals(listOf(userId, managerId), ids(server.get(crew), "userIds"))
        tapRow(list(users), "UMA USER")
        confirm()
        waitFor("removed") { rows(list(users)) == listOf("MIA MANAGER") }
        assertEquals(listOf(managerId), ids(server.get(crew), "userIds"))
        assertEquals(listOf(gateId), ids(server.get(crew), "lockIds"))
    }

    /** A lock added on the group's lock screen stays when its users are edited next. */
    @Test
    fun groupLocksThenUsersKeepsBoth() {
        val crew = server.addGroup("acme", "Gate Crew", "online", listOf(userId), listOf(gateId))
        val main = openMain()
        val groups = usersList(main, 1)
        waitFor("listed") { rows(groups).contains("GATE CREW") }
        tapRow(groups, "GATE CREW")
        // Builds the started detail screen with its own controller, rather than through opened(),
        // so its lifecycle can be stepped when the lock screen closes.
        val screen = Robolectric.buildActivity(GroupDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val detail = screen.get()
        waitFor("profile") { text(detail, R.id.locks_tv) == "Locks (1)" }
        tap(detail, R.id.locks_layout)
        val locks = opened(detail, GroupLocksActivity::class.java)
        waitFor("locks") { rows(list(locks)) == listOf("FRONT GATE") }
        tap(locks, R.id.add_button)
        pickLock(locks, "BACK DOOR")
        waitFor("lock added") { ids(server.get(crew), "lockIds") == listOf(gateId, doorId) }
        // After the pause, stop, restart and resume sequence, the screen must reload the group.
        // Otherwise saving users below could send the old single-lock list and drop Back Door.
        screen.pause().stop().restart().resume() // back on the group
        waitFor("read back") { text(detail, R.id.locks_tv) == "Locks (2)" }
        tap(detail, R.id.users_layout)
        val users = opened(detail, GroupUsersActivity::class.java)
        waitFor("users") { rows(list(users)) == listOf("UMA USER") }
        tap(users, R.id.add_button)
        pickUser(users, "MIA MANAGER")
        waitFor("user added") { ids(server.get(crew), "userIds") == listOf(userId, managerId) }
        // Adding a user must keep both locks.
        assertEquals(listOf(gateId, doorId), ids(server.get(crew), "lockIds"))
    }
}
