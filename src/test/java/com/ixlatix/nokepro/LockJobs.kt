package com.ixlatix.nokepro

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import com.ixlatix.nokepro.ui.MainActivity
import com.ixlatix.nokepro.ui.locks.LockPreviewFragment

/** Steps the home and lock job tests share: the main screen, list rows, the lock sheet, the app's database. */
abstract class LockJobs : AppTest() {

    /**
     * Every lock test starts only after the main screen has had a further second to load.
     */
    override fun openMain(email: String): MainActivity = super.openMain(email).also { settle(1000) }

    /** The rows a list shows, laid out on a tall screen. */
    fun rows(list: RecyclerView) = cells(list, 4000)

    fun texts(list: RecyclerView, id: Int) = rows(list).map { it.findViewById<TextView>(id).text.toString() }

    fun lockState(id: Int): String = server.get(id).get("lockState").asString

    fun device(mac: String): PersistedNokeDevice? = db { it.persistedNokeDeviceDao().deviceByMac(mac) }

    /**
     * check fails the test when performClick returns false, meaning no click listener handled the
     * tap.
     */
    fun tap(view: View, id: Int) = check(view.findViewById<View>(id).performClick())

    /** Opens the Locks tab; returns its list. */
    fun openLocks(main: MainActivity): RecyclerView {
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_locks
        settle(300)
        return main.findViewById(R.id.locks_recycler_view)
    }

    /** Opens the Locks tab and taps the row of [name] in the All list; returns the lock sheet it opens. */
    fun openSheet(main: MainActivity, name: String): LockPreviewFragment {
        val list = openLocks(main)
        waitFor("$name listed") { name in texts(list, R.id.name_tv) }
        // Safe to take the first match only because the wait above saw the name listed.
        rows(list).first { text(it, R.id.name_tv) == name }.performClick()
        settle(300)
        // The cast fails if the 300 ms settle did not give the sheet time to be added under
        // "lock_preview".
        return main.locksFragment.childFragmentManager.findFragmentByTag("lock_preview") as LockPreviewFragment
    }
}
