package com.dornevia.android.sdk.control

import com.dornevia.android.sdk.ble.BleCallback
import com.dornevia.android.sdk.connection.BleDevice

/**
 * Callback for handling device events.
 */
open class DeviceEventRouter(
    open val networkSubscriber: ItemListener,
    open val deviceListener: DeviceListener
) : BleCallback {

    /**
     * This callback is invoked when one or multiple devices are found.
     *
     * @param listOfDevices List of devices
     */
    override fun onDevicesFound(listOfDevices: List<BleDevice>) {
        super.onDevicesFound(listOfDevices)
    }

    /**
     * Invoked when all gatt clients are disconnected.
     */
    override fun onBleStopped() {
        deviceListener.onStopped()
    }

    /**
     * This method is invoked when ble network is initialized.
     */
    override fun onBleReady() {
        // reset runs first, then the subscriber gets a null id; DeviceConnectionManager treats
        // null as a request to clear the cache, not as a device.
        deviceListener.reset()
        networkSubscriber.onItemAdded(null)
    }

    override fun onDeviceConnected(deviceId: String) {
        deviceListener.onDeviceDisconnected(deviceId)
        networkSubscriber.onItemRemoved(deviceId)
    }

    override fun onDeviceDisconnected(deviceId: String) {
        deviceListener.onDeviceStateChanged(deviceId)
    }

    override fun onBleConnectionClose(deviceId: String?) {
        // The id may be null and is passed through as is.
        deviceListener.cancelTimeOut(deviceId)
    }

}
