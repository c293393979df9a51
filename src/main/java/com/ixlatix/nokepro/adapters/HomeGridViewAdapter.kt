/*
 * Shows stored Noke devices as cards. Each card has a name, a serial and a button whose colour and
 * label follow the device's connection state. Pressing the button passes the device to a new
 * UnlockHelper, and tapping the card forwards the device to clickListener, if one is set.
 * setDevices swaps the whole list and redraws. The button and indicator backgrounds must be
 * GradientDrawables, because they are recoloured in place.
 */
package com.ixlatix.nokepro.adapters

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.database.daos.ConnectionState
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import com.ixlatix.nokepro.helpers.UnlockHelper
import com.ixlatix.nokepro.interfaces.RecyclerViewItemTappedListener

class HomeGridViewAdapter(
    devices: List<PersistedNokeDevice>,
    val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Optional. When it is null, a card tap is only logged.
     */
    var clickListener: RecyclerViewItemTappedListener? = null
    private var devices: List<PersistedNokeDevice> = emptyList()

    init {
        this.devices = devices
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val layout: CardView = view.findViewById(R.id.cell_layout)
        val name: TextView = view.findViewById(R.id.name_view)
        val serial: TextView = view.findViewById(R.id.serial_view)
        val unlockBtn: Button = view.findViewById(R.id.unlock_btn)
        val indicatorView: Button = view.findViewById(R.id.indicator_view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.home_cell, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindData(holder, devices[position])
    }

    override fun getItemCount(): Int {
        return devices.size
    }

    private fun bindData(holder: RecyclerView.ViewHolder, item: Any?) {
        val vh = holder as ViewHolder
        if (item is PersistedNokeDevice) {
            // A null lockName or serial sets null text, which the TextView shows as empty.
            vh.name.text = item.lockName?.uppercase()
            vh.serial.text = item.serial?.uppercase()
            updateButton(item.connectionState, vh.unlockBtn)
            // Both listeners are set again on every bind, so a recycled holder acts on the device
            // it now shows, not on the one it showed before.
            vh.unlockBtn.setOnClickListener { clickUnlock(item) }
            vh.layout.setOnClickListener {
                itemTapped(item)
            }
        }
    }

    private fun updateButton(connectionState: ConnectionState, button: Button) {
        // Throws ClassCastException if the button's background in the layout is not a
        // GradientDrawable.
        val backgroundShape: GradientDrawable = button.background as GradientDrawable

        // Disconnected gives gray with dark text and "Nearby". Discovered gives the primary colour
        // with white text and "Unlock". Unlocked gives gray with white text and "Unlocked". Any
        // other state leaves the button as it was, so a recycled holder keeps the look of its
        // earlier row.
        when(connectionState) {
            ConnectionState.Disconnected -> {
                backgroundShape.setColor(ContextCompat.getColor(context, R.color.nokeGray))
                button.setTextColor(ContextCompat.getColor(context, R.color.darkTextColor))
                button.text = "Nearby"
            }
            ConnectionState.Discovered -> {
                backgroundShape.setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                button.setTextColor(ContextCompat.getColor(context, R.color.white))
                button.text = "Unlock"
            }
            ConnectionState.Unlocked -> {
                backgroundShape.setColor(ContextCompat.getColor(context, R.color.nokeGray))
                button.setTextColor(ContextCompat.getColor(context, R.color.white))
                button.text = "Unlocked"
            }
            else -> {

            }
        }
    }

    /**
     * Recolours the indicator's GradientDrawable background in place, so it has the same cast
     * requirement as updateButton.
     */
    private fun updateIndicatorView(indicatorView: Button, color: Int) {
        val backgroundShape: GradientDrawable = indicatorView.background as GradientDrawable
        backgroundShape.setColor(color)

    }

    /**
     * Stores the passed list without copying it and then redraws every row.
     */
    fun setDevices(devices: List<PersistedNokeDevice>) {
        this.devices = devices
        this@HomeGridViewAdapter.notifyDataSetChanged()
    }

    /**
     * Public, so callers outside this adapter can start an unlock. Each call makes a new
     * UnlockHelper with the adapter's context.
     */
    fun clickUnlock(device: PersistedNokeDevice) {
        UnlockHelper().handleUnlock(device, context)
    }

    private fun itemTapped(device: PersistedNokeDevice) {
        Log.d("TAG", "ITEM TAPPED")
        clickListener?.itemTapped(device)
    }
}
