package com.ixlatix.nokepro

import androidx.lifecycle.LiveData
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.daos.LockState
import org.junit.Assert.assertEquals
import org.junit.Test

/** DatabaseHelper keeps what the server's JSON describes, and LiveData observers see inserts and updates. */
class DatabaseTest : AppTest() {
    /** Observes the LiveData that [query] hands over, keeping the latest value. */
    private fun <T> observe(query: ((LiveData<T>?) -> Unit) -> Unit): () -> T? {
        var live: LiveData<T>? = null
        query { live = it }
        waitFor("live data") { live != null }
        var value: T? = null
        live!!.observeForever { value = it }
        return { value }
    }

    @Test
    fun keepsLocksFobsUsersGroupsAndSearchModels() {
        server.addGroup("acme", "Night Shift", "online", listOf(userId), listOf(gateId))
        logIn()
        val db = DatabaseHelper(app)
        val devices = observe(db::observeDevices)
        val fobs = observe(db::observeFobs)
        val users = observe(db::observeUsers)
        val groups = observe(db::observeGroups)
        val search = observe<List<com.ixlatix.nokepro.database.entities.SearchModel>> { db.observeSearchModels("Front%", it) }
        waitFor("all saved") {
            devices()?.map { it.lockName }?.containsAll(listOf("Front Gate", "Back Door")) == true &&
                fobs()?.map { it.lockName } == listOf("Fob One") &&
                users()?.map { it.name }?.containsAll(listOf("Mia Manager", "Uma User")) == true &&
                groups()?.map { it.name } == listOf("Night Shift") &&
                search()?.map { it.name } == listOf("Front Gate")
        }
        assertEquals(listOf(userId), groups()!!.single().userIds)

        db.updateLockState(LockState.Unlocked, GATE)
        waitFor("update observed") { devices()!!.single { it.mac == GATE }.lockState == LockState.Unlocked }
    }
}
