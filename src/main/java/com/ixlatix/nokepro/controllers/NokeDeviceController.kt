/*
 * Keeps one app-wide link to the bound NokeDeviceManagerService and turns its Bluetooth callbacks
 * into persisted connection and lock states, geofence changes, API calls and delegate
 * notifications. Advertisements pass through a per-device counter (broadcastCount) before a device
 * counts as discovered, and a timestamp map (discoveredDevices) swept by a background timer marks
 * devices Disconnected once they fall silent. A connection starts with a connectToDevice overload,
 * which records requestType, and onNokeConnected uses that value to choose which ApiClient request
 * runs. The server's reply is then sent to the device as commands. While firmwareScanning is set,
 * most callbacks only notify the delegate and skip all persistence.
 */
package com.ixlatix.nokepro.controllers

import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.text.TextUtils
import android.util.Log
import com.ixlatix.nokepro.api.ApiClient
import com.ixlatix.nokepro.constants.AppGeneratedActivityAction
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.daos.ConnectionState
import com.ixlatix.nokepro.database.daos.HardwareType
import com.ixlatix.nokepro.database.daos.LockState
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import com.ixlatix.nokepro.extensions.getHardwareType
import com.ixlatix.nokepro.helpers.GeofenceHelper
import com.ixlatix.nokepro.helpers.SharedPreferencesHelper
import com.ixlatix.nokepro.models.NokeError
import com.ixlatix.nokepro.nokemobilelibrary.NokeDevice
import com.ixlatix.nokepro.nokemobilelibrary.NokeDeviceManagerService
import com.ixlatix.nokepro.nokemobilelibrary.NokeServiceListener
import java.util.Collections
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import org.jetbrains.anko.doAsync
import org.json.JSONArray
import org.json.JSONObject

/**
 * Built only through getInstance. init binds the service and starts the inactivity timer, so
 * mNokeService stays null until onServiceConnected runs, and service calls made before then do
 * nothing because they use safe calls.
 */
class NokeDeviceController private constructor(context: Context) : NokeDeviceManagerService.NokeUploadDelegate {
    companion object {
        @Volatile
        private var sharedInstance: NokeDeviceController? = null

        /**
         * Double-checked locking: the unsynchronized read covers the common case, and the second
         * read inside synchronized stops two threads from each building an instance. The context
         * passed on later calls is ignored.
         */
        fun getInstance(context: Context): NokeDeviceController =
            sharedInstance ?: synchronized(this) {
                sharedInstance ?: NokeDeviceController(
                    context
                )
                    .also { sharedInstance = it }
            }

        /**
         * Reported to bluetoothStatusDelegate in place of an adapter state when onError receives
         * one of two particular error codes.
         */
        const val LOCATION_STATUS_DISABLED: Int = 99
        const val BLUETOOTH_SCAN_PERMISSION_NEEDED: Int = 100

        val TAG: String = NokeDeviceController::class.java.simpleName
    }

    //Singleton
    @Volatile
    private var instance: NokeDeviceController? = null

    var firmwareUpdateDelegate: FirmwareUpdateDelegate? = null
    var errorDelegate: NokeDeviceControllerErrorDelegate? = null
    var delegate: NokeDeviceControllerDelegate? = null
    // Written by the Bluetooth callbacks and by the timer threads, hence concurrent collections.
    private var discoveredDevices: MutableMap<String, Long>?
    var firmwareScanning = false
    var fobScanning = false
    /**
     * One value shared by all devices: the last connectToDevice call decides what onNokeConnected
     * requests and how onNokeUnlocked records the result.
     */
    var requestType: RequestType = RequestType.Unlock
    var bluetoothStatusDelegate: BluetoothStatusDelegate? = null
    var timerPaused = false
    /**
     * Last lock state seen per MAC, so shouldUpdateLockState writes to the database only when the
     * advertised state changes.
     */
    val lockStates = HashMap<String, LockState>()
    /**
     * MACs that already received the one-time 4I Unlocked report. An entry is removed whenever a
     * connection state other than Unlocked is written for that MAC.
     */
    var unlockedDevices: MutableList<String> = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Set on an Unlock request while lockedConfirmation is on. checkShowLockConfirmation consumes
     * it once, after a disconnect or an inactivity sweep.
     */
    var lastUnlockedMac: String? = null

    var mNokeService: NokeDeviceManagerService? = null
    /**
     * Number of advertisements counted before a device is treated as discovered: 10 for versions
     * containing "4I", 1 for all others.
     */
    private val broadcastBufferHD = 10
    private val broadcastBuffer = 1
    private var broadcastCount = ConcurrentHashMap<String, Int>()
    private val mServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, rawBinder: IBinder) {
            Log.d(TAG, "SERVICE CONNECTED")
            // Until this line runs, mNokeService is null. After it, the listener and the upload
            // delegate are attached to the bound service.
            mNokeService = (rawBinder as NokeDeviceManagerService.LocalBinder).getService(3)
            mNokeService?.registerNokeListener(mNokeServiceListener)
            mNokeService?.initialize()
            mNokeService?.setUploadDelegate(this@NokeDeviceController)

            // go through database and load all devices into the service
            context.run {
                val helper = DatabaseHelper(this)
                helper.loadDevices()
            }
        }

        override fun onServiceDisconnected(className: ComponentName) {
        }
    }

    private val mNokeServiceListener: NokeServiceListener = object : NokeServiceListener {
        override fun onNokeDiscovered(device: NokeDevice?) {
            Log.d(TAG, "Device Discovered: " + device?.mac)
            device?.let {
                delegate?.didUpdateState(ConnectionState.Discovered, it)
            }
            // In firmware mode, discoveredDevice is never called, so no debouncing, state write or
            // auto-unlock happens.
            if (firmwareScanning) {
                if (device != null && device.name?.toLowerCase()?.contains("_fw") == true) {
                    firmwareUpdateDelegate?.nokeReadyForFirmwareUpdate(device)
                }
            } else {
                if (device != null) {
                    discoveredDevice(device, context)
                } else {
                    Log.d(TAG, "NOKE IS NULL")
                }
            }
        }

        override fun onNokeConnecting(device: NokeDevice?) {
            Log.d(TAG, "Connecting")
            device?.let {
                delegate?.didUpdateState(ConnectionState.Connecting, it)
            }
            // In firmware mode only the delegate hears about connection progress.
            if (firmwareScanning) return
            device?.let {
                updatePersistedDevice(it.mac, ConnectionState.Connecting, context)
            }

            Log.d(TAG, "CONNECTING TO DEVICE: " + device?.name)
        }

        override fun onNokeConnected(device: NokeDevice?) {
            Log.d(TAG, "Connected")
            device?.let {
                delegate?.didUpdateState(ConnectionState.Connected, it)
            }
            if (firmwareScanning) return
            device?.let {
                updatePersistedDevice(it.mac, ConnectionState.Connected, context)
            }

            Log.d(TAG, "CONNECTED TO DEVICE: " + device?.name)
            device?.let {
                // Dispatches on the requestType left by the most recent connectToDevice call,
                // whichever device that call was for.
                when (requestType) {
                    RequestType.Unlock -> requestUnlock(it, context)
                    RequestType.Unshackle -> requestUnshackle(it, context)
                    RequestType.FirmwareUpdate -> requestFirmwareUpdate(
                        it,
                        context
                    )
                    RequestType.Setup -> requestSetup(it, context)
                    RequestType.Sync -> requestSync(it, context)
                    else -> {
                    }
                }
            }
        }

        override fun onNokeSyncing(device: NokeDevice?) {
            device?.let {
                delegate?.didUpdateState(ConnectionState.Syncing, it)
            }
            if (firmwareScanning) return
            Log.d(TAG, "SYNCING DEVICE: " + device?.name)
        }

        override fun onNokeUnlocked(device: NokeDevice?) {
            device?.let {
                if (it.mac != null) {
                    // Clearing the counter makes the next advertisement from this device start the
                    // buffer count again at zero.
                    broadcastCount.remove(it.mac)
                }
                delegate?.didUpdateState(ConnectionState.Unlocked, it)
                delegate?.didUnlock(it)
            }
            if (firmwareScanning) return
            device?.let {
                // A geofence is requested on every unlock outside firmware mode. addGeofence still
                // filters by hardware type and the notification setting.
                DatabaseHelper(context).deviceByMac(it.mac) { device ->
                    addGeofence(context, device)
                }

                // Removing the MAC from discoveredDevices makes later advertisements pass the
                // broadcast buffer again before Discovered is reported. Only Unlock and Unshackle
                // requests write states here.
                if (requestType == RequestType.Unlock) {
                    discoveredDevices?.remove(it.mac)

                    updatePersistedDevice(it, LockState.Unlocked, context)
                    updatePersistedDevice(it.mac, ConnectionState.Unlocked, context)

                    // With lockedConfirmation on, the device is flagged as needing a lock
                    // confirmation. An Unlock activity item is saved only if
                    // requireLockLockedConfirmation is also on.
                    if (SharedPreferencesHelper(context).lockedConfirmation) {
                        lastUnlockedMac = it.mac
                        DatabaseHelper(context).setDeviceNeedsLockConfirmation(
                            it.mac,
                            true
                        )
                        if (SharedPreferencesHelper(context).requireLockLockedConfirmation) {
                            DatabaseHelper(context).saveNewActivityItem(
                                AppGeneratedActivityAction.Unlock,
                                it.mac
                            )
                        }
                    }
                }

                if (requestType == RequestType.Unshackle) {
                    discoveredDevices?.remove(it.mac)

                    updatePersistedDevice(it, LockState.Unshackled, context)
                    updatePersistedDevice(it.mac, ConnectionState.Unlocked, context)
                }
            }

            Log.d(TAG, "DEVICE UNLOCKED: " + device?.name)
        }

        override fun onNokeShutdown(
            device: NokeDevice?,
            isLocked: Boolean?,
            didTimeout: Boolean?
        ) {
            device?.let {
                if (it.mac != null) {
                    broadcastCount.remove(it.mac)
                }
            }
            if (firmwareScanning) return
            // Only a shutdown that reports isLocked true writes Locked. A null or false value
            // leaves the stored lock state as it is.
            if (isLocked == true) {
                device?.let {
                    updatePersistedDevice(it, LockState.Locked, context)
                }
            }
        }

        override fun onNokeDisconnected(device: NokeDevice?) {
            device?.let {
                delegate?.didUpdateState(ConnectionState.Disconnected, it)
            }
            if (firmwareScanning) return
            device?.let { deviceDisconnected(it, context) }
        }

        override fun onDataUploaded(success: Int, keyID: String?) {
            if (firmwareScanning) return
            Log.d(TAG, "DATA UPLOADED:")
        }

        override fun onBluetoothStatusChanged(status: Int) {
            Log.d(TAG, "BLUETOOTH STATUS CHANGED: $status")
            bluetoothStatusDelegate?.didUpdateState(status)
            when (status) {
                // STATE_ON restarts scanning after 2000 ms. STATE_OFF stops scanning, clears the
                // discovery timestamps and marks every stored device disconnected.
                BluetoothAdapter.STATE_ON ->  startScanning(2000)
                BluetoothAdapter.STATE_OFF -> {
                    stopScanning(context)
                }
            }
        }

        override fun onError(device: NokeDevice?, error: Int, errorString: String?) {
            // Only these two codes are forwarded to bluetoothStatusDelegate. Every error,
            // including these, also reaches errorDelegate.
            if (error == 301) {
                bluetoothStatusDelegate?.didUpdateState(LOCATION_STATUS_DISABLED)
            }
            if (error == 319) {
                bluetoothStatusDelegate?.didUpdateState(BLUETOOTH_SCAN_PERMISSION_NEEDED)
            }
            device?.let {
                if (it.mac != null) {
                    broadcastCount.remove(it.mac)
                }
            }

            val nokeError = NokeError(error, errorString)
            // An error ends a connection attempt, so inactive devices are checked again.
            timerPaused = false
            errorDelegate?.errorDidOccur(nokeError, device)
            // Marks the device GattError now and Disconnected about 2000 ms later.
            device?.let { startErrorTimer(it, context) }
            Log.e(TAG, "SERVICE ERROR: $errorString")
        }
    }

    init {
        val gattServiceIntent = Intent(context, NokeDeviceManagerService::class.java)
        discoveredDevices = ConcurrentHashMap()
        Log.d(TAG, "BINDING SERVICE")
        // Bound through the application context so the binding is not tied to the lifetime of the
        // caller's context.
        context.applicationContext.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE)
        // The sweep timer is started once, here, and is never cancelled in this class.
        setupTimer(context)
    }

    fun clearDevices() {
        // Has the same effect as removeAllDevices: it empties the service's device map.
        mNokeService?.nokeDevices?.clear()
    }

    fun startScanning(withDelay: Long = 0) {
        // Handler() binds to the calling thread's Looper, so the caller needs one. doAsync then
        // starts the scan off that thread.
        Handler().postDelayed({
            doAsync {
                mNokeService?.startScanningForNokeDevices()
            }
        }, withDelay)
    }

    fun stopScanning(context: Context) {
        Log.d(TAG, "STOP SCANNING")
        mNokeService?.stopScanning()
        clearDiscoveredDevices()
        // Clearing the timestamps means every device must pass the broadcast buffer again after
        // scanning resumes.
        DatabaseHelper(context).setAllDevicesToDisconnected()
    }

    fun clearDiscoveredDevices() {
        discoveredDevices?.clear()
    }

    fun removeDevice(device: PersistedNokeDevice) {
        mNokeService?.removeNokeDevice(device.mac)
    }

    fun removeDevice(mac: String) {
        mNokeService?.removeNokeDevice(mac)
    }

    fun removeAllDevices() {
        mNokeService?.nokeDevices?.clear()
    }

    fun removeDevice(device: NokeDevice) {
        mNokeService?.removeNokeDevice(device)
    }

    fun addDevice(name: String, mac: String) {
        // Only the length is checked. 17 characters is the length of a colon-separated six-byte
        // MAC string.
        if (mac.length != 17) {
            Log.e(TAG, "INVALID MAC ADDRESS")
            return
        }

        val device = NokeDevice(name, mac)
        mNokeService?.addNokeDevice(device)
        // Dropping the timestamp makes the next advertisement from this MAC count as a fresh
        // discovery.
        discoveredDevices?.remove(mac)
    }

    fun addDevice(device: PersistedNokeDevice) {
        if (device.mac.length != 17) {
            Log.e(TAG, "INVALID MAC ADDRESS")
            return
        }

        val nokeDevice = NokeDevice(device.lockName, device.mac)
        mNokeService?.addNokeDevice(nokeDevice)
    }

    private fun setupTimer(context: Context) {
        val task = object : TimerTask() {
            override fun run() {
                removeInactiveDevices(context)
            }
        }
        // Runs first after 5000 ms and then every 3000 ms on its own thread, concurrently with the
        // Bluetooth callbacks.
        val timer = Timer("DeviceManager")
        val delay = 5000
        val period = 3000
        timer.scheduleAtFixedRate(task, delay.toLong(), period.toLong())
    }

    private fun removeInactiveDevices(context: Context) {
        // Set while a connection is being attempted so a device that stops advertising during
        // connect is not marked Disconnected mid-request; each request callback and any error
        // clear it again.
        if (timerPaused) return
        // Keys are collected first and removed afterwards; an entry removed meanwhile by another
        // thread is skipped.
        val keysToRemove = arrayListOf<String>()
        // An entry is stale once it is more than 2000 ms old. For example, a stamp of 10000
        // checked at 12500 is below 10500 and is removed, while the same stamp checked at 11500
        // stays. With a 3 s period, a silent device is marked Disconnected between 2 and 5 s after
        // its last advertisement.
        for (mac in discoveredDevices!!.keys) {
            if ((discoveredDevices!![mac] ?: continue) < Date().time - 2000) {
                keysToRemove.add(mac)
            }
        }
        for (key in keysToRemove) {
            Log.d(TAG, "SETTING $key TO INACTIVE")
            discoveredDevices?.remove(key)
            // Database updates wait until the service is bound, but the entry is removed either
            // way.
            if (mNokeService != null) {
                updatePersistedDevice(key, ConnectionState.Disconnected, context)
                checkShowLockConfirmation(context, key)
            }
        }
    }

    private fun discoveredDevice(device: NokeDevice, context: Context) {
        // A 4I-4.21 device advertising Unlocked is reported Unlocked once, and the method returns
        // early, skipping discovery and the lock-state write. Later advertisements fall through
        // because shouldSet4IToUnlocked then returns false.
        if (device.version.contains("4I-4.21") && getLockState(device) == LockState.Unlocked) {
            if (shouldSet4IToUnlocked(device)) {
                delegate?.didUpdateState(ConnectionState.Unlocked, device)
                updatePersistedDevice(device.mac, ConnectionState.Unlocked, context)
                return
            }
        }
        // True only on the advertisement that completes the buffer, so the location upload and the
        // auto-unlock check run once per discovery, not once per advertisement.
        if (shouldSetLockToDiscovered(device)) {
            if (device.getHardwareType() != HardwareType.Fob) {
                ApiClient(context).updateLockLocation(device)
            }
            DatabaseHelper(context).deviceByMac(device.mac) {
                val persistedDevice = it ?: return@deviceByMac
                // Auto-unlock uses the PersistedNokeDevice overload, which leaves timerPaused
                // unchanged.
                if (shouldAutoUnlock(persistedDevice, getLockState(device))) {
                    Log.d("LockState", "Auto unlocking device")
                    connectToDevice(persistedDevice, RequestType.Unlock, context)
                }
            }
            Log.d(TAG, "NOT 4I DISCOVERED, UPDATING STATE: DISCOVERED")
            updatePersistedDevice(device.mac, ConnectionState.Discovered, context)
        }

        // Evaluated on every advertisement, including those the buffer ignores, but writes only
        // when the state changes.
        if (shouldUpdateLockState(device)) {
            updatePersistedDevice(device, getLockState(device), context)
        }
    }

    private fun shouldAutoUnlock(device: PersistedNokeDevice, lockState: LockState): Boolean {
        return device.unlockMethod == 1 && lockState != LockState.Unlocked && lockState != LockState.Unshackled
    }

    /**
     * Returns true only on the first call for a MAC, until a non-Unlocked connection state removes
     * it from unlockedDevices.
     */
    private fun shouldSet4IToUnlocked(device: NokeDevice): Boolean {
        return if (unlockedDevices.contains(device.mac)) {
            false
        } else {
            unlockedDevices.add(device.mac)
            true
        }
    }

    /**
     * Map.contains checks keys. For a non-4I device: the first advertisement finds no count,
     * stores 1 and returns false. The second finds 1 equal to the buffer, stamps the time and
     * returns true. Later ones only refresh the stamp. A 4I device returns true on its eleventh
     * advertisement.
     */
    private fun shouldSetLockToDiscovered(device: NokeDevice): Boolean {
        if (discoveredDevices?.contains(device.mac) == true) {
            discoveredDevices?.put(device.mac, Date().time)
            return false
        } else {
            val broadcastBufferCount = if (device.version.contains("4I")) {
                broadcastBufferHD
            } else {
                broadcastBuffer
            }
            if (broadcastCount[device.mac] == broadcastBufferCount) {
                discoveredDevices?.put(device.mac, Date().time)
            } else {
                broadcastCount[device.mac] = (broadcastCount[device.mac] ?: 0) + 1
                return false
            }
            // New means unknown to the service's device map. While fobScanning is on, only fobs
            // are reported as new, but didDiscover fires for every discovered device.
            if (isNewDevice(device)) {
                val hardwareType = device.getHardwareType()
                if (fobScanning) {
                    if (hardwareType == HardwareType.Fob) {
                        Log.d(TAG, "new fob?????")
                        delegate?.didDiscoverNew(device, hardwareType)
                    }
                } else {
                    delegate?.didDiscoverNew(device, hardwareType)
                }
            }
            delegate?.didDiscover(device, device.getHardwareType())
        }

        return true
    }

    private fun shouldUpdateLockState(device: NokeDevice): Boolean {
        val lockState = getLockState(device)
        // The first sighting of a MAC always counts as a change, because the map starts empty.
        if (lockStates[device.mac] == lockState) return false
        lockStates[device.mac] = lockState
        return true
    }

    private fun isNewDevice(device: NokeDevice): Boolean {
        val existingDevice = mNokeService?.nokeDevices?.get(device.mac)
        return existingDevice == null
    }

    private fun updatePersistedDevice(
        device: NokeDevice,
        lockState: LockState,
        context: Context
    ) {
        // Unknown is never stored. getLockState produces it only for a raw state of -1.
        if (lockState == LockState.Unknown) return
        Log.d(TAG, "Updating lock state to: $lockState for: ${device.name}")
        context.run {
            DatabaseHelper(this).updateLockState(lockState, device.mac)
            DatabaseHelper(this).setLastUpdated(device.mac)
            // After each write, two intents carrying only an action are broadcast.
            sendBroadcast(context, "UpdateChart")
            sendBroadcast(context, "UpdateMap")

            DatabaseHelper(this).deviceByMac(device.mac) {
                val persistedDevice = it ?: return@deviceByMac
                // A Locked state removes the device's geofence unless lockedConfirmation is on.
                // The server is updated only when the stored device has a lockId.
                val dropGeofence = lockState == LockState.Locked && !SharedPreferencesHelper(context).lockedConfirmation
                if (dropGeofence) removeGeofence(context, persistedDevice)
                if (persistedDevice.lockId != null) {
                    ApiClient(context).updateLockState(persistedDevice.lockId!!, lockState)
                }
            }
        }
    }

    private fun sendBroadcast(context: Context, action: String) {
        val intent = Intent()
        intent.action = action
        context.sendBroadcast(intent)
    }

    /**
     * Each call creates its own one-shot Timer. After 2000 ms it writes Disconnected, asks the
     * service to disconnect, and drops the timestamp so rediscovery starts from the buffer again.
     */
    internal fun startErrorTimer(noke: NokeDevice, context: Context) {
        updatePersistedDevice(noke.mac, ConnectionState.GattError, context)
        val timer = Timer("NokeErrorTimer", false)
        timer.schedule(object : TimerTask() {
            override fun run() {
                updatePersistedDevice(noke.mac, ConnectionState.Disconnected, context)
                disconnectDevice(noke.mac)
                discoveredDevices?.remove(noke.mac)
            }
        }, 2000)
    }

    private fun incrementUseCount(mac: String, context: Context) {
        DatabaseHelper(context).incrementUseCountByMac(mac)
    }

    private fun updatePersistedDevice(
        mac: String,
        connectionState: ConnectionState,
        context: Context
    ) {
        // Side effects that reset the debouncing: any state except Unlocked re-arms the 4I
        // one-time report, and any state except Discovered resets the broadcast counter.
        if (connectionState != ConnectionState.Unlocked) unlockedDevices.remove(mac)
        if (connectionState != ConnectionState.Discovered) broadcastCount.remove(mac)
        DatabaseHelper(context).updateConnectionState(connectionState, mac)
    }

    private fun getLockState(fromDevice: NokeDevice): LockState {
        // Raw values not listed below map to Locked. Only -1 maps to Unknown.
        return when (fromDevice.lockState) {
            3 -> LockState.Locked
            0 -> LockState.Unlocked
            2 -> LockState.Unshackled
            5 -> LockState.Unlocking
            7 -> LockState.LockedNoMagnet
            4 -> LockState.Unshackling
            -1 -> LockState.Unknown
            else -> LockState.Locked
        }
    }

    /*******************************************
     * Connection Methods
     */

    fun disconnectDevice(mac: String) {
        // Does nothing when the MAC is unknown to the service.
        val device = mNokeService?.nokeDevices?.get(mac) ?: return
        mNokeService?.disconnectNoke(device)
    }

    fun connectToDevice(mac: String, requestType: RequestType, context: Context) {
        // Pauses the inactivity sweep until a request callback or onError clears the flag.
        timerPaused = true
        Log.d(TAG, "Attempting to connect")
        this.requestType = requestType

        val nokeDevice = mNokeService?.nokeDevices?.get(mac)
        Log.d(mac, nokeDevice?.bluetoothDevice.toString())

        nokeDevice?.mac?.let {
            incrementUseCount(it, context)
            updatePersistedDevice(it, ConnectionState.Connecting, context)
        }
        mNokeService?.connectToNoke(nokeDevice)
    }

    /**
     * Unlike the other overloads, this one neither pauses the sweep nor touches the database.
     */
    fun connectToDevice(noke: NokeDevice, requestType: RequestType) {
        Log.d(TAG, "Attempting to connect")
        this.requestType = requestType
        mNokeService?.connectToNoke(noke)
    }

    fun connectToDevice(device: PersistedNokeDevice, requestType: RequestType, context: Context) {
        this.requestType = requestType
        val nokeDevice = mNokeService?.nokeDevices?.get(device.mac)
        nokeDevice?.mac?.let {
            incrementUseCount(it, context)
            updatePersistedDevice(it, ConnectionState.Connecting, context)
        }


        mNokeService?.connectToNoke(nokeDevice)
    }

    /**
     * Dropping the timestamp means the next advertisement has to pass the broadcast buffer again.
     */
    fun deviceDisconnected(noke: NokeDevice, context: Context) {
        if (firmwareScanning) return
        discoveredDevices?.remove(noke.mac)
        Log.d(TAG, "Attempting to set device to disconnected")
        updatePersistedDevice(noke.mac, ConnectionState.Disconnected, context)
        checkShowLockConfirmation(context, noke.mac)
    }

    fun requestUnlock(noke: NokeDevice, context: Context) {
        Log.d(TAG, "Requesting Unlock")
        DatabaseHelper(context).deviceByMac(noke.mac) {
            // With an offline key stored, the unlock uses the saved key and command with no
            // network call. Otherwise, commands come from the server.
            if (it != null && it.hasOfflineUnlock()) {
                Log.w(TAG, "OFFLINE UNLOCK")
                noke.setOfflineKey(it.offlineKey)
                noke.offlineUnlockCmd = it.offlineUnlockCmd
                noke.offlineUnlock()
                timerPaused = false
            } else {
                ApiClient(context).lockUnlock(noke) { error, commands ->
                    timerPaused = false
                    // For a non-null collection toArray never returns null, so this branch runs
                    // only when commands is null: any error is forwarded, then the error timer
                    // starts.
                    if (commands?.toArray() == null) {
                        error?.let {
                            errorDelegate?.errorDidOccur(it, noke)
                        }
                        startErrorTimer(noke, context)
                    } else {
                        // Commands are concatenated with the two-character separator
                        // backslash-plus, so ["A","B"] becomes A\+B.
                        val commandStr = TextUtils.join("\\+", commands.toArray())
                        noke.sendCommands(commandStr)
                    }
                }
            }
        }
    }

    fun requestSync(noke: NokeDevice, context: Context) {
        val userId = SharedPreferencesHelper(context).userId
        ApiClient(context).fobSync(noke, userId) { error, commands ->
            timerPaused = false
            // On success, fob details are requested and Syncing is written before the commands are
            // sent.
            if (commands == null) {
                error?.let {
                    errorDelegate?.errorDidOccur(it, noke)
                }
                startErrorTimer(noke, context)
            } else {
                ApiClient(context).fobDetails(noke)
                updatePersistedDevice(noke.mac, ConnectionState.Syncing, context)
                val commandStr = TextUtils.join("\\+", commands)
                noke.sendCommands(commandStr)
            }
        }
    }

    fun requestUnshackle(noke: NokeDevice, context: Context) {
        ApiClient(context).lockUnshackle(noke) { error, commands ->
            timerPaused = false
            if (commands?.toArray() == null) {
                error?.let {
                    errorDelegate?.errorDidOccur(it, noke)
                }
                startErrorTimer(noke, context)
            } else {
                val commandStr = TextUtils.join("\\+", commands.toArray())
                noke.sendCommands(commandStr)
            }
        }
    }

    /*******************************************
     * Scanning Methods
     */

    fun startScanningForNewDevices(
        delegate: NokeDeviceControllerDelegate
    ) {
        // The delegate replaces any existing one. The service then accepts all devices, not only
        // those in its list.
        this.delegate = delegate
        mNokeService?.setAllowAllDevices(true)
        mNokeService?.startScanningForNokeDevices()
    }

    /**
     * Turns the accept-all filter off again and restarts scanning, which continues afterwards.
     */
    fun stopScanningForNewDevices() {
        mNokeService?.setAllowAllDevices(false)
        mNokeService?.startScanningForNokeDevices()
    }

    fun startScanningForFobs(delegate: NokeDeviceControllerDelegate) {
        fobScanning = true
        this.delegate = delegate
        mNokeService?.setAllowAllDevices(true)
        mNokeService?.startScanningForNokeDevices()
    }

    fun stopScanningForFobs() {
        fobScanning = false
        mNokeService?.setAllowAllDevices(false)
        mNokeService?.startScanningForNokeDevices()
    }

    /**
     * Scanning is stopped before the firmware flags change on both the controller and the service,
     * and then restarted with all devices allowed.
     */
    fun startScanningForFirmwareDevices() {
        firmwareScanning = true
        mNokeService?.stopScanning()
        mNokeService?.firmwareScanning = true
        mNokeService?.setAllowAllDevices(true)
        mNokeService?.startScanningForNokeDevices()
    }

    fun stopScanningForFirmwareDevices() {
        firmwareScanning = false
        mNokeService?.stopScanning()
        mNokeService?.firmwareScanning = false
        mNokeService?.setAllowAllDevices(false)
        mNokeService?.startScanningForNokeDevices()
    }

    fun requestFirmwareUpdate(noke: NokeDevice, context: Context) {
        // This callback has no error branch. The commands are sent and the file is passed to
        // firmwareUpdateDelegate in every case.
        ApiClient(context).lockFirmwareUpdate(noke) { commands, file ->
            timerPaused = false
            //Send Commands to DFU the Noke
            noke.sendCommands(commands)
            firmwareUpdateDelegate?.firmwareUpdateReady(file)
        }
    }

    fun requestFobSetup(
        context: Context,
        noke: NokeDevice,
        userId: Int,
        completion: (NokeError?) -> Unit
    ) {
        // An empty non-null command list disconnects the fob, anything else is sent, and
        // completion always receives the error. timerPaused is not touched here.
        ApiClient(context).fobSetup(noke, userId) { error, commands ->
            if (commands?.toArray() != null && commands.isEmpty()){
                mNokeService?.disconnectNoke(noke)
            } else {
                noke.sendCommands(commands)
            }
            completion(error)
        }
    }

    fun requestSetup(noke: NokeDevice, context: Context) {
        ApiClient(context).lockSetup(noke) { error, commands ->
            timerPaused = false
            // Success here depends on error being null, not on commands.
            if (error == null) {
                noke.sendCommands(commands)
            } else {
                startErrorTimer(noke, context)
                errorDelegate?.errorDidOccur(error, noke)
            }
        }
    }

    fun nokeWithMac(mac: String): NokeDevice? {
        return mNokeService?.nokeDevices?.get(mac)

    }


    //NokeUploadDelegate
    override fun didReceiveUploadData(context: Context, jsonObject: JSONObject?) {
        // When a current location is known and the payload has "data", every element gets latitude
        // and longitude as strings. Each element must be a JSONObject, because of the cast.
        jsonObject?.let {
            LocationController.getInstance(context).currentLocation?.let { location ->
                if (jsonObject.has("data")) {
                    val updatedData = JSONArray()
                    val data = jsonObject.getJSONArray("data")
                    for (i in 0 until data.length()) {
                        val json = data.get(i) as JSONObject
                        json.apply {
                            put("latitude", location.first.toString())
                            put("longitude", location.second.toString())
                        }
                        updatedData.put(json)
                    }
                    jsonObject.put("data", updatedData)
                }
            }
            Log.d(TAG, "Upload Data:")
            Log.d(TAG, jsonObject.toString())
            // The service's queue is cleared only after an upload succeeds, so failed data stays
            // queued for uploadCachedData.
            ApiClient(context).uploadData(jsonObject) { error ->
                if (error == null) {
                    mNokeService?.clearUploadQueue()
                }
                Log.d(TAG, "Did upload data: ${error == null}")
            }


        }
    }

    internal fun addGeofence(context: Context, device: PersistedNokeDevice?) {
        device?.let {
            val isEnabled = SharedPreferencesHelper(context).lockNotificationsEnabled
            // Only padlock, HD padlock and U-lock hardware types get a geofence, and only while
            // lock notifications are enabled.
            val isLock = it.hardwareType == HardwareType.Padlock
                    || it.hardwareType == HardwareType.HDPadlock
                    || it.hardwareType == HardwareType.ULock
            if (isEnabled && isLock) {
                GeofenceHelper(context).createGeofenceForDevice(it)
            }
        }
    }

    internal fun removeGeofence(context: Context, device: PersistedNokeDevice) {
        GeofenceHelper(context).removeGeofence(device)
    }


    /********************************************
     * Status methods
     */

    fun enableBluetooth() {
        mNokeService?.enableBluetooth()
    }

    fun isScanning(): Boolean? {
        // Returns null when no service is bound. The same pattern is used in lockCount and
        // bluetoothStatus.
        mNokeService?.apply {
            return mScanning
        } ?: run {
            return null
        }
    }

    fun lockCount(): Int? {
        mNokeService?.nokeDevices?.size?.let {
            return it
        } ?: run {
            return null
        }
    }

    fun bluetoothStatus(): Int? {
        mNokeService?.apply {
            return bluetoothStatus()
        } ?: run {
            return null
        }
    }

    /**
     * Asks the bound service to send its queued upload data.
     */
    fun uploadCachedData() {
        mNokeService?.uploadData()
    }

    private fun checkShowLockConfirmation(context: Context, mac: String) {
        // lastUnlockedMac is cleared before the delegate is notified, so the prompt is shown once
        // per unlock even if several disconnects follow.
        if (mac == lastUnlockedMac && SharedPreferencesHelper(context).lockedConfirmation) {
            lastUnlockedMac = null
            delegate?.showLockLockedConfirmation(mac)
        }
    }

}
