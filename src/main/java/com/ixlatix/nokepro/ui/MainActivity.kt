/*
 * Main screen of the app: it swaps four tab fragments under a bottom navigation bar, opens the
 * search, add and more-options sheets, and routes their picks to other screens. Before device
 * scanning starts through the NokeDeviceController singleton, it checks in turn for the location
 * permission, for location services being enabled and for Bluetooth being on. onCreate resets
 * stored device state, registers three broadcast receivers (released in onDestroy) and starts
 * update and data-version checks. onStart repeats the permission check, with askingForLocation
 * stopping a second prompt. ignoreFobs and showingFobSync together decide whether a discovered fob
 * opens the sync dialog.
 */
package com.ixlatix.nokepro.ui

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.adapters.OnRecyclerViewItemClickListener
import com.ixlatix.nokepro.adapters.RecyclerViewCell
import com.ixlatix.nokepro.api.ApiClient
import com.ixlatix.nokepro.controllers.BluetoothStatusDelegate
import com.ixlatix.nokepro.controllers.LocationController
import com.ixlatix.nokepro.controllers.NokeDeviceController
import com.ixlatix.nokepro.controllers.NokeDeviceControllerDelegate
import com.ixlatix.nokepro.controllers.NokeDeviceControllerErrorDelegate
import com.ixlatix.nokepro.controllers.Permission
import com.ixlatix.nokepro.controllers.PermissionManager
import com.ixlatix.nokepro.controllers.RequestType
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.daos.ConnectionState
import com.ixlatix.nokepro.database.daos.HardwareType
import com.ixlatix.nokepro.database.entities.SearchModel
import com.ixlatix.nokepro.extensions.bluetoothScanRequiredDialog
import com.ixlatix.nokepro.extensions.handleError
import com.ixlatix.nokepro.extensions.toast
import com.ixlatix.nokepro.helpers.SharedPreferencesHelper
import com.ixlatix.nokepro.models.NokeError
import com.ixlatix.nokepro.nokemobilelibrary.NokeDevice
import com.ixlatix.nokepro.ui.activity.LogsFragment
import com.ixlatix.nokepro.ui.fobs.AddFobActivity
import com.ixlatix.nokepro.ui.fobs.FobSyncFragment
import com.ixlatix.nokepro.ui.fobs.FobsActivity
import com.ixlatix.nokepro.ui.groups.GroupDetailActivity
import com.ixlatix.nokepro.ui.home.HomeFragment
import com.ixlatix.nokepro.ui.home.LocksSavedListener
import com.ixlatix.nokepro.ui.locks.LockPreviewFragment
import com.ixlatix.nokepro.ui.locks.LockScannerActivity
import com.ixlatix.nokepro.ui.locks.LockedConfirmationFragment
import com.ixlatix.nokepro.ui.locks.LocksFragment
import com.ixlatix.nokepro.ui.login.LoginActivity
import com.ixlatix.nokepro.ui.nav.AddItemFragment
import com.ixlatix.nokepro.ui.nav.SearchFragment
import com.ixlatix.nokepro.ui.settings.MoreOptionsMenuFragment
import com.ixlatix.nokepro.ui.settings.SettingsActivity
import com.ixlatix.nokepro.ui.tutorial.TutorialActivity
import com.ixlatix.nokepro.ui.update_required.UpdateRequiredActivity
import com.ixlatix.nokepro.ui.users.AddUserActivity
import com.ixlatix.nokepro.ui.users.UserDetailFragment
import com.ixlatix.nokepro.ui.users.UsersFragment
import com.ixlatix.nokepro.ui.web_view.WebViewActivity

/**
 * Besides hosting the screens, the activity serves as the delegate for menu picks, search results,
 * fob sync dismissal, device discovery, device errors and Bluetooth state, so most of its public
 * methods are called back from other components.
 */
class MainActivity : AppCompatActivity(), MoreOptionsMenuFragment.SettingsMenuDelegate, AddItemFragment.AddFragmentListener, OnRecyclerViewItemClickListener<SearchModel>, NokeDeviceControllerDelegate, FobSyncFragment.FobSyncFragmentDelegate, NokeDeviceControllerErrorDelegate, BluetoothStatusDelegate {

    private lateinit var toolbarTitle: TextView
    private lateinit var addButton: ImageButton
    private lateinit var searchButton: ImageButton
    private lateinit var navigation: BottomNavigationView
    /**
     * Set in setBroadcastReceivers from onCreate; onDestroy unregisters it, so it must have been
     * set by then.
     */
    private lateinit var receiver: Receiver
    private lateinit var networkReceiver: NetworkReceiver
    private lateinit var connectivityManager: ConnectivityManager
    /**
     * Keeps the last Bluetooth-off bar so that a STATE_ON update or a granted scan permission can
     * dismiss it later.
     */
    private var snackbar : Snackbar? = null

    /**
     * True from onPause until onResume, so a fob found while the screen is in the background does
     * not open the sync dialog.
     */
    var ignoreFobs = false
    /**
     * Set when the fob sync dialog opens and cleared 5 seconds after it closes; while it is true,
     * further fob discoveries are ignored.
     */
    var showingFobSync = false
    /**
     * Told by Receiver when a "LocksSaved" broadcast arrives; while it is null, the broadcast is
     * dropped.
     */
    var locksSavedListener : LocksSavedListener? = null
    // Set from the location explanation until the permission answer, so a first launch, where
    // onCreate and onStart both check, asks once.
    private var askingForLocation = false

    companion object {
        val TAG: String = MainActivity::class.java.simpleName
        const val LOCK_CONFIRMATION_ACTION = "LockConfirmationAction"
        const val LOCATION_REQUEST_CODE = 200
        /**
         * Request code for the location permission prompt, matched in onRequestPermissionsResult.
         */
        private const val PERMISSION_REQUEST_COARSE_LOCATION = 1
        /**
         * Matched in onRequestPermissionsResult, where a grant dismisses the Bluetooth bar and
         * starts scanning.
         */
        const val BLUETOOTH_SCAN_REQUEST_CODE = 400
    }
    /**
     * Tab fragments are created once for each activity instance and reused on every tab switch;
     * homeFragment also serves as the LocationController delegate.
     */
    val homeFragment = HomeFragment.newInstance()
    val locksFragment = LocksFragment.newInstance()
    val usersFragment =  UsersFragment.newInstance()
    val logsFragment =  LogsFragment.newInstance()

    /**
     * Unregisters the three receivers that onCreate registered; each field has to be initialized
     * by then, or this call throws.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(receiver)
        unregisterReceiver(locationReceiver)
        unregisterReceiver(networkReceiver)
    }

    override fun onPause() {
        super.onPause()
        ignoreFobs = true
        Log.d(TAG, "on pause")
    }

    /**
     * Views are found first because the navigation listener and toolbar code depend on them. Every
     * stored device is then marked disconnected and stored logs are deleted, so each launch starts
     * from a clean state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setViews()
        DatabaseHelper(this).setAllDevicesToDisconnected()
        DatabaseHelper(this).deleteLogs()
        changeFragment(homeFragment)

        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        setupButtons()
        connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        setBroadcastReceivers()
        checkNeedsUpdate()
        checkDatabaseVersion()

        // The device controller is a shared singleton. Setting the delegates here routes Bluetooth
        // state and errors to this screen, and stopScanning ends any scan already running before
        // the permission check below decides whether to start one.
        NokeDeviceController.getInstance(applicationContext).bluetoothStatusDelegate = this
        NokeDeviceController.getInstance(this).errorDelegate = this
        NokeDeviceController.getInstance(applicationContext).stopScanning(applicationContext)

        registerReceiver(locationReceiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))

        // Without coarse location access, the user is asked for it. Otherwise scanning starts,
        // location updates go to the home fragment and the location providers are checked.
        if (ContextCompat.checkSelfPermission(applicationContext,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestLocationPermissions()
        } else {
            startScanning()
            LocationController.getInstance(applicationContext).delegate = homeFragment
            LocationController.getInstance(applicationContext).startListening()
            checkLocation()
        }

        // A launch intent with LOCK_CONFIRMATION_ACTION and a "mac" extra opens the locked
        // confirmation dialog for that MAC; if the extra is missing, nothing is shown.
        intent?.let {
            if(it.action == LOCK_CONFIRMATION_ACTION) {
                intent?.extras?.let {
                    val mac = it.getString("mac")
                    mac?.let { showLockLockedConfirmation(it) }
                }
            }
        }
    }

    private fun setViews() {
        toolbarTitle = findViewById(R.id.toolbar_title)
        addButton = findViewById(R.id.add_btn)
        searchButton = findViewById(R.id.search_btn)
        navigation = findViewById(R.id.navigation)
    }

    /**
     * Runs each time the screen becomes visible, so a permission granted meanwhile in system
     * settings starts scanning here.
     */
    override fun onStart() {
        super.onStart()
        initDeviceController()
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "On Resume")
        ignoreFobs = false
    }

    /**
     * Shares the same permission test as onCreate. On a grant it goes straight to scanning without
     * checking providers or Bluetooth.
     */
    private fun initDeviceController() {
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermissions()
        } else {
            startLocationAndScanning()
        }
    }

    /**
     * Either the GPS or the network provider is enough. With neither enabled, the settings dialog
     * appears instead of scanning. This runs again on every provider change and on every tab tap.
     */
    private fun checkLocation() {
        val manager = getSystemService(LOCATION_SERVICE) as LocationManager
        if(manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            startScanning()
            checkBluetooth()
        } else {
            enableLocationDialog()
        }
    }

    /**
     * A device with no Bluetooth adapter is treated like a disabled one, and goes through
     * didUpdateState(STATE_OFF) to show the enable bar.
     */
    private fun checkBluetooth() {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if(bluetoothAdapter == null) {
            didUpdateState(BluetoothAdapter.STATE_OFF)
        } else {
            if(!bluetoothAdapter.isEnabled) {
                didUpdateState(BluetoothAdapter.STATE_OFF)
            } else {
                startScanning()
            }
        }
    }

    /**
     * Registered in onCreate for provider changes, so turning location on or off re-runs
     * checkLocation right away.
     */
    private val locationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action!!
            if (action == LocationManager.PROVIDERS_CHANGED_ACTION) {
                checkLocation()
            }
        }
    }



    /**
     * The dialog cannot be dismissed with back or an outside tap. Settings opens the system
     * location settings and Cancel just closes it. Each call builds a new dialog, so repeated
     * checks while location is off can stack several.
     */
    private fun enableLocationDialog() {
        val dialog = AlertDialog.Builder(this@MainActivity)
            .setTitle(R.string.location_services_disabled)
            .setMessage(R.string.location_access_description)
            .setPositiveButton(R.string.settings) { _, _ ->
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivity(intent)
            }
            .setNegativeButton(R.string.cancel) { _, _ -> }
        dialog.setCancelable(false)
        dialog.show()
    }


    /**
     * The callback gets a boolean; when it is true, UpdateRequiredActivity opens on top of this
     * activity, which is not finished.
     */
    private fun checkNeedsUpdate() {
        ApiClient(this).checkNeedsUpdate {
            if(it) {
                val intent = Intent(this, UpdateRequiredActivity::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     * The "LocksSaved" action goes to Receiver and connectivity changes go to NetworkReceiver;
     * both are unregistered in onDestroy.
     */
    private fun setBroadcastReceivers() {
        val filter = IntentFilter("LocksSaved")
        receiver = Receiver()
        registerReceiver(receiver, filter)

        val networkFilter = IntentFilter (ConnectivityManager.CONNECTIVITY_ACTION)
        networkReceiver = NetworkReceiver()
        registerReceiver(networkReceiver, networkFilter)
    }

    /**
     * Makes this activity the device delegate, then passes 2000 to startScanning, unlike
     * startScanning() below, which uses the no-argument form.
     */
    private fun startLocationAndScanning() {
        NokeDeviceController.getInstance(this).delegate = this
        NokeDeviceController.getInstance(this).startScanning(2000)
        LocationController.getInstance(applicationContext).delegate = homeFragment
        LocationController.getInstance(applicationContext).startListening()
    }

    /**
     * Forwards the "LocksSaved" broadcast to whichever fragment set locksSavedListener.
     */
    private inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "LocksSaved" -> {
                    locksSavedListener?.locksSaved()
                }
            }
        }
    }

    private inner class NetworkReceiver : BroadcastReceiver() {
        /**
         * Any connectivity change, whether gained or lost, asks the controller to upload cached
         * data.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                ConnectivityManager.CONNECTIVITY_ACTION -> {
                    NokeDeviceController.getInstance(this@MainActivity).uploadCachedData()
                }
            }
        }
    }

    private fun startScanning() {
        NokeDeviceController.getInstance(this).startScanning()
    }


    private fun setupButtons() {
        searchButton.setOnClickListener { clickSearch() }
        addButton.setOnClickListener { clickAdd() }
    }

    /**
     * Each call replaces the content, tags the transaction with the fragment's class name and adds
     * a back-stack entry, so repeated tab taps keep adding entries.
     */
    private fun changeFragment(fragment : Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment, fragment::class.java.simpleName).addToBackStack(fragment::class.java.simpleName).commit()
    }

    /**
     * The sheet reports back through onItemClick and onButtonClick, because this activity is its
     * listener.
     */
    private fun clickSearch() {
        Log.d("TAG", "CLICK SEARCH")
        val searchFragment = SearchFragment()
        searchFragment.setListenerDelegate(this)
        searchFragment.isCancelable = true
        searchFragment.show(this.supportFragmentManager, "SEARCH")
    }

    /**
     * The sheet's pick comes back through onItemSelected.
     */
    private fun clickAdd() {
        Log.d("TAG", "CLICK ADD")
        val addFragment = AddItemFragment()
        addFragment.delegate = this
        addFragment.isCancelable = true
        addFragment.show(this.supportFragmentManager, "ADD")
    }

    /**
     * Devices, settings and local data are cleared before this activity finishes and the login
     * screen opens.
     */
    override fun logout() {
        NokeDeviceController.getInstance(this).removeAllDevices()
        SharedPreferencesHelper(this).clearSettings()
        DatabaseHelper(this).clearData()
        this.finish()
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
    }
    override fun fobsTapped() {
        val intent = Intent(this, FobsActivity::class.java)
        startActivity(intent)
    }
    override fun settingsTapped() {
        val intent = Intent(this, SettingsActivity::class.java)
        startActivity(intent)
    }
    override fun ourLocksTapped()  {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("url", "https://lockmaker.example/smart-padlock-overview")
        startActivity(intent)
    }
    /**
     * Three choices: the support page in a web view, the tutorial (which also finishes this
     * activity) or cancel.
     */
    override fun supportTapped()  {
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.help_and_support)
            .setPositiveButton(R.string.view_support_page) { _, _ ->
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("url", "https://support.lockmaker.example/pro-app")
                startActivity(intent)
            }
            .setNegativeButton(R.string.view_app_tutorial) { _, _ ->
                val intent = Intent(this, TutorialActivity::class.java)
                startActivity(intent)
                this.finish()
            }.setNeutralButton(R.string.cancel) {_,_ ->
            }
            .create()

        dialog.show()
    }

    /**
     * Location is rechecked on every tab tap. Returning true selects the item. The "more" entry
     * falls through to false, so the highlight stays on the previous tab while the menu sheet is
     * open.
     */
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
            checkLocation()
            when (item.itemId) {
                R.id.navigation_home -> {
                    changeFragment(homeFragment)
                    toolbarTitle.text = this.getString(R.string.app_name)
                    return@OnNavigationItemSelectedListener true
                }
                R.id.navigation_locks -> {
                    changeFragment(locksFragment)
                    toolbarTitle.text = this.getString(R.string.my_locks)
                    return@OnNavigationItemSelectedListener true
                }
                R.id.navigation_more -> {
                    val moreMenuFragment = MoreOptionsMenuFragment()
                    moreMenuFragment.delegate = this
                    moreMenuFragment.show(supportFragmentManager, "SETTINGS")
                }
                R.id.navigation_users -> {
                    changeFragment(usersFragment)
                    toolbarTitle.text = this.getString(R.string.users)
                    return@OnNavigationItemSelectedListener true
                }
                R.id.navigation_activity -> {
                    changeFragment(logsFragment)
                    toolbarTitle.text = this.getString(R.string.activity)
                    return@OnNavigationItemSelectedListener true
                }
            }
        false
    }

    /**
     * Overridden without calling super, so the back key neither pops tab fragments nor closes the
     * activity.
     */
    override fun onBackPressed() {
    }

    /**
     * The request goes out only on Android M and above. It is posted to the main looper and
     * preceded by an explanation dialog. Closing that dialog in any way, whether by OK or
     * otherwise, fires the system prompt for both coarse and fine location.
     */
    fun requestLocationPermissions() {
        if (askingForLocation) return
        askingForLocation = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                val alert = AlertDialog.Builder(this).create()
                alert.setTitle(getString(R.string.location_access_required))
                alert.setMessage(getString(R.string.location_access_description))
                alert.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.ok)
                ) { dialogInterface, _ -> dialogInterface.dismiss() }
                alert.setOnDismissListener {
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ), PERMISSION_REQUEST_COARSE_LOCATION
                    )
                }
                alert.show()
            }
        }
    }

    /**
     * Only grantResults[0], the first permission asked for, decides the outcome. Clearing
     * askingForLocation lets the next onStart ask again after a denial.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when(requestCode) {
            PERMISSION_REQUEST_COARSE_LOCATION -> {
                askingForLocation = false
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocationAndScanning()
                } else {
                    // A denial only informs the user. Scanning stays off until a later check finds
                    // the permission granted.
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle("Functionality Limited")
                    builder.setMessage("Location services not granted. App will not be able to scan for devices")
                    builder.setPositiveButton(android.R.string.ok, null)
                    builder.setOnDismissListener { }
                    builder.show()
                }
            }
            BLUETOOTH_SCAN_REQUEST_CODE -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    snackbar?.dismiss()
                    startLocationAndScanning()
                }
            }
        }
    }

    /**
     * Every add choice is checked against the user's permissions first. Users and locks accept
     * either of two permissions, groups and fobs need one. A title that matches no case does
     * nothing.
     */
    override fun onItemSelected(title: String?) {
        Log.d(TAG, "SELECTED $title")
        val permissionManager = PermissionManager(this)
        when(title) {
            AddItemFragment.ADD_USER ->  {
                if(!permissionManager.hasPermission(Permission.ManageUsers) && !permissionManager.hasPermission(Permission.CreateAppUsers)) {
                    toast(getString(R.string.insufficient_permissions))
                    return
                }

                startActivity(Intent(this, AddUserActivity::class.java))
            }
            AddItemFragment.ADD_GROUP ->  {
                if(!permissionManager.hasPermission(Permission.ManageGroups)) {
                    toast(getString(R.string.insufficient_permissions))
                    return
                }

                val intent = Intent(this, GroupDetailActivity::class.java)
                startActivity(intent)
            }
            AddItemFragment.ADD_FOB ->  {
                if(!permissionManager.hasPermission(Permission.ManageFobs)) {
                    toast(getString(R.string.insufficient_permissions))
                    return
                }

                startActivity(Intent(this, AddFobActivity::class.java))
            }
            AddItemFragment.ADD_LOCK ->  {
                if(!permissionManager.hasPermission(Permission.ManageLocks) && !permissionManager.hasPermission(Permission.InstallerFlag)) {
                    toast(getString(R.string.insufficient_permissions))
                    return
                }

                val intent = Intent(this, LockScannerActivity::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     * The type string picks which lookup runs; each lookup returns through a completion. A null
     * result does nothing, except for locks, where it is logged. Unknown types are ignored.
     */
    override fun onItemClick(item: SearchModel, position: Int?, cell: RecyclerViewCell<SearchModel>) {
        Log.d(TAG, "ITEM TAPPED!: ${item.type}")
        when (item.type) {
            "group" -> {
                DatabaseHelper(this).fetchGroup(item.memberId, completion = {group ->
                    group?.let {
                        val intent = Intent(this, GroupDetailActivity::class.java)
                        intent.putExtra("group", it)
                        startActivity(intent)
                    }
                })

            }
            "user" -> {
                DatabaseHelper(this).fetchUser(item.memberId, completion = {user ->
                    user?.let {
                        val fragment = UserDetailFragment()
                        val bundle = Bundle()
                        bundle.putParcelable("user", it)
                        fragment.arguments = bundle
                        fragment.show(supportFragmentManager, "user_detail")
                    }
                })
            }
            "lock" -> {
                DatabaseHelper(this).deviceById(item.memberId, completion =  {device ->
                    device?.let {
                        val fragment = LockPreviewFragment()
                        val bundle = Bundle()
                        bundle.putParcelable("device", it)
                        fragment.arguments = bundle
                        fragment.show(supportFragmentManager, "lock_detail")
                    }?: run { Log.d(TAG, "Device is null") }
                })
            }
        }
    }

    /**
     * Only lock rows react. The device is looked up by the MAC held in subdetail, and the
     * controller then connects to it with an Unlock request.
     */
    override fun onButtonClick(item: SearchModel, position: Int?, cell: RecyclerViewCell<SearchModel>) {
        Log.d(TAG, "Button tapped")
        if(item.type == "lock") {
            DatabaseHelper(this).deviceByMac(item.subdetail, completion =  {device ->
                device?.let {
                    NokeDeviceController.getInstance(this).connectToDevice(it, RequestType.Unlock, this)
                }
            })
        }
    }

    /**
     * STATE_OFF shows an indefinite red bar whose action asks the controller to enable Bluetooth.
     * STATE_ON dismisses it. The scan-permission code opens a dialog only on Android 12 and above,
     * and only while the activity is not finishing.
     */
    override fun didUpdateState(state: Int) {
        if(state == BluetoothAdapter.STATE_OFF) {
            snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.enable_bluetooth_message), Snackbar.LENGTH_INDEFINITE)
            snackbar?.setAction(getString(R.string.enable)) {
                NokeDeviceController.getInstance(this).enableBluetooth()
            }
            snackbar?.setActionTextColor(ContextCompat.getColor(this, R.color.white))
            snackbar?.view?.setBackgroundColor(ContextCompat.getColor(this, R.color.nokeRed))
            snackbar?.show()
        }
        if(state == BluetoothAdapter.STATE_ON) {
            snackbar?.dismiss()
        }
        // 100: Bluetooth scan access was denied
        if(state == NokeDeviceController.BLUETOOTH_SCAN_PERMISSION_NEEDED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !isFinishing) {
            bluetoothScanRequiredDialog(this)
        }
    }

    override fun didUpdateState(state: ConnectionState, noke: NokeDevice) {}

    /**
     * Of the device callbacks here, only fob discovery does anything; the rest are empty.
     */
    override fun didDiscover(noke: NokeDevice, type: HardwareType) {
        if(type == HardwareType.Fob) {
            showSyncFob()
        }
    }

    override fun didError(noke: NokeDevice, error: NokeError) {
    }

    override fun didDiscoverNew(noke: NokeDevice, type: HardwareType) {}

    override fun didUnlock(noke: NokeDevice) {}

    override fun didDisconnect(noke: NokeDevice) {}

    /**
     * runOnUiThread makes the dialog show on the UI thread whatever thread calls this. The dialog
     * cannot be cancelled, so the user has to act on it.
     */
    override fun showLockLockedConfirmation(mac: String) {
        runOnUiThread {
            val dialog = LockedConfirmationFragment()
            dialog.isCancelable = false
            dialog.mac = mac
            dialog.show(supportFragmentManager, "locked_confirmation")
        }
    }


    /**
     * Two guards apply: no dialog while the screen is paused, and no second dialog while one is
     * open or within 5 seconds of one closing.
     */
    private fun showSyncFob() {
        if(ignoreFobs) return
        if(!showingFobSync) {
            showingFobSync = true
            val fragment = FobSyncFragment()
            fragment.delegate = this
            fragment.show(supportFragmentManager, "fob_sync")
        }
    }

    /**
     * Waits 5000 ms before clearing the flag, so a fob that is still nearby when the dialog closes
     * does not reopen it at once.
     */
    override fun viewDismissed() {
        Handler().postDelayed({
            showingFobSync = false
        }, 5000)
    }

    /**
     * Logs the message and passes the error and optional device to the shared handleError
     * extension.
     */
    override fun errorDidOccur(error: NokeError, noke: NokeDevice?) {
        Log.d(TAG, "ERROR OCCURRED: ${error.message}")
        handleError(error, noke)
    }



    // Refetches server data when the stored database version is older than 42
    private fun checkDatabaseVersion() {
        // For example, a stored version of 0 fetches locks and fobs, users if ManageUsers is held,
        // and either all groups (ManageGroups) or the user's own groups (ManageGroupsUsers). It
        // then stores 42, so the next launch skips every fetch.
        val version = SharedPreferencesHelper(this).databaseVersion
        if(version < 42) {
            ApiClient(this).getUserLocks()
            val permissionManager = PermissionManager(this)
            if(permissionManager.hasPermission(Permission.ManageUsers)) {
                ApiClient(this).getAllUsers()
            }

            if(permissionManager.hasPermission(Permission.ManageGroups)) {
                ApiClient(this).getAllGroups()
            } else if(permissionManager.hasPermission(Permission.ManageGroupsUsers)) {
                ApiClient(this).saveUserGroups(SharedPreferencesHelper(this).userId)
            }
            ApiClient(this).getFobs { }
            SharedPreferencesHelper(this).databaseVersion = 42
        }
    }
}
