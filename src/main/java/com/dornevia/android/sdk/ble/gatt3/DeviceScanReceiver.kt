/*
 * Listens for device-discovery broadcasts and reports each usable device to the
 * FirmwareInstallCallback given at construction. Only ACTION_FOUND is acted on, so any other
 * action or a null intent does nothing.
 */
package com.dornevia.android.sdk.ble.gatt3

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dornevia.android.sdk.ble.scan.FirmwareInstallCallback
import com.dornevia.android.sdk.connection.BleDevice
import com.dornevia.android.sdk.connection.DefaultBleDevice

class DeviceScanReceiver(private val callback: FirmwareInstallCallback) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            BluetoothDevice.ACTION_FOUND -> {
                var device: BleDevice? = null
                val bleDevice = intent.getParcelableExtra<BluetoothDevice?>(BluetoothDevice.EXTRA_DEVICE)
                // A system device is taken only when its name contains "tv play" ignoring case,
                // e.g. "TV Play 2". A null name fails this check, and the code then falls back to
                // a BleDevice carried under the SDK's own extra key.
                if ((bleDevice != null) && bleDevice.name?.contains("tv play", true) == true) {
                    "Device Found | device name: ${bleDevice.name}"
                    device = DefaultBleDevice(bleDevice)
                } else if (intent.hasExtra("com.dornevia.android.sdk.device.EXTRA_DEVICE"))
                    device = intent.getParcelableExtra("com.dornevia.android.sdk.device.EXTRA_DEVICE")
                // Nothing is reported if neither source gave a device; one without a name is
                // reported with an empty name, as PairingController does.
                device?.let { callback.reportProgress(it.name.orEmpty(), it) }
            }
        }
    }
}
