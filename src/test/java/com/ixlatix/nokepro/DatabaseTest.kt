package com.ixlatix.nokepro

import androidx.lifecycle.LiveData
import com.ixlatix.nokepro.api.ApiClient
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.daos.LockState
import com.ixlatix.nokepro.database.entities.NokeUser
import com.ixlatix.nokepro.nokemobilelibrary.NokeDeviceManagerService
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** DatabaseHelper keeps what the server's JSON describes, and LiveData observers see inserts and updates. */
class DatabaseTest : AppTest() {
    /** Observes the LiveData that [query] hands over, keeping the latest value. */
    private fun <T> observe(query: ((LiveData<T>?) -> Unit) -> Unit): () -> T? {
        // The query passes its LiveData to a callback that may run later, so this waits until one
        // has arrived before observing it.
        var live: LiveData<T>? = null
        query { live = it }
        waitFor("live data") { live != null }
        var value: T? = null
        // observeForever needs no lifecycle owner, so the observer stays attached for the rest of
        // the test.
        live!!.observeForever { value = it }
        // The returned reader gives the latest value, which is null until the first emission.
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
        // Of the stored locks, only Front Gate is expected to match the "Front%" pattern.
        val search = observe<List<com.ixlatix.nokepro.database.entities.SearchModel>> { db.observeSearchModels("Front%", it) }
        waitFor("all saved") {
            // Devices and users are checked with containsAll because other rows may be present;
            // fobs, groups and search results must match exactly.
            devices()?.map { it.lockName }?.containsAll(listOf("Front Gate", "Back Door")) == true &&
                fobs()?.map { it.lockName } == listOf("Fob One") &&
                users()?.map { it.name }?.containsAll(listOf("Mia Manager", "Uma User")) == true &&
                groups()?.map { it.name } == listOf("Night Shift") &&
                search()?.map { it.name } == listOf("Front Gate")
        }
        assertEquals(listOf(userId), groups()!!.single().userIds)

        // The change must reach the devices observer already attached, with no new query.
        db.updateLockState(LockState.Unlocked, GATE)
        waitFor("update observed") { devices()!!.single { it.mac == GATE }.lockState == LockState.Unlocked }
    }

    /** A lock sent without its hardware version is skipped, new or stored; the other locks are still saved. */
    @Test
    fun aLockMissingAFieldLeavesTheOthers() {
        server.giveLock(userId, doorId)
        server.removeField(doorId, "hwVersion")
        logIn(USER)
        val macs = { db { it.persistedNokeDeviceDao().getAllDevices().map { d -> d.mac } } }
        waitFor("gate saved") { macs().contains(GATE) }
        assertFalse(macs().contains(DOOR))
        // The gate is already stored when its field goes missing, so this covers the stored case;
        // the new Shed lock in the same fetch must still be saved.
        server.removeField(gateId, "hwVersion")
        server.giveLock(userId, server.addLock("acme", "Shed", "AA:BB:CC:DD:EE:03", "3P"))
        ApiClient(app).getUserLocks()
        waitFor("new lock saved") { macs().contains("AA:BB:CC:DD:EE:03") }
    }

    /** A lock the server no longer lists leaves the database and the lock controller. */
    @Test
    fun aLockGoneFromTheServerLeavesTheController() {
        logIn(USER)
        waitFor("gate in controller") { NokeDeviceManagerService.getRunning().nokeDevices.containsKey(GATE) }
        server.removeField(userId, "locks") // the user's access to the gate is taken away
        ApiClient(app).getUserLocks()
        waitFor("gate deleted") { db { it.persistedNokeDeviceDao().getAllDevices() }.none { it.mac == GATE } }
        // The database row is gone first; this pause lets the controller drop the lock before it
        // is checked.
        settle(300)
        assertFalse(NokeDeviceManagerService.getRunning().nokeDevices.containsKey(GATE))
    }

    /** A user sent without a phone number is skipped; the other users are kept. */
    @Test
    fun aUserWithoutAPhoneLeavesTheOthers() {
        // The second user has no mobilePhone, so only Ann is expected back.
        val users = NokeUser.Deserializer().deserializeArray(JSONArray()
            .put(JSONObject().put("id", 1).put("name", "Ann Able").put("username", "ann@acme.example").put("mobilePhone", "5550102"))
            .put(JSONObject().put("id", 2).put("name", "Bo Best").put("username", "bo@acme.example")))
        assertEquals(listOf("Ann Able"), users?.map { it.name })
    }
}
