/*
 * Receives Bluetooth LE lifecycle, scan and connection events; every hook defaults to doing
 * nothing, so implementers override only what they need.
 */
package com.dornevia.android.sdk.ble

import com.dornevia.android.sdk.connection.BleDevice

interface BleCallback {
	fun onBleReady() {}
	fun onBleStopped() {}
	fun onBleConnectionClose(deviceName: String? = null) {}
	fun onDevicesFound(listOfDevices: List<BleDevice>) {}
	fun onDeviceConnected(deviceId: String) {}
	fun onDeviceDisconnected(deviceId: String) {}

	companion object
}
