/*
 * Declares callbacks for start and stop, GATT readiness, received device name and address, and
 * messages at info, warning and error levels.
 */
package com.dornevia.android.sdk.connection

import android.bluetooth.BluetoothGatt

interface BleEventSink {

    companion object

    fun onStart()

    fun onStop()

    fun onGattReady(gatt: BluetoothGatt)

    fun onInfo(message: String)

    fun onMessage(message: String)

    fun onNameReceived(deviceName: String)

    fun onAddressReceived(deviceAddress: String)

    fun onWarning(message: String)

    fun onError(message: String)
}
