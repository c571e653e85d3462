package com.dornevia.android.sdk.connection

import android.bluetooth.BluetoothClass

class BluetoothClassWrapper(wrapped: BluetoothClass) : ConnectionIdSource {

    private val bluetoothClass: BluetoothClass = wrapped
    /**
     * The device class is read once here, and getId always returns this captured value.
     */
    private val deviceClass: Int = wrapped.deviceClass

    init {
        // The major class is read here but its value is not kept
        bluetoothClass.majorDeviceClass
    }

    override fun getId(): Int = deviceClass

}
