package com.ixlatix.nokepro

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.ixlatix.nokepro.ui.MainActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Screen steps shared by the user and access-group job tests (UserJobsTest, GroupJobsTest). */
abstract class PeopleScreens : AppTest() {

    /** Taps the Users tab of the bottom bar, then the list's tab [tab] (0 users, 1 access groups). */
    fun usersList(main: MainActivity, tab: Int = 0): RecyclerView {
        // Setting selectedItemId acts like tapping the item, but the Users screen is added later,
        // so its TabLayout can still be missing on the next line.
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_users
        waitFor("users tab") { main.findViewById<TabLayout>(R.id.tabLayout) != null }
        // getTabAt returns null for an index past the last tab, so a wrong tab fails here rather
        // than selecting nothing.
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.select()
        return main.findViewById(R.id.users_recycler_view)
    }

    /** The "+" button, then one row of the add sheet. */
    fun addItem(main: MainActivity, row: Int) {
        tap(main, R.id.add_btn)
        // The pause lets the add sheet be attached before it is looked up by its "ADD" tag. The
        // cast fails when no sheet is showing.
        settle(100)
        val sheet = main.supportFragmentManager.findFragmentByTag("ADD") as DialogFragment
        // performClick is false when the row has no click listener, and check turns that into a
        // failure.
        check(sheet.requireView().findViewById<View>(row).performClick())
    }

    /** The text of each row's [id] view, as the list shows it now. */
    fun rows(list: RecyclerView, id: Int = R.id.title_tv) = cells(list, 6000).map { it.findViewById<TextView>(id).text.toString() }

    /** The rows whose check mark shows. */
    fun checked(list: RecyclerView, id: Int = R.id.title_tv) =
        cells(list, 6000).filter { it.findViewById<View>(R.id.check_mark).visibility == View.VISIBLE }.map { it.findViewById<TextView>(id).text.toString() }

    /**
     * first throws when no row shows exactly this text, which is in upper case for names in these
     * lists.
     */
    fun row(list: RecyclerView, text: String, id: Int = R.id.title_tv) = cells(list, 6000).first { it.findViewById<TextView>(id).text.toString() == text }

    fun tapRow(list: RecyclerView, text: String, id: Int = R.id.title_tv) = check(row(list, text, id).performClick())

    /**
     * Picker and association screens use recycler_view, unlike the Users tab's
     * users_recycler_view.
     */
    fun list(activity: Activity): RecyclerView = activity.findViewById(R.id.recycler_view)

    /** The screen [from] just started (not for a result). */
    fun <T : Activity> opened(from: Activity, type: Class<T>): T {
        // Each call takes the oldest recorded start off the queue, so a second call sees the next
        // screen.
        val next = shadowOf(from).nextStartedActivity
        assertEquals(type.name, next.component?.className)
        // The screen is built from the very intent that was started, so its extras reach it.
        return Robolectric.buildActivity(type, next).setup().get()
    }

    /** Opens the screen [from] started for a result, lets [use] work there, and hands its result back. */
    fun <T : Activity> pick(from: Activity, type: Class<T>, use: (T) -> Unit) {
        // The recorded request is kept for receiveResult, which matches it to the original request
        // code.
        val started = shadowOf(from).nextStartedActivityForResult
        assertEquals(type.name, started.intent.component?.className)
        val screen = Robolectric.buildActivity(type, started.intent).setup().get()
        use(screen)
        // The result code and data are read only once the screen is finishing, so they hold what
        // it set before closing.
        waitFor("${type.simpleName} to finish") { screen.isFinishing }
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /** Taps a button (positive unless [which] says otherwise) of the dialog shown last. */
    fun confirm(which: Int = DialogInterface.BUTTON_POSITIVE) {
        // The framework and AppCompat AlertDialog share no getButton supertype, so each kind is
        // handled separately.
        val button = when (val dialog: Dialog = ShadowDialog.getLatestDialog()) {
            is android.app.AlertDialog -> dialog.getButton(which)
            is androidx.appcompat.app.AlertDialog -> dialog.getButton(which)
            else -> throw AssertionError("no alert dialog: $dialog")
        }
        check(button.performClick())
        // Idling the main looper runs whatever the button posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
