/*
 * Lists devices reported by NokeDeviceController's scan for new devices in a RecyclerView, with a
 * button that orders them by signal strength. onCreate binds the views and the adapter first and
 * only then starts the scan with this activity as delegate, because the discovery callbacks write
 * into discoveredDevices and push that list to the adapter. Both discovery callbacks go through
 * addNokeToList, which either appends a device with an unseen MAC or refreshes the stored entry's
 * lastSeen and rssi. Pressing back stops the scan before the activity closes.
 */
package com.ixlatix.nokepro.ui.settings

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.adapters.OnRecyclerViewItemClickListener
import com.ixlatix.nokepro.adapters.RecyclerViewAdapter
import com.ixlatix.nokepro.adapters.RecyclerViewCell
import com.ixlatix.nokepro.controllers.NokeDeviceController
import com.ixlatix.nokepro.controllers.NokeDeviceControllerDelegate
import com.ixlatix.nokepro.database.daos.ConnectionState
import com.ixlatix.nokepro.database.daos.HardwareType
import com.ixlatix.nokepro.models.NokeError
import com.ixlatix.nokepro.nokemobilelibrary.NokeDevice

class ScannerActivity : AppCompatActivity(), OnRecyclerViewItemClickListener<NokeDevice>,
        NokeDeviceControllerDelegate {

    /**
     * Backing list handed to the adapter. Entries are matched by mac, so addNokeToList adds at
     * most one entry per MAC.
     */
    private val discoveredDevices = mutableListOf<NokeDevice>()
    private lateinit var sortButton: ImageView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: RecyclerViewAdapter<NokeDevice>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scanner)

        setViews()
        setAdapter()
        setClickListeners()

        NokeDeviceController.getInstance(this).startScanningForNewDevices(this)
    }

    override fun onBackPressed() {
        // Stops the scan started in onCreate before the activity is popped.
        NokeDeviceController.getInstance(this).stopScanningForNewDevices()
        super.onBackPressed()
    }

    private fun setViews() {
        sortButton = findViewById(R.id.sort_button)
        recyclerView = findViewById(R.id.recycler_view)
    }

    private fun setClickListeners() {
        sortButton.setOnClickListener { sortTapped() }
    }

    private fun setAdapter() {
        adapter = RecyclerViewAdapter(discoveredDevices, this, R.layout.lock_scanner_cell)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    private fun updateNoke(noke: NokeDevice) {
        for (device in discoveredDevices) {
            if (device.mac == noke.mac) {
                if (noke.lastSeen - device.lastSeen > 2) {
                    device.lastSeen = noke.lastSeen
                    device.rssi = noke.rssi
                    adapter.setItems(discoveredDevices)
                }
            }
        }
    }

    private fun addNokeToList(noke: NokeDevice) {
        var isNokeAlreadyInList = false

        for (device in discoveredDevices) {
            if (device.mac == noke.mac) {
                isNokeAlreadyInList = true
                // A repeat sighting refreshes the stored entry only when its lastSeen is more than
                // 2 ahead. With a stored value of 10, a new value of 12 changes nothing, while 13
                // copies lastSeen and rssi and redraws the list.
                if (noke.lastSeen - device.lastSeen > 2) {
                    device.lastSeen = noke.lastSeen
                    device.rssi = noke.rssi
                    adapter.setItems(discoveredDevices)
                }
            }
        }

        if (!isNokeAlreadyInList) {
            discoveredDevices.add(noke)
            adapter.setItems(discoveredDevices)
        }
    }

    private fun sortTapped() {
        if (discoveredDevices.size > 1) {
            // Puts the strongest signal first, so an rssi of -40 comes before -70. The adapter is
            // refreshed even when the list was too short to sort.
            discoveredDevices.sortByDescending { it.rssi }
        }
        adapter.setItems(discoveredDevices)
    }

    override fun didDiscover(noke: NokeDevice, type: HardwareType){
        addNokeToList(noke)
    }

    override fun didDiscoverNew(noke: NokeDevice, type: HardwareType){
        addNokeToList(noke)
    }

    /**
     * Only discovery changes this screen; the unlock, disconnect, state, error and item tap
     * callbacks do nothing.
     */
    override fun didUnlock(noke: NokeDevice){}

    override fun didDisconnect(noke: NokeDevice){}

    override fun onItemClick(item: NokeDevice, position: Int?, cell: RecyclerViewCell<NokeDevice>){}

    override fun didUpdateState(state: ConnectionState, noke: NokeDevice){}

    override fun didError(noke: NokeDevice, error: NokeError){}

    companion object { val TAG: String = ScannerActivity::class.java.simpleName }
}
