/*
 * Room data access for stored devices. A flag column, isFob, splits them into locks and fobs. Most
 * reads filter on isFob, active, hasAccess or lockState; some come back as LiveData that re-emits
 * on table changes, others as one-time lists. Single-column updates key on mac and do not load the
 * row. Inserts replace any row with the same key. The file also maps LockState values to the
 * strings sent to the server.
 */
package com.ixlatix.nokepro.database.daos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ixlatix.nokepro.controllers.RequestType
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import java.util.Date

@Dao
interface PersistedNokeDeviceDao {

    /**
     * Removes every row, fobs included; deleteAllLocks keeps the fob rows.
     */
    @Query("DELETE FROM ${PersistedNokeDevice.TABLE_NAME}")
    fun clearTable()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(device: PersistedNokeDevice)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(devices: List<PersistedNokeDevice>)

    /**
     * Counts all rows, fobs included.
     */
    @Query("SELECT COUNT(*) FROM ${PersistedNokeDevice.TABLE_NAME}")
    fun totalCount(): Int

    @Query("SELECT COUNT(*) FROM ${PersistedNokeDevice.TABLE_NAME} WHERE lockState = :forLockState")
    fun getCount(forLockState: LockState): Int

    /**
     * Deletes only rows with isFob = 0, leaving fob rows in place.
     */
    @Query("DELETE FROM ${PersistedNokeDevice.TABLE_NAME} WHERE isFob = 0")
    fun deleteAllLocks()

    @Query("SELECT * FROM ${PersistedNokeDevice.TABLE_NAME} WHERE isFob = 0")
    fun getAllNoFobs(): List<PersistedNokeDevice>

    /**
     * At most five non-fob rows, the largest mostRecentLockInMs first.
     */
    @Query("SELECT * FROM ${PersistedNokeDevice.TABLE_NAME} WHERE isFob = 0 ORDER BY mostRecentLockInMs DESC LIMIT 5")
    fun recentLocks(): List<PersistedNokeDevice>

    /**
     * Non-fob rows, the most used first, re-emitted on every table change.
     */
    @Query("SELECT * FROM ${PersistedNokeDevice.TABLE_NAME} WHERE isFob = 0 ORDER BY useCount DESC")
    fun observeAllByUseCount(): LiveData<List<PersistedNokeDevice>>

    /**
     * Keeps rows that have access or are fobs; the active column is not checked, unlike
     * observeActiveWithAccess.
     */
    @Query("SELECT * FROM ${PersistedNokeDevice.TABLE_NAME} WHERE hasAccess = 1 OR isFob = 1")
    fun activeDevicesWithAccess(): MutableList<PersistedNokeDevice>

    @Query("SELECT * FROM ${PersistedNokeDevice.TABLE_NAME} WHERE id = :lockId LIMIT 1")
    fun deviceById(lockId: Int): PersistedNokeDevice

    @Query("SELECT * FROM ${PersistedNokeDevice.TABLE_NAME} WHERE mac = :mac LIMIT 1")
    fun deviceByMac(mac: String): PersistedNokeDevice

    /**
     * Needs both active and hasAccess, so a fob without access is left out here but kept by
     * observeDevicesWithAccess.
     */
    @Query("SELECT * FROM ${PersistedNokeDevice.TABLE_NAME} WHERE active = 1 AND hasAccess = 1")
    fun observeActiveWithAccess(): LiveData<List<PersistedNokeDevice>>

    @Query("SELECT * FROM ${PersistedNokeDevice.TABLE_NAME} WHERE active = 1 AND isFob = 0")
    fun observeActive(): LiveData<List<PersistedNokeDevice>>

    @Query("SELECT * FROM ${PersistedNokeDevice.TABLE_NAME} WHERE active = 1 AND isFob = 1")
    fun observeActiveFobs(): LiveData<List<PersistedNokeDevice>>

    @Query("SELECT * FROM ${PersistedNokeDevice.TABLE_NAME} WHERE isFob = 1")
    fun observeFobs(): LiveData<List<PersistedNokeDevice>>

    @Query("SELECT * FROM ${PersistedNokeDevice.TABLE_NAME} WHERE isFob = 0")
    fun observeAll(): LiveData<List<PersistedNokeDevice>>

    /**
     * Compares with the fixed text 'Locked', while observeDevicesWithLockState binds a LockState
     * argument.
     */
    @Query("SELECT * FROM ${PersistedNokeDevice.TABLE_NAME} WHERE lockState = 'Locked'")
    fun observeLockedDevices(): LiveData<List<PersistedNokeDevice>>

    /**
     * Same filter as activeDevicesWithAccess, delivered as LiveData.
     */
    @Query("SELECT * FROM ${PersistedNokeDevice.TABLE_NAME} WHERE hasAccess = 1 OR isFob = 1")
    fun observeDevicesWithAccess(): LiveData<List<PersistedNokeDevice>>

    @Query("SELECT * FROM ${PersistedNokeDevice.TABLE_NAME} WHERE id = :id")
    fun observeDeviceById(id: Int): LiveData<PersistedNokeDevice>

    @Query("SELECT * FROM ${PersistedNokeDevice.TABLE_NAME} WHERE lockState = :state")
    fun observeDevicesWithLockState(state: LockState): LiveData<List<PersistedNokeDevice>>

    /**
     * Same rows as getAllNoFobs: non-fob devices only.
     */
    @Query("SELECT * FROM ${PersistedNokeDevice.TABLE_NAME} WHERE isFob = 0")
    fun getAllDevices(): List<PersistedNokeDevice>

    /**
     * Includes fob ids; allFobIds returns only the fob ids.
     */
    @Query("SELECT id FROM ${PersistedNokeDevice.TABLE_NAME}")
    fun allDeviceIds(): MutableList<Int>

    /**
     * Takes every non-fob row plus any row whose hardwareType is 1 or 4, so some fob rows are
     * included too.
     */
    @Query("SELECT * FROM ${PersistedNokeDevice.TABLE_NAME} WHERE isFob = 0 OR hardwareType = 1 OR hardwareType = 4")
    fun getAllDevicesForScanning(): List<PersistedNokeDevice>

    @Update
    fun update(device: PersistedNokeDevice)

    /**
     * Only active rows whose name or mac matches the caller's pattern; for example "%A1%" finds
     * any active device with A1 in its name or mac.
     */
    @Query("SELECT * FROM ${PersistedNokeDevice.TABLE_NAME} WHERE active = 1 AND (name LIKE :searchText OR mac LIKE :searchText)")
    fun deviceSearch(searchText: String): MutableList<PersistedNokeDevice>

    /**
     * Sets the flag on every row with this mac; an unknown mac changes nothing.
     * lockedConfirmationDevices reads the flagged rows back.
     */
    @Query("UPDATE ${PersistedNokeDevice.TABLE_NAME} SET needsLockConfirmation = :needsConfirmation WHERE mac = :mac")
    fun setDeviceNeedsLockConfirmation(mac: String, needsConfirmation: Boolean)

    @Query("SELECT * FROM ${PersistedNokeDevice.TABLE_NAME} WHERE needsLockConfirmation = 1")
    fun lockedConfirmationDevices(): MutableList<PersistedNokeDevice>

    @Query("SELECT id FROM ${PersistedNokeDevice.TABLE_NAME} WHERE isFob = 1")
    fun allFobIds(): MutableList<Int>

    /**
     * Keeps rows whose id is in ids and whose name or mac matches the pattern.
     */
    @Query("SELECT * FROM ${PersistedNokeDevice.TABLE_NAME} WHERE id IN (:ids) AND (name LIKE :searchText OR mac LIKE :searchText)")
    fun searchDevicesInArray(ids: ArrayList<Int>, searchText: String): MutableList<PersistedNokeDevice>

    @Query("SELECT * FROM ${PersistedNokeDevice.TABLE_NAME} WHERE id IN (:ids)")
    fun fetchDevicesInArray(ids: ArrayList<Int>): MutableList<PersistedNokeDevice>

    /**
     * Only rows that are both listed in ids and marked as fobs.
     */
    @Query("SELECT * FROM ${PersistedNokeDevice.TABLE_NAME} WHERE id IN (:ids) AND isFob = 1")
    fun fetchFobsInArray(ids: ArrayList<Int>): MutableList<PersistedNokeDevice>

    @Query("DELETE FROM ${PersistedNokeDevice.TABLE_NAME} WHERE id = :id")
    fun deleteDeviceById(id: Int)

    /**
     * Writes one column by mac without loading the row; an unmatched mac is a silent no-op. The
     * lock state and request type updates below work the same way.
     */
    @Query("UPDATE ${PersistedNokeDevice.TABLE_NAME} SET connectionState = :state WHERE mac = :mac")
    fun updateConnectionStateByMac(state: ConnectionState, mac: String)

    @Query("UPDATE ${PersistedNokeDevice.TABLE_NAME} SET lockState = :state WHERE mac = :mac")
    fun updateLockStateByMac(state: LockState, mac: String)

    @Query("UPDATE ${PersistedNokeDevice.TABLE_NAME} SET requestType = :type WHERE mac = :mac")
    fun updateRequestTypeByMac(type: RequestType, mac: String)

    /**
     * Clears active on every row; connectionState and lockState are left unchanged.
     */
    @Query("UPDATE ${PersistedNokeDevice.TABLE_NAME} SET active = 0")
    fun setAllDevicesToDisconnected()

    /**
     * Deletes every row whose id is listed.
     */
    @Query("DELETE FROM ${PersistedNokeDevice.TABLE_NAME} WHERE id IN (:ids)")
    fun deleteDevicesInArray(ids: List<Int>)

    @Query("UPDATE ${PersistedNokeDevice.TABLE_NAME} SET lastUseUpdate = :date WHERE mac = :mac")
    fun setLastUpdated(date: Date, mac: String)
}

/** Server Strings */
fun LockState.serverString(): String {
    // The when is exhaustive, so any new LockState value must get a branch here. In-progress
    // states map to their end state: Unlocking gives "unlocked", Unshackling gives "unshackled",
    // and LockedNoMagnet gives "locked".
    return when (this) {
        LockState.Unknown -> "unknown"
        LockState.Unlocked -> "unlocked"
        LockState.Unlocking -> "unlocked"
        LockState.Locked -> "locked"
        LockState.Unshackled -> "unshackled"
        LockState.LockedNoMagnet -> "locked"
        LockState.Unshackling -> "unshackled"
    }
}
