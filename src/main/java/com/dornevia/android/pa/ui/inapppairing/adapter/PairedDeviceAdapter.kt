package com.dornevia.android.pa.ui.inapppairing.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornevia.android.sdk.pairing.device.bonding.InAppPairingDevice
import com.dornevia.magnify.R

/**
 * The hearing aids of the pairing screen's paired list, one row each with its name.
 */
open class PairedDeviceAdapter : RecyclerView.Adapter<PairedDeviceAdapter.DeviceViewHolder>() {

    private var devices: List<InAppPairingDevice> = emptyList()

    /** Shows [list] in place of the rows shown before. */
    @SuppressLint("NotifyDataSetChanged")
    operator fun plusAssign(list: List<InAppPairingDevice>) {
        devices = list.toList()
        notifyDataSetChanged()
    }

    operator fun get(position: Int): InAppPairingDevice = devices[position]

    override fun getItemCount() = devices.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DeviceViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_in_app_pairing_device, parent, false)
    )

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        holder.name.text = devices[position].name
        holder.progress.visibility = if (isPairing(position)) View.VISIBLE else View.GONE
    }

    /** Whether the row at [position] shows that it is being paired. */
    protected open fun isPairing(position: Int) = false

    class DeviceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.deviceName)
        val progress: View = view.findViewById(R.id.pairingProgress)
    }
}
