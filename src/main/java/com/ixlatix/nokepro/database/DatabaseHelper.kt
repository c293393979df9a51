/*
 * Wraps the AppDatabase DAOs behind asynchronous methods for devices, fobs, users, groups, logs,
 * search models, firmware files, biometric companies and locally generated activity. Most public
 * methods wrap their DAO work in a Runnable handed to postTask and report back through a
 * completion callback, which therefore runs on the background thread rather than the caller's. The
 * sync methods (saveDevices, saveFobs and the deleteStale* family) take server JSON or id lists,
 * upsert or delete rows, keep the search-model table in step and add or remove devices in
 * NokeDeviceController. The private insert and update helpers do no posting and run on whichever
 * thread calls them; in this class that is always inside a posted task. Every database access uses
 * ?., so a missing database turns reads into null or empty results and writes into no-ops.
 */
package com.ixlatix.nokepro.database

import android.content.Context
import android.os.AsyncTask
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import androidx.lifecycle.LiveData
import com.ixlatix.nokepro.api.ApiClient
import com.ixlatix.nokepro.constants.AppGeneratedActivityAction
import com.ixlatix.nokepro.controllers.LocationController
import com.ixlatix.nokepro.controllers.NokeDeviceController
import com.ixlatix.nokepro.controllers.RequestType
import com.ixlatix.nokepro.database.daos.ConnectionState
import com.ixlatix.nokepro.database.daos.HardwareType
import com.ixlatix.nokepro.database.daos.LockState
import com.ixlatix.nokepro.database.entities.ActivityType
import com.ixlatix.nokepro.database.entities.AppGeneratedActivity
import com.ixlatix.nokepro.database.entities.BiometricCompany
import com.ixlatix.nokepro.database.entities.FirmwareUpdateFile
import com.ixlatix.nokepro.database.entities.NokeGroup
import com.ixlatix.nokepro.database.entities.NokeLog
import com.ixlatix.nokepro.database.entities.NokeUser
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import com.ixlatix.nokepro.database.entities.SearchModel
import com.ixlatix.nokepro.extensions.toTimeZoneFormat
import com.ixlatix.nokepro.helpers.Environment
import com.ixlatix.nokepro.helpers.SharedPreferencesHelper
import org.json.JSONArray
import org.json.JSONObject
import java.util.Date
import java.util.TimeZone
import java.util.UUID

class DatabaseHelper (context: Context) {

    /**
     * Nullable and mutable. Methods that need a Context for NokeDeviceController,
     * SharedPreferencesHelper, LocationController or ApiClient read it here. Those guarded with
     * ?.let skip their work when it is null, while those using !! require it to be set.
     */
    var mContext: Context? = context
    /**
     * Resolved once at construction. Every use below goes through ?., so when this is null, reads
     * hand null or empty results to their completions and writes do nothing.
     */
    private val database: AppDatabase? = AppDatabase.getAppDatabase(context)

    companion object {
        // Tag used by saveEventLog and by the stale-device summary log.
        val TAG = DatabaseHelper::class.java.simpleName
    }

    /**
     * AsyncTask.execute runs the Runnable on AsyncTask's default executor, which is serial by
     * default, so tasks posted here run one after another in posting order. Completions invoked
     * inside these tasks run on that worker thread. A caller that receives a LiveData must switch
     * to the main thread before calling observe, which LiveData requires.
     */
    private fun postTask(task: Runnable) {
        AsyncTask.execute(task)
    }


    /**
     * Empties six tables in one task. The biometric company and app-generated activity tables are
     * left as they are.
     */
    fun clearData() {
        postTask(Runnable {
            database?.firmwareUpdateFileDao()?.clearTable()
            database?.nokeGroupDao()?.clearTable()
            database?.nokeLogDao()?.clearTable()
            database?.nokeUserDao()?.clearTable()
            database?.persistedNokeDeviceDao()?.clearTable()
            database?.searchModelDao()?.clearTable()
        })
    }

    /**
     * Keeps only the fobs whose ids appear in ids. For example, stored fob ids [1, 2, 3] minus [2]
     * deletes rows 1 and 3. Only device rows are deleted; unlike deleteStaleDevices, neither the
     * controller nor the search models are touched.
     */
    fun deleteStaleFobs(ids: List<Int>) {
        postTask(Runnable {
            val fobIds = database?.persistedNokeDeviceDao()?.allFobIds() ?: listOf()
            fobIds
                .minus(ids)
                .forEach {
                    database?.persistedNokeDeviceDao()?.deleteDeviceById(it)
                }
        })
    }

    fun observeActiveFobs(completion: (LiveData<List<PersistedNokeDevice>>?) -> Unit) {
        postTask(Runnable {
            completion(database?.persistedNokeDeviceDao()?.observeActiveFobs())
        })
    }

    fun observeFobs(completion: (LiveData<List<PersistedNokeDevice>>?) -> Unit) {
        postTask(Runnable {
            completion(database?.persistedNokeDeviceDao()?.observeFobs())
        })
    }

    fun fetchDevicesInArray(array: ArrayList<Int>, completion: (List<PersistedNokeDevice>?) -> Unit) {
        postTask(Runnable {
            completion(database?.persistedNokeDeviceDao()?.fetchDevicesInArray(array))
        })
    }

    /**
     * Appends % to the text, so "Ga" reaches searchDevicesInArray as "Ga%", and the query is
     * limited to the given ids.
     */
    fun fetchDevicesInArray(
        array: ArrayList<Int>,
        searchText: String,
        completion: (List<PersistedNokeDevice>?) -> Unit
    ) {
        postTask(Runnable {
            completion(database?.persistedNokeDeviceDao()?.searchDevicesInArray(array, "$searchText%"))
        })
    }

    fun fetchFobsInArray(array: ArrayList<Int>, completion: (List<PersistedNokeDevice>?) -> Unit) {
        postTask(Runnable {
            completion(database?.persistedNokeDeviceDao()?.fetchFobsInArray(array))
        })
    }

    /**
     * Uses the same trailing-% pattern as the searching fetchDevicesInArray, but runs over all
     * devices rather than an id list.
     */
    fun deviceSearch(searchText: String, completion: (List<PersistedNokeDevice>?) -> Unit) {
        postTask(Runnable {
            completion(database?.persistedNokeDeviceDao()?.deviceSearch("${searchText}%"))
        })
    }


    fun recentLocks(completion: (List<PersistedNokeDevice>?) -> Unit) {
        postTask(Runnable {
            completion(database?.persistedNokeDeviceDao()?.recentLocks())
        })
    }


    /**
     * Stamps the device row with the current time. Then, on the same task, updateModel refreshes
     * lastUpdated on the search model that has this mac.
     */
    fun setLastUpdated(mac: String) {
        postTask(Runnable {
            database?.persistedNokeDeviceDao()?.setLastUpdated(Date(), mac)
            updateModel(mac)
        })
    }

    /**
     * Like setLastUpdated, the row update is followed by updateModel. updateRequestType and
     * updateLockState below change only the device row.
     */
    fun updateConnectionState(state: ConnectionState, mac: String) {
        postTask(Runnable {
            database?.persistedNokeDeviceDao()?.updateConnectionStateByMac(state, mac)
            updateModel(mac)
        })
    }

    fun updateRequestType(requestType: RequestType, mac: String) {
        postTask(Runnable {
            database?.persistedNokeDeviceDao()?.updateRequestTypeByMac(requestType, mac)
        })
    }

    fun updateLockState(state: LockState, mac: String) {
        postTask(Runnable {
            database?.persistedNokeDeviceDao()?.updateLockStateByMac(state, mac)
        })
    }

    fun getAllDevicesNoFobs(completion: (List<PersistedNokeDevice>?) -> Unit) {
        postTask(Runnable {
            completion(database?.persistedNokeDeviceDao()?.getAllNoFobs())
        })
    }

    fun getAllDevicesForScanning(completion: (List<PersistedNokeDevice>?) -> Unit) {
        postTask(Runnable {
            completion(database?.persistedNokeDeviceDao()?.getAllDevicesForScanning())
        })
    }

    fun getAllDevices(completion: (List<PersistedNokeDevice>?) -> Unit) {
        postTask(Runnable {
            completion(database?.persistedNokeDeviceDao()?.getAllDevices())
        })
    }


    fun setDeviceNeedsLockConfirmation(mac: String, needsConfirmation: Boolean) {
        postTask(Runnable {
            database?.persistedNokeDeviceDao()?.setDeviceNeedsLockConfirmation(mac, needsConfirmation)
        })
    }


    /**
     * Unlike most fetches here, the completion never receives null: a missing database yields an
     * empty list.
     */
    fun lockedConfirmationDevices(completion: (List<PersistedNokeDevice>) -> Unit) {
        postTask(Runnable {
            completion(database?.persistedNokeDeviceDao()?.lockedConfirmationDevices() ?: listOf())
        })

    }


    /**
     * The map keys are unlocked, locked, unshackled and total. Each missing count becomes 0, so
     * with no database the callback still gets all four keys, each set to 0. The total comes from
     * its own query, not from summing the other three.
     */
    fun chartData(completion: (HashMap<String,Int>) -> Unit) {
        postTask(Runnable {
            val data = HashMap<String, Int>()
            data["unlocked"] = database?.persistedNokeDeviceDao()?.getCount(LockState.Unlocked) ?: 0
            data["locked"] = database?.persistedNokeDeviceDao()?.getCount(LockState.Locked) ?: 0
            data["unshackled"] = database?.persistedNokeDeviceDao()?.getCount(LockState.Unshackled) ?: 0
            data["total"] = database?.persistedNokeDeviceDao()?.totalCount() ?: 0
            completion(data)
        })
    }

    /**
     * Read-modify-write: the device is read by mac in this task and its useCount is raised by one.
     * updateDevice then queues the write as a separate, later task. An unknown mac ends the task
     * without any change.
     */
    fun incrementUseCountByMac(mac: String) {
        postTask(Runnable {
            val device = database?.persistedNokeDeviceDao()?.deviceByMac(mac) ?: return@Runnable
            device.useCount += 1
            updateDevice(device)
        })
    }


    /**
     * The caller's instance is removed from NokeDeviceController on the calling thread. If lockId
     * is set, the task then removes the stored instance looked up by id, deletes the row and
     * queues deletion of the search model with that id. A null lockId stops after the first
     * removal.
     */
    fun deleteDevice(device: PersistedNokeDevice) {
        mContext?.let { NokeDeviceController.getInstance(it).removeDevice(device) }
        postTask(Runnable {
            val id = device.lockId ?: return@Runnable
            removeDeviceFromDeviceController(id)
            database?.persistedNokeDeviceDao()?.deleteDeviceById(id)
            database?.let { deleteSearchModel(id) }
        })
    }

    /**
     * completion runs on the worker thread after deleteAllLocks returns.
     */
    fun deleteAllLocks(completion: () -> Unit) {

        postTask(Runnable {
            database?.persistedNokeDeviceDao()?.deleteAllLocks()
            completion()
        })

    }


    /**
     * Syncs devices from a server JSON array. Each entry's id is recorded, existing rows are
     * re-parsed in place and new ones are built with PersistedNokeDevice.parse. Search models are
     * written first, then all devices. The completion gets every id seen in the JSON, including
     * entries whose parse returned null. The cast and getInt throw when an entry is not an object
     * or lacks an int id; since all writes follow the loop, nothing is then stored.
     */
    fun saveDevices(jsonArray: JSONArray, deviceIdsWithAccess: List<Int>, completion: ((List<Int>) -> Unit)? = null) {
       postTask(Runnable {
            val searchModels: ArrayList<SearchModel> = arrayListOf()
            val persistedDevices: ArrayList<PersistedNokeDevice> = arrayListOf()
            val devicesReturned: ArrayList<Int> = arrayListOf()

            val count = jsonArray.length()
            if (count > 0) {
                for (i in 0 until count) {
                    val deviceJson = jsonArray.get(i) as JSONObject
                    val id = deviceJson.getInt("id")
                    devicesReturned.add(id)
                    // For example, deviceIdsWithAccess [5, 9] and JSON ids [5, 7] give hasAccess
                    // true for 5 and false for 7.
                    val hasAccess = deviceIdsWithAccess.contains(id)
                    val existing = database?.persistedNokeDeviceDao()?.deviceById(id)
                    if (existing != null) {
                        existing.parseData(deviceJson, hasAccess)
                        val model = existing.createSearchModel()
                        if (model != null) {
                            searchModels.add(model)
                        }
                        persistedDevices.add(existing)
                    } else {
                        val device = PersistedNokeDevice.parse(deviceJson, hasAccess)
                        if (device != null) {

                            persistedDevices.add(device)
                            val model = device.createSearchModel()
                            if (model != null) {
                                searchModels.add(model)
                            }
                            // Only newly created devices with access are pushed into
                            // NokeDeviceController here; existing rows are not re-added. mContext
                            // must be non-null because of the !!.
                            if (device.hasAccess) {
                                NokeDeviceController.getInstance(mContext!!).addDevice(device)
                            }
                            Log.d("LOCKSDEBUG", "added device into controller")
                        }

                    }
                }
            }

           insertSearchModels(searchModels)
           // insertDevices runs synchronously on this task, so completion fires only after
           // insertAll. An empty JSON array still calls completion, with an empty list.
           insertDevices(persistedDevices) {
               if (completion != null) {
                   completion(devicesReturned)
               }
           }
        })
    }

    /**
     * Performs the same upsert as saveDevices, but treats every entry as a Fob with access. No
     * search models are created, every newly stored fob is added to the controller, and there is
     * no completion.
     */
    fun saveFobs(jsonArray: JSONArray) {
        postTask(Runnable {

            val persistedDevices: ArrayList<PersistedNokeDevice> = arrayListOf()

            val count = jsonArray.length()
            if (count > 0) {
                for (i in 0 until count) {
                    val deviceJson = jsonArray.get(i) as JSONObject
                    val id = deviceJson.getInt("id")
                    val existing = database?.persistedNokeDeviceDao()?.deviceById(id)
                    if (existing != null) {
                        existing.parseData(deviceJson, true, HardwareType.Fob)
                        persistedDevices.add(existing)
                    } else {
                        val device = PersistedNokeDevice.parse(deviceJson, true, HardwareType.Fob)
                        if (device != null) {
                            device.parseData(deviceJson, true, HardwareType.Fob)
                            NokeDeviceController.getInstance(mContext!!).addDevice(device)
                            persistedDevices.add(device)
                        }
                    }
                }
            }
            insertDevices(persistedDevices)
        })
    }

    /**
     * Registers every device from getAllDevicesForScanning with NokeDeviceController, then passes
     * the same list to the optional completion. With a null database the completion gets an empty
     * list.
     */
    fun loadDevices(completion: ((List<PersistedNokeDevice>) -> Unit)? = null) {
        postTask(Runnable {
            val devices = database?.persistedNokeDeviceDao()?.getAllDevicesForScanning()
            devices?.let {
                for (device in it) {
                    NokeDeviceController.getInstance(mContext!!).addDevice(device)
                }
            }
            completion?.invoke(devices ?: listOf())
        })
    }

    fun loadFobs(completion: (List<PersistedNokeDevice>) -> Unit) {
        postTask(Runnable {
            // When dao is null the whole expression short-circuits to an empty list. Otherwise all
            // fob ids are read and used to fetch the fob rows, within the same task.
            val dao = database?.persistedNokeDeviceDao()
            completion(dao?.fetchFobsInArray(ArrayList(dao.allFobIds())) ?: listOf())
        })
    }

    /**
     * Records a request and its outcome in the log.
     */
    fun saveEventLog(method: String, pathOrUrl: String, message: String, data: String? = null) {
        // Writes only to Logcat, not to any table. For example, ("GET", "/locks", "ok") logs "GET
        // /locks: ok", and with data "x" the line ends "ok | x".
        Log.d(TAG, "$method $pathOrUrl: $message${data?.let { " | $it" } ?: ""}")
    }


    /**
     * In this variant one hasAccess flag applies to every entry, and updateKeys is passed through
     * to parseData. Otherwise the flow matches the other saveDevices: upsert each id, collect
     * search models, add new devices with access to the controller, insert models then devices,
     * then call completion on the worker thread.
     */
    fun saveDevices(jsonArray: JSONArray, hasAccess: Boolean, updateKeys: Boolean = false, completion: (() -> Unit)? = null) {

        postTask(Runnable {
            val persistedDevices: ArrayList<PersistedNokeDevice> = arrayListOf()
            val searchModels: ArrayList<SearchModel> = arrayListOf()

            val count = jsonArray.length()
            if (count > 0) {
                for (i in 0 until count) {
                    val deviceJson = jsonArray.get(i) as JSONObject
                    val id = deviceJson.getInt("id")
                    val existing = database?.persistedNokeDeviceDao()?.deviceById(id)
                    if (existing != null) {
                        existing.parseData(deviceJson, hasAccess, updateKeys = updateKeys)
                        val model = existing.createSearchModel()
                        if (model != null) {
                            searchModels.add(model)
                        }
                        persistedDevices.add(existing)
                    } else {
                        val device = PersistedNokeDevice.parse(deviceJson, hasAccess)
                        if (device != null) {
                            device.parseData(deviceJson, hasAccess, updateKeys = updateKeys)
                            val model = device.createSearchModel()
                            if (model != null) {
                                searchModels.add(model)
                            }
                            if (device.hasAccess) {
                                NokeDeviceController.getInstance(mContext!!).addDevice(device)
                            }
                            persistedDevices.add(device)
                        }
                    }
                }
            }
            insertSearchModels(searchModels)
            insertDevices(persistedDevices) {
                if (completion != null) {
                    completion()
                }
            }
        })
    }

    /**
     * Removes every stored device whose id is not in deviceIds. For example, stored [1, 2, 3] and
     * deviceIds [1, 3] remove device 2 from the controller and from the device table, and remove
     * its search model in a queued follow-up task.
     */
    fun deleteStaleDevices(deviceIds: List<Int>) {
        postTask(Runnable {
            val ids = database?.persistedNokeDeviceDao()?.allDeviceIds()

            // A null id list, which happens when there is no database, skips the whole pass.
            if (ids != null) {
                Log.d("EXISTINGDEVICE", "ALL DEVICE IDS: " + ids.size)
                val outdatedIds = ids.minus(deviceIds)
                Log.d("EXISTINGDEVICE", "OUTDATED IDS: " + outdatedIds.size)
                for (id in outdatedIds) {
                    // The row is read by id before the delete below, so the controller is given
                    // the device while it is still stored.
                    removeDeviceFromDeviceController(id)

                    database?.persistedNokeDeviceDao()?.deleteDeviceById(id)
                    database?.let { deleteSearchModel(id) }
                }
                Log.d(TAG, "Outdated Ids: $outdatedIds")
            }
        })
    }



    /**
     * Looks the row up again so that the controller receives the persisted instance rather than
     * the caller's copy. Runs on the caller's task, so it must come before the row is deleted.
     */
    private fun removeDeviceFromDeviceController(id: Int) {
        // If the row is already gone, nothing is removed from the controller, because only the
        // stored instance is passed on.
        val device = database?.persistedNokeDeviceDao()?.deviceById(id)
        if (device != null) {
            mContext?.let { NokeDeviceController.getInstance(it).removeDevice(device) }
        }
    }

    /**
     * Adds the device to the controller before the row is written, and creates no search model.
     */
    fun insertDevice(device: PersistedNokeDevice) {

        postTask(Runnable {
            NokeDeviceController.getInstance(mContext!!).addDevice(device)
            database?.persistedNokeDeviceDao()?.insert(device)
        })
    }

    /**
     * Runs on the caller's thread with no posting. A null list skips both the insert and the
     * completion; the callers here always pass a built list.
     */
    private fun insertDevices(devices: List<PersistedNokeDevice>?, completion: (() -> Unit)? = null) {
        devices?.let {
            database?.persistedNokeDeviceDao()?.insertAll(it)
            completion?.let { it() }
        }
    }

    /**
     * Also unposted; it is called from inside tasks that have already built the model list.
     */
    private fun insertSearchModels(searchModels: List<SearchModel>?) {
        searchModels?.let {
            database?.searchModelDao()?.insertAll(it)
        }
    }

    /**
     * Locked uses its own DAO query; every other state goes through observeDevicesWithLockState.
     */
    fun observeDevicesByLockState(state: LockState, completion: (LiveData<List<PersistedNokeDevice>>?) -> Unit) {
        postTask(Runnable {
            if (state == LockState.Locked) {
                completion(database?.persistedNokeDeviceDao()?.observeLockedDevices())
            } else {
                completion(database?.persistedNokeDeviceDao()?.observeDevicesWithLockState(state))
            }
        })

    }

    fun activeDevicesWithAccess(completion: (List<PersistedNokeDevice>?) -> Unit) {
        postTask(Runnable {
            completion(database?.persistedNokeDeviceDao()?.activeDevicesWithAccess())
        })
    }

    fun observeDeviceById(deviceId: Int, completion: (LiveData<PersistedNokeDevice>?) -> Unit) {
        postTask(Runnable {
            completion(database?.persistedNokeDeviceDao()?.observeDeviceById(deviceId))
        })
    }

    fun observeDevices(completion: (LiveData<List<PersistedNokeDevice>>?) -> Unit) {
        postTask(Runnable {
            val devices = database?.persistedNokeDeviceDao()?.observeAll()
            completion(devices)
        })
    }

    fun observeDevicesByUseCount(completion: (LiveData<List<PersistedNokeDevice>>?) -> Unit) {
        postTask(Runnable {
            completion(database?.persistedNokeDeviceDao()?.observeAllByUseCount())
        })

    }

    fun observeDevicesWithAccess(completion: (LiveData<List<PersistedNokeDevice>>?) -> Unit) {
        postTask(Runnable {
            completion(database?.persistedNokeDeviceDao()?.observeDevicesWithAccess())

        })
    }


    fun observeActiveDevicesWithAccess(completion: (LiveData<List<PersistedNokeDevice>>?) -> Unit) {
        postTask(Runnable {
            completion(database?.persistedNokeDeviceDao()?.observeActiveWithAccess())
        })
    }


    fun observeActiveDevices(completion: (LiveData<List<PersistedNokeDevice>>?) -> Unit) {
        postTask(Runnable {
            completion(database?.persistedNokeDeviceDao()?.observeActive())
        })
    }

    fun updateDevice(device: PersistedNokeDevice) {
        postTask(Runnable {
            database?.persistedNokeDeviceDao()?.update(device)
        })
    }

    /**
     * A null mac is answered with null without running a query.
     */
    fun deviceByMac(mac: String?, completion: (PersistedNokeDevice?) -> Unit) {
        postTask(Runnable {
            if (mac == null) {
                completion(null)
                return@Runnable
            }
            completion(database?.persistedNokeDeviceDao()?.deviceByMac(mac))
        })
    }

    fun deviceById(lockId: Int, completion: (PersistedNokeDevice?) -> Unit) {
        postTask(Runnable {
            completion(database?.persistedNokeDeviceDao()?.deviceById(lockId))
        })
    }

    /**
     * Runs synchronously on the calling thread. The model's first field is the type followed by
     * memberId: type "group" and memberId 42 give "group42". name, detail and subdetail are passed
     * in that order.
     */
    fun addSearchModel(name: String, detail: String, subdetail: String, memberId: Int, type: String) {
        database?.searchModelDao()?.insert(SearchModel("$type$memberId", memberId, name, detail, subdetail, type))
    }


    fun setAllDevicesToDisconnected() {
        postTask(Runnable {
            database?.persistedNokeDeviceDao()?.setAllDevicesToDisconnected()
        })
    }

    /***************************** USERS *****************************/


    fun fetchUser(id: Int, completion: (NokeUser?) -> Unit) {
        postTask(Runnable {
            completion(database?.nokeUserDao()?.fetchUser(id))
        })
    }

    /**
     * The pattern is searchText plus %, the same as in the device searches.
     */
    fun fetchUsersInArray(ids: List<Int>, searchText: String, completion: (List<NokeUser>?) -> Unit) {
        postTask(Runnable {
            completion(database?.nokeUserDao()?.searchUsersInArray(ids, "$searchText%"))
        })
    }



    fun fetchUsersInArray(ids: List<Int>, completion: (List<NokeUser>?) -> Unit) {
        postTask(Runnable {
            completion(database?.nokeUserDao()?.fetchUsersInArray(ids))
        })
    }

    /**
     * A user without a userid deletes the search model with id 0. The search-model delete is
     * queued as its own task after this one.
     */
    fun deleteUser(user: NokeUser) {
        postTask(Runnable {
            database?.nokeUserDao()?.delete(user)
            database?.let { deleteSearchModel(user.userid ?: 0) }
        })
    }

    /**
     * Posts its own task even when called from inside one, so the delete runs after the calling
     * task finishes, not within it.
     */
    private fun deleteSearchModel(id: Int) {
        postTask(Runnable {
            database?.searchModelDao()?.delete(id)
        })
    }

    private fun deleteSearchModels(ids: List<Int>) {
        postTask(Runnable {
            database?.searchModelDao()?.deleteModelsInArray(ids)
        })
    }

   fun updateUser(user: NokeUser) {
       postTask(Runnable {
           database?.nokeUserDao()?.update(user)
       })
   }

    /**
     * A null excludedIds searches all users; otherwise only users whose ids are not in the list
     * are searched. Both paths use the searchText% pattern.
     */
    fun fetchUsers(excludedIds: List<Int>? = null, searchText: String, completion: (List<NokeUser>?) -> Unit) {
        postTask(Runnable {
            //search
            if (excludedIds != null) {
                completion(database?.nokeUserDao()?.userSearchNotInArray(searchText = "$searchText%", ids = excludedIds))
            } else {
                completion((database?.nokeUserDao()?.userSearch("$searchText%")))
            }
        })
    }

    /**
     * Without an exclusion list, every user is returned through getAll.
     */
    fun fetchUsers(excludedIds: List<Int>? = null, completion: (List<NokeUser>?) -> Unit) {
        postTask(Runnable {
            if (excludedIds != null) {
                completion(database?.nokeUserDao()?.fetchUsersNotInArray(excludedIds))
            } else {
                completion((database?.nokeUserDao()?.getAll()))
            }

        })
    }

    /**
     * Builds a NokeUser from four JSON keys; username is stored in the email position. getInt and
     * getString throw when a key is missing, so the insert and completion are then skipped. No
     * search model is written here, unlike in saveUsers.
     */
    fun saveUser(json: JSONObject, completion: (() -> Unit)? = null) {
        postTask(Runnable {
            val userId = json.getInt("id")
            val name = json.getString("name")
            val email = json.getString("username")
            val phone = json.getString("mobilePhone")

            val user = NokeUser(userId, email, phone, name)
            database?.nokeUserDao()?.insert(user)
            completion?.let {
                completion()
            }
        })
    }

    /**
     * A null array does nothing. Search models come from createSearchModel for each user, with
     * nulls skipped. The users are inserted before their models, both in this one task.
     */
    fun saveUsers(users: Array<NokeUser>?) {
        postTask(Runnable {
            if (users != null) {
                val searchModels = mutableListOf<SearchModel>()
                for (user in users) {
                    user.createSearchModel()?.let {
                        searchModels.add(it)
                    }
                }
                insertUsers(users.asList())
                insertSearchModels(searchModels)
            }
        })

    }

    private fun insertUsers(users: List<NokeUser>) {
            database?.nokeUserDao()?.insertAll(users)
    }


    /**
     * Deletes every stored user id that is missing from userIds. For example, stored [4, 8] and
     * userIds [8] delete user 4 and queue deletion of search model 4.
     */
    fun deleteStaleUsers(userIds: List<Int>) {
        postTask(Runnable {
            val ids = database?.nokeUserDao()?.allUserIds()

            //delete stale users
            if (ids != null) {
                val staleUserIds = ids.minus(userIds)

                for (id in staleUserIds) {
                    database?.nokeUserDao()?.deleteUserById(id)
                    database?.let { deleteSearchModel(id) }
                }
            }
        })
    }


    fun observeUsers(completion: (LiveData<List<NokeUser>>?) -> Unit) {
        postTask(Runnable {
            completion(database?.nokeUserDao()?.observeAll())
        })
    }

    fun userById(userId: Int, completion: (NokeUser?) -> Unit) {
        postTask(Runnable {
            completion(database?.nokeUserDao()?.userById(userId))
        })
    }

    /****************** GROUPS ********************/

    fun updateGroupSearchModelName(group: NokeGroup) {
        // Renames only the group's search model; the group row itself is changed through
        // updateGroup. A null groupId, or no stored model, leaves everything as it is.
        postTask(Runnable {
            val groupId = group.groupId ?: return@Runnable
            val model = database?.searchModelDao()?.fetchGroupModel(groupId)
            model?.let {
                it.name = group.name
                database?.searchModelDao()?.update(it)
            }
        })
    }

    fun updateGroup (group: NokeGroup) {
        postTask(Runnable {
            database?.nokeGroupDao()?.update(group)
        })
    }

    /**
     * A null groupId deletes search model 0, and that delete is queued after this task.
     */
    fun deleteGroup(group: NokeGroup) {
        postTask(Runnable {
            database?.nokeGroupDao()?.delete(group)
            database?.let { deleteSearchModel(group.groupId?: 0) }

        })
    }


    /**
     * Stale groups are removed the same way as stale users: stored ids minus groupIds, with each
     * row deleted and its search-model deletion queued.
     */
    fun deleteStaleGroups(groupIds: List<Int>) {
        postTask(Runnable {
            val ids = database?.nokeGroupDao()?.allGroupIds()

            //delete stale
            if (ids != null) {
                val staleGroupIds = ids.minus(groupIds)
                for (id in staleGroupIds) {
                    database?.nokeGroupDao()?.deleteGroupById(id)
                    database?.let { deleteSearchModel(id) }

                }
            }
        })
    }


    fun fetchGroup(id: Int, completion: (NokeGroup?) -> Unit) {
        postTask(Runnable {
            completion(database?.nokeGroupDao()?.fetchGroup(id))
        })
    }

    /**
     * For example, 1,200 ids become chunks of 500, 500 and 200, giving three queries whose results
     * are joined in chunk order. An empty list runs no query and returns an empty list. A null
     * database adds nothing per chunk, so the result is never null.
     */
    fun fetchGroupsInArray(ids: ArrayList<Int>, completion: (List<NokeGroup>) -> Unit) {
        postTask(Runnable {
            val groups = arrayListOf<NokeGroup>()
            //the ids are queried in chunks so each query stays under
            //sqlite's limit on bound parameters
            val idChunks = ids.chunked(500)
            for (chunk in idChunks) {
                val chunkIds = ArrayList(chunk)
                groups.addAll(database?.nokeGroupDao()?.groupsInArray(chunkIds) ?: listOf())
            }

            completion(groups.toList())
        })
    }

    fun fetchGroupsNotInArray(ids: List<Int>, completion: (List<NokeGroup>?) -> Unit) {
        postTask(Runnable {
            completion(database?.nokeGroupDao()?.groupsNotInArray(ids))
        })
    }

    /**
     * groupId must be non-null; the !! throws before anything is written. The search model is
     * inserted synchronously through addSearchModel, with status as detail and type as subdetail,
     * and then the group row is inserted.
     */
    fun saveGroup(group: NokeGroup) {
        postTask(Runnable {
            val name = group.name
            val status = group.status
            val type = group.type
            val groupId = group.groupId!!
            addSearchModel(name, status, type, groupId, "group")
            database?.nokeGroupDao()?.insert(group)
        })
    }

    /**
     * Follows the same shape as saveUsers: null does nothing, and the groups are inserted before
     * the search models built from them.
     */
    fun saveGroups(groups: Array<NokeGroup>?) {
        postTask(Runnable{
            if (groups != null) {
                val searchModels = mutableListOf<SearchModel>()
                for (group in groups) {
                    group.createSearchModel()?.let {
                        searchModels.add(it)
                    }

                }
                insertGroups(groups.asList())
                insertSearchModels(searchModels)
            }
        })
    }

    private fun insertGroups(groups: List<NokeGroup>) {
            database?.nokeGroupDao()?.insertAll(groups)
    }

    fun observeGroups(completion: (LiveData<List<NokeGroup>>?) -> Unit) {
        postTask(Runnable {
            completion(database?.nokeGroupDao()?.observeAll())
        })
    }

    fun deleteLogs() {
        postTask(Runnable {
            database?.nokeLogDao()?.clearTable()
        })
    }

    /**
     * Drops every log whose action is user_logged_into_app before inserting; for example, 10 logs
     * that include 2 logins store 8.
     */
    fun saveLogs(logs: Array<NokeLog>?) {
        postTask(Runnable {
            if (logs != null) {
                //remove logins
                Log.d("ACTIVITY", "SAVING LOGS: " + logs.size)
                val logsToSave = mutableListOf<NokeLog>()
                for (log in logs) {
                    if (log.action != "user_logged_into_app" )
                        logsToSave.add(log)
                }
                insertLogs(logsToSave)
            }
        })
    }

    /**
     * Public but unposted: it inserts on the calling thread, which in saveLogs is the worker task.
     */
    fun insertLogs(logs: List<NokeLog>) {
        database?.nokeLogDao()?.insertAll(logs)
    }



    /**
     * A null type observes all logs; otherwise only logs of that type are observed.
     */
    fun observeLogs(type: ActivityType? = null, completion: (LiveData<List<NokeLog>>?) -> Unit) {
        postTask(Runnable {
            if (type == null) {
                completion(database?.nokeLogDao()?.observeAll())
            } else {
                completion(database?.nokeLogDao()?.observeByType(type))
            }
        })
    }


    /**
     * Unlike the device and user searches, searchText is passed to the DAO unchanged, with no %
     * appended.
     */
    fun observeSearchModels(searchText: String, completion: (LiveData<List<SearchModel>>?) -> Unit) {
        postTask(Runnable {
            completion(database?.searchModelDao()?.searchBy(searchText))
        })
    }

    fun observeSearchModels(searchText: String, type: String, completion: (LiveData<List<SearchModel>>?) -> Unit) {
        postTask(Runnable {
            completion(database?.searchModelDao()?.searchBy(searchText, type))
        })
    }


    /******************** UTIL *************************/

    private fun updateModel(mac: String) {
        // Called inside the setLastUpdated and updateConnectionState tasks. A mac with no search
        // model changes nothing. lastUpdated is stored as Date.toString() text.
        val model = database?.searchModelDao()?.fetchModelByMac(mac)
        model?.let {
            it.lastUpdated = Date().toString()
            database?.searchModelDao()?.update(it)
        }
    }


    fun fetchFile(filename: String, completion: (FirmwareUpdateFile?) -> Unit) {
        postTask(Runnable {
            completion(database?.firmwareUpdateFileDao()?.fetchFileByFilename(filename))
        })
    }

    /**
     * completion runs on the worker thread after the insert.
     */
    fun saveFile(file: FirmwareUpdateFile, completion: () -> Unit) {
        postTask(Runnable {
            database?.firmwareUpdateFileDao()?.insert(file)
            completion()
        })
    }


    /**
     * The result is null when no company has that domain or the database is missing.
     */
    fun fetchCompany(domain: String, completion: (BiometricCompany?) -> Unit) {
        postTask(Runnable {
            completion(database?.biometricCompanyDao()?.fetchByDomain(domain))
        })
    }

    /**
     * The environment is read from shared preferences on the calling thread and mapped to dev,
     * custom, prod or beta, which then filters fetchAll. If mContext is null, no task is posted
     * and completion is never called.
     */
    fun fetchAllCompanies(completion: (List<BiometricCompany>) -> Unit) {
        mContext?.let {
            val env = SharedPreferencesHelper(it).environment

            val envStr = when (env) {
                Environment.Dev -> "dev"
                Environment.Custom -> "custom"
                Environment.Prod -> "prod"
                Environment.Beta -> "beta"
            }

            postTask(Runnable {
                val results = database?.biometricCompanyDao()?.fetchAll(envStr) ?: listOf()
                completion(results)
            })
        }

    }

    fun saveCompany(company: BiometricCompany) {
        postTask(Runnable {
            database?.biometricCompanyDao()?.insert(company)
        })
    }

    fun deleteCompany(company: BiometricCompany) {
        postTask(Runnable {
            database?.biometricCompanyDao()?.delete(company)
        })
    }

    //stores the activity locally and uploads it to the backend
    fun saveNewActivityItem(action: AppGeneratedActivityAction, mac: String) {

        // With no context, nothing is posted. The task stops without storing or uploading if
        // either the device for mac or the current user from shared preferences is not found.
        mContext?.let{
            postTask(Runnable {
                val userId = SharedPreferencesHelper(it).userId
                val device = database?.persistedNokeDeviceDao()?.deviceByMac(mac) ?: return@Runnable
                val user = database?.nokeUserDao()?.fetchUser(userId) ?: return@Runnable
                val details = JSONObject()
                // details identifies the lock by its lockId and lockName, tagged with filterType
                // lock.
                details.put("id", device.lockId)
                details.put("name", device.lockName)
                details.put("filterType", "lock")
                val locationController = LocationController.getInstance(it)
                val location = locationController.currentLocation
                val date = Date()
                val timezone = TimeZone.getDefault().id
                // The same timestamp string is used for both rangeDateStart and rangeDateEnd.
                val timezoneFormat = date.toTimeZoneFormat(timezone)
                val uuid = UUID.randomUUID().toString()
                val sharedPrefs = SharedPreferencesHelper(it)
                // When currentLocation is null, location?.first.toString() gives the text "null",
                // so both coordinates are stored as "null".
                val activity = AppGeneratedActivity(
                    uuid = uuid,
                    action = action.rawValue,
                    actionType = "lock",
                    byWhoId = userId,
                    byWhoName = user.name,
                    companyId = sharedPrefs.companyId,
                    objectUpdated = details,
                    rangeDateStart = timezoneFormat,
                    rangeDateEnd = timezoneFormat,
                    latitude = location?.first.toString(),
                    longitude = location?.second.toString()
                )
                // The row is inserted before uploadAppGeneratedActivity is called, within the same
                // task.
                database?.appGeneratedActivityDao()?.insert(activity)

                val apiClient = ApiClient(it)
                apiClient.uploadAppGeneratedActivity()

            })
        }
    }

    /**
     * A missing database yields an empty list rather than null.
     */
    fun fetchActivityItems(completion: (List<AppGeneratedActivity>) -> Unit) {

        postTask(Runnable {
            val activities = database?.appGeneratedActivityDao()?.fetchAll() ?: listOf()
            completion(activities)
        })
    }


    /**
     * Deletes by uuid, the random id assigned in saveNewActivityItem.
     */
    fun deleteActivityItem(uuid: String) {
        postTask(Runnable {
            database?.appGeneratedActivityDao()?.deleteByUUID(uuid = uuid)
        })
    }


    /**
     * Runs tasks on its own looper thread through a Handler. The thread must have been started so
     * that looper is available.
     */
    private inner class DatabaseThread(threadName: String) : HandlerThread(threadName) {
        private var mWorkerHandler: Handler? = null

        protected override fun onLooperPrepared() {
            super.onLooperPrepared()
            // Keeps a Handler bound to the looper once it is prepared.
            mWorkerHandler = Handler(looper)
        }

        /**
         * Creates a new Handler on this thread's looper for each call and posts the task to it.
         * Tasks therefore execute in posting order on this one thread, apart from the AsyncTask
         * path used by the outer postTask.
         */
        fun postTask(task: Runnable) {
            val workerHandler = Handler(looper)
            mWorkerHandler = workerHandler
            workerHandler.post(task)
        }
    }

}
