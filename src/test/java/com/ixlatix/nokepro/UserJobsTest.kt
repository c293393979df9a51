/*
 * Drives the Users tab, the user profile sheet and the screens the sheet opens through
 * Robolectric, then checks what each screen shows against the records the server holds afterwards.
 * Each test seeds the server, opens the main screen as some account, and taps rows and buttons
 * through helpers from PeopleScreens. Async loads are awaited with waitFor. The private helpers
 * here find the profile sheet by its "user_detail" tag inside the users fragment's child fragment
 * manager, then read its text views and tap its buttons. Call openUser before the sheet helpers,
 * because it is what waits for the sheet to have a bound view.
 */
package com.ixlatix.nokepro

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.ixlatix.nokepro.ui.MainActivity
import com.ixlatix.nokepro.ui.groups.GroupDetailActivity
import com.ixlatix.nokepro.ui.groups.SelectGroupActivity
import com.ixlatix.nokepro.ui.locks.SelectLocksActivity
import com.ixlatix.nokepro.ui.quick_clicks.QuickClicksActivity
import com.ixlatix.nokepro.ui.users.AddUserActivity
import com.ixlatix.nokepro.ui.users.SelectPermissionsActivity
import com.ixlatix.nokepro.ui.users.UserAssociationActivity
import com.ixlatix.nokepro.ui.users.UserDetailFragment
import com.ixlatix.nokepro.ui.users.UsersFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 19-25: users, their permissions, associations and quick clicks. */
class UserJobsTest : PeopleScreens() {

    /**
     * Finds the Users tab fragment among the activity's fragments. first throws
     * NoSuchElementException if none is attached, so call this only on a main screen that is
     * already set up.
     */
    private fun usersFragment(main: MainActivity) = main.supportFragmentManager.fragments.first { it is UsersFragment }

    /** Taps a user in the Users tab and waits for the sheet to show the profile. */
    private fun openUser(main: MainActivity, name: String): UserDetailFragment {
        val list = usersList(main)
        // Waiting for the row first keeps tapRow from looking before the list load has arrived.
        waitFor("$name listed") { rows(list).contains(name) }
        tapRow(list, name)
        var sheet: UserDetailFragment? = null
        // The sheet is looked up again on every poll, because the fragment transaction that adds
        // it may not have run yet. A non-empty lock count marks that the profile data is bound,
        // not just the layout.
        waitFor("profile") {
            sheet = usersFragment(main).childFragmentManager.findFragmentByTag("user_detail") as UserDetailFragment?
            sheet?.view != null && sheet!!.text(R.id.lock_count) != ""
        }
        return sheet!!
    }

    /**
     * requireView throws when the sheet has no view, so use this only on a sheet that openUser
     * returned.
     */
    private fun UserDetailFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /**
     * performClick returns false when no click listener ran, and check turns that into a test
     * failure instead of a silent no-op.
     */
    private fun UserDetailFragment.tap(id: Int) = check(requireView().findViewById<View>(id).performClick())

    /**
     * Turns a JSON string array into a list; for example ["app_flag","manage_qc"] becomes
     * listOf("app_flag", "manage_qc"). A missing key makes o[key] null, and the call throws.
     */
    private fun strings(o: JsonObject, key: String) = o[key].asJsonArray.map { it.asString }

    /**
     * Looks the created account up by username on every call, so each read sees the server's
     * current record. It throws if the app never created that account.
     */
    private fun newUser() = server.all("user").first { it["username"].asString == "noa@acme.example" }

    @Test
    fun browseUsersAndGroupsAndPullToRefresh() {
        // Adds one group with the signed-in user and the gate, so the groups tab has exactly one
        // row.
        server.addGroup("acme", "Night Shift", "online", listOf(userId), listOf(gateId))
        val main = openMain()
        val list = usersList(main)
        waitFor("users") { rows(list).containsAll(listOf("MIA MANAGER", "UMA USER")) }
        // This user is added after the first load, so it can only reach the list through the
        // refresh below.
        server.addUser("acme", "Noa New", "noa@acme.example", "5550103", PASSWORD, "app_flag")
        // setRefreshing(true) does not notify the listener. The test therefore reads the private
        // mListener field by reflection and calls onRefresh directly, as a pull gesture would.
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipe_container)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor("pulled in") { rows(list).contains("NOA NEW") }
        // Checks that the app turns the spinner off once the reload has landed.
        assertFalse(swipe.isRefreshing)
        tapRow(list, "UMA USER")
        waitFor("user sheet") { usersFragment(main).childFragmentManager.findFragmentByTag("user_detail") != null }
        // Tab index 1 switches the same list view to groups, whose rows replace the users.
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        waitFor("groups") { rows(list) == listOf("NIGHT SHIFT") }
        tapRow(list, "NIGHT SHIFT")
        // List rows are upper-cased, but the group detail shows the name as it was entered.
        assertEquals("Night Shift", text(opened(main, GroupDetailActivity::class.java), R.id.name_et))
    }

    @Test
    fun managerAddsUserWithPermissions() {
        val main = openMain()
        addItem(main, R.id.add_user_layout)
        val add = opened(main, AddUserActivity::class.java)
        type(add, R.id.name_et, "Noa New")
        type(add, R.id.email_et, "noa@acme.example")
        // With a name and a valid email entered but no permission chosen, Save is still disabled.
        assertFalse(add.findViewById<View>(R.id.save_button).isEnabled)
        tap(add, R.id.permissions_layout)
        // Inside the block the permissions screen is the receiver; rows are matched on their
        // text_view label, and Done confirms.
        pick(add, SelectPermissionsActivity::class.java) {
            tapRow(list(it), "App access", R.id.text_view)
            tapRow(list(it), "Manage quick clicks", R.id.text_view)
            tap(it, R.id.done_button)
        }
        // The summary counts the chosen permissions, so two picks give "(2)".
        assertEquals("Permissions (2)", text(add, R.id.permissions_tv))
        tap(add, R.id.save_button)
        waitFor("saved") { add.isFinishing }
        assertEquals("Noa New", newUser()["name"].asString)
        // The labels are saved as keys in this order: App access as app_flag, then Manage quick
        // clicks as manage_qc.
        assertEquals(listOf("app_flag", "manage_qc"), strings(newUser(), "permissions"))
    }

    @Test
    fun appUserCreatorAddsUserToGroups() {
        // This account may create app users and manage groups, but it is not the manager used
        // elsewhere. For it the add flow hides permissions and continues into group selection.
        val cleo = server.addUser("acme", "Cleo Creator", "cleo@acme.example", "5550102", PASSWORD, "app_flag", "create_app_users", "manage_groups_users")
        val shift = server.addGroup("acme", "Day Shift", "online", listOf(cleo), listOf(gateId))
        val night = server.addGroup("acme", "Night Shift", "online", listOf(cleo), listOf(gateId))
        val main = openMain("cleo@acme.example")
        addItem(main, R.id.add_user_layout)
        val add = opened(main, AddUserActivity::class.java)
        // The permissions row is hidden for this account. The new user still gets app_flag, as
        // checked further down.
        assertEquals(View.GONE, add.findViewById<View>(R.id.permissions_layout).visibility)
        type(add, R.id.name_et, "Noa New")
        type(add, R.id.email_et, "noa@acme.example")
        // For this account Save opens the group picker instead of finishing at once.
        tap(add, R.id.save_button)
        pick(add, SelectGroupActivity::class.java) {
            waitFor("groups") { rows(list(it)).sorted() == listOf("DAY SHIFT", "NIGHT SHIFT") }
            tapRow(list(it), "DAY SHIFT")
            tapRow(list(it), "NIGHT SHIFT")
            // Deleting a group after it is ticked makes that group's update fail while the other
            // update succeeds.
            server.delete(night) // another admin deletes it meanwhile
            tap(it, R.id.done_button)
        }
        // The failed group edit is told; the screen closes.
        waitFor("created, added and told") { add.isFinishing && ShadowToast.getTextOfLatestToast() == "group $night not found" }
        assertEquals(listOf("app_flag"), strings(newUser(), "permissions"))
        // Day Shift keeps its creator first and has the new user after it, so the update appended
        // to the members instead of replacing them.
        assertEquals(listOf(cleo, newUser()["id"].asInt), server.get(shift)["userIds"].asJsonArray.map { it.asInt })
    }

    @Test
    fun addUserMistakes() {
        logIn()
        // Builds AddUserActivity directly after logIn, without going through the main screen.
        val add = Robolectric.buildActivity(AddUserActivity::class.java).setup().get()
        tap(add, R.id.permissions_layout)
        pick(add, SelectPermissionsActivity::class.java) { tapRow(list(it), "App access", R.id.text_view); tap(it, R.id.done_button) }
        type(add, R.id.name_et, "Uma Again")
        // "uma@acme" is flagged invalid as it is typed, and the warning blocks Save.
        type(add, R.id.email_et, "uma@acme")
        assertEquals(View.VISIBLE, add.findViewById<View>(R.id.invalid_email_tv).visibility)
        assertFalse(add.findViewById<View>(R.id.save_button).isEnabled)
        // USER is an email the server already holds, so the form accepts it and the server refuses
        // it.
        type(add, R.id.email_et, USER)
        assertTrue(add.findViewById<View>(R.id.save_button).isEnabled)
        tap(add, R.id.save_button)
        waitFor("error") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // Only the ending of the dialog message is checked: the server's error code.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.endsWith("s-14"))
        assertFalse(add.isFinishing)
        // The refused save added nothing, and the server still holds only its two seeded users.
        assertEquals(2, server.all("user").size)
    }

    @Test
    fun viewAndRenameUser() {
        // Puts the user in one group with the door, which gives the group count of 1 below.
        server.addGroup("acme", "Night Shift", "online", listOf(userId), listOf(doorId))
        val sheet = openUser(openMain(), "UMA USER")
        // The counts are read in the order locks, groups, fobs, quick clicks.
        assertEquals(listOf("2", "1", "1", "0"),
            listOf(R.id.lock_count, R.id.group_count, R.id.fob_count, R.id.quick_clicks_count).map { sheet.text(it) })
        // One button toggles both ways: the first tap enters edit mode and relabels it Save; the
        // second tap sends the name and restores the label.
        sheet.tap(R.id.edit_name)
        assertEquals("Save", sheet.text(R.id.edit_name))
        sheet.requireView().findViewById<EditText>(R.id.name).setText("Uma Renamed")
        sheet.tap(R.id.edit_name)
        waitFor("renamed") { server.get(userId)["name"].asString == "Uma Renamed" }
        assertEquals("Edit name", sheet.text(R.id.edit_name))
        // Renaming leaves the stored permissions unchanged.
        assertEquals(listOf("app_flag"), strings(server.get(userId), "permissions"))
    }

    /** manage_qc is read back as Manage quick clicks, so editing other permissions keeps it. */
    @Test
    fun editPermissionsKeepsManageQuickClicks() {
        val quinn = server.addUser("acme", "Quinn Clicks", "quinn@acme.example", "5550104", PASSWORD, "app_flag", "manage_qc")
        val main = openMain()
        openUser(main, "QUINN CLICKS").tap(R.id.edit_permissions)
        val select = opened(main, SelectPermissionsActivity::class.java)
        // checked returns the labels of ticked rows, and both stored permissions come back ticked.
        assertEquals(listOf("App access", "Manage quick clicks"), checked(list(select), R.id.text_view))
        tapRow(list(select), "Manage users", R.id.text_view)
        tap(select, R.id.done_button)
        waitFor("saved") { select.isFinishing }
        // The saved list keeps manage_qc and adds manage_users after it.
        assertEquals(listOf("app_flag", "manage_qc", "manage_users"), strings(server.get(quinn), "permissions"))
    }

    /** Before the profile has loaded (here it never does: the user was deleted meanwhile) no empty selection is offered. */
    @Test
    fun editPermissionsWaitsForTheProfile() {
        val main = openMain()
        val list = usersList(main)
        waitFor("listed") { rows(list).contains("UMA USER") }
        // The user is deleted after its row is listed, so the profile load for that row cannot
        // succeed.
        server.delete(userId)
        tapRow(list, "UMA USER")
        var sheet: UserDetailFragment? = null
        // Only a view is awaited here, not a lock count, because this profile never fills in.
        waitFor("sheet") { sheet = usersFragment(main).childFragmentManager.findFragmentByTag("user_detail") as UserDetailFragment?; sheet?.view != null }
        // Gives the failed load time to finish before the button is tapped.
        settle(1000)
        sheet!!.tap(R.id.edit_permissions)
        // generateSequence pops started intents until the first null. None of them may target the
        // permissions screen.
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.none { it.component?.className == SelectPermissionsActivity::class.java.name })
    }

    @Test
    fun deleteUser() {
        val sheet = openUser(openMain(), "UMA USER")
        // confirm answers the yes/no dialog. Success must remove the server record and also detach
        // the sheet.
        sheet.tap(R.id.delete_user)
        confirm()
        waitFor("deleted") { server.get(userId) == null && !sheet.isAdded }
    }

    @Test
    fun userLocksFobsAndGroupsAndAddToGroup() {
        // Night Shift holds the user and the door. Weekend holds only the manager, so Weekend is
        // the one group the user can be added to.
        server.addGroup("acme", "Night Shift", "online", listOf(userId), listOf(doorId))
        val weekend = server.addGroup("acme", "Weekend", "online", listOf(managerId), listOf(gateId))
        val main = openMain()
        val sheet = openUser(main, "UMA USER")
        sheet.tap(R.id.locks_layout)
        val locks = opened(main, UserAssociationActivity::class.java)
        waitFor("locks") { rows(list(locks)).sorted() == listOf("BACK DOOR", "FRONT GATE") }
        // The locks list shows no add button, while the groups list below does.
        assertEquals(View.GONE, locks.findViewById<View>(R.id.add_button).visibility)
        sheet.tap(R.id.fobs_layout)
        val fobs = opened(main, UserAssociationActivity::class.java)
        waitFor("fobs") { rows(list(fobs)) == listOf("FOB ONE") }
        sheet.tap(R.id.groups_layout)
        val groups = opened(main, UserAssociationActivity::class.java)
        waitFor("groups") { rows(list(groups)) == listOf("NIGHT SHIFT") }
        tap(groups, R.id.add_button)
        pick(groups, SelectGroupActivity::class.java) {
            // Only groups the user is not already in are offered.
            waitFor("other groups") { rows(list(it)) == listOf("WEEKEND") }
            tapRow(list(it), "WEEKEND")
        }
        waitFor("added") { rows(list(groups)).sorted() == listOf("NIGHT SHIFT", "WEEKEND") }
        // The user is appended after the existing member, and the group's locks stay as they were.
        assertEquals(listOf(managerId, userId), server.get(weekend)["userIds"].asJsonArray.map { it.asInt })
        assertEquals(listOf(gateId), server.get(weekend)["lockIds"].asJsonArray.map { it.asInt })
    }

    @Test
    fun addAndDeleteQuickClick() {
        // One quick click for the door exists before the screen opens, which gives the count of 1.
        val first = server.addQuickClick(userId, doorId)
        val main = openMain()
        val sheet = openUser(main, "UMA USER")
        assertEquals("1", sheet.text(R.id.quick_clicks_count))
        sheet.tap(R.id.quick_clicks_layout)
        val clicks = opened(main, QuickClicksActivity::class.java)
        assertEquals(listOf("BACK DOOR"), rows(list(clicks)))
        tap(clicks, R.id.add_button)
        pick(clicks, SelectLocksActivity::class.java) {
            waitFor("locks") { rows(list(it)).contains("FRONT GATE") }
            tapRow(list(it), "FRONT GATE")
        }
        waitFor("added") { rows(list(clicks)) == listOf("BACK DOOR", "FRONT GATE") }
        // The server order matches the list order: the new gate click comes after the door click.
        assertEquals(listOf(doorId, gateId), server.all("quickClick").map { it["lockId"].asInt })
        // Uses the row's own delete button, then the confirm dialog.
        check(row(list(clicks), "BACK DOOR").findViewById<View>(R.id.delete_button).performClick())
        confirm()
        waitFor("deleted") { rows(list(clicks)) == listOf("FRONT GATE") }
        // The click that was deleted is the one seeded first, and it is gone from the server.
        assertNull(server.get(first))
    }
}
