/*
 * Lists nearby locks found by a scan on NokeDeviceController and lets the user pick one to add.
 * onCreate binds the views, hands discoveredDevices to the adapter and then starts scanning with
 * this activity as the delegate, so the didDiscover and didDiscoverNew callbacks feed updateNoke
 * and addNokeToList. Both change the shared list in place and pass it back to the adapter, and
 * sorting reorders that same list by signal strength. Tapping a row opens AddLockActivity with the
 * lock's mac and closes the scanner.
 */
package com.ixlatix.nokepro.ui.locks

import android.content.Intent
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

class LockScannerActivity : AppCompatActivity(), OnRecyclerViewItemClickListener<NokeDevice>, NokeDeviceControllerDelegate {


    private lateinit var sortButton: ImageView
    private lateinit var recyclerView: RecyclerView

    /**
     * Single backing list for the adapter; entries are matched by mac, so addNokeToList keeps each
     * mac in the list at most once.
     */
    private val discoveredDevices = mutableListOf<NokeDevice>()
    private lateinit var adapter: RecyclerViewAdapter<NokeDevice>


    companion object {
        val TAG: String = LockScannerActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lock_scanner)
        setViews()
        setAdapter()
        setClickListeners()

        val controller = NokeDeviceController.getInstance(this)
        controller.startScanningForNewDevices(this)
    }

    override fun onBackPressed() {
        // Stops the scan started in onCreate before the activity leaves through back navigation.
        NokeDeviceController.getInstance(this).stopScanningForNewDevices()
        super.onBackPressed()
    }

    private fun setViews() {
        sortButton = findViewById(R.id.sort_button)
        recyclerView = findViewById(R.id.recycler_view)
    }

    private fun setClickListeners() {
        sortButton.setOnClickListener {
            sortTapped()
        }
    }

    private fun setAdapter() {
        adapter = RecyclerViewAdapter<NokeDevice>(discoveredDevices, this, R.layout.lock_scanner_cell)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    private fun updateNoke(noke: NokeDevice) {

        discoveredDevices.forEach { item ->
            if (item.mac == noke.mac) {
                // Refreshes only when the new sighting is more than 2 lastSeen units newer: a
                // stored 10 and a new 13 differ by 3 and update, while a new 12 differs by 2 and
                // is ignored, which limits adapter refreshes.
                if (noke.lastSeen - item.lastSeen > 2) {
                    item.lastSeen = noke.lastSeen
                    item.rssi = noke.rssi

                    adapter.setItems(discoveredDevices)
                }
            }
        }
    }

    private fun addNokeToList(noke: NokeDevice) {
        var alreadyContainsItem = false

        discoveredDevices.forEach { item ->
            if (item.mac == noke.mac) {
                alreadyContainsItem = true
                if (noke.lastSeen - item.lastSeen > 2) {
                    item.lastSeen = noke.lastSeen
                    item.rssi = noke.rssi

                    adapter.setItems(discoveredDevices)
                }
            }
        }

        // A mac not yet listed is appended at the end; known macs only get the throttled refresh
        // above.
        if (!alreadyContainsItem) {
            discoveredDevices.add(noke)
            adapter.setItems(discoveredDevices)
        }
    }

    private fun sortTapped() {
        // Strongest rssi comes first, so -40 sorts before -70; the adapter is refreshed even when
        // nothing was sorted.
        if (discoveredDevices.size > 1) {
            discoveredDevices.sortByDescending { it.rssi }
        }

        adapter.setItems(discoveredDevices)
    }

    override fun onItemClick(item: NokeDevice, position: Int?, cell: RecyclerViewCell<NokeDevice>) {
        val intent = Intent(this, AddLockActivity::class.java)

        // AddLockActivity receives only the mac, under the "mac" key.
        intent.putExtra("mac", item.mac)

        startActivity(intent)
        // finish removes the scanner from the back stack, so returning from AddLockActivity skips
        // it.
        finish()
    }

    override fun didUpdateState(state: ConnectionState, noke: NokeDevice) {

    }

    override fun didDiscover(noke: NokeDevice, type: HardwareType) {
        updateNoke(noke)
    }

    override fun didDiscoverNew(noke: NokeDevice, type: HardwareType) {
        addNokeToList(noke)
    }

    override fun didUnlock(noke: NokeDevice) {

    }

    override fun didDisconnect(noke: NokeDevice) {

    }

    override fun didError(noke: NokeDevice, error: NokeError) {

    }

}
