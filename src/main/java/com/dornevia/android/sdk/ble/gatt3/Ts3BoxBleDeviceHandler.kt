/*
 * Declares the operations a GATT-level device handler exposes on top of BleEventSink, and maps a
 * small index onto one of three fixed UUID strings.
 */
package com.dornevia.android.sdk.ble.gatt3

import com.dornevia.android.sdk.ble3.FirmwareUpdateObserver
import com.dornevia.android.sdk.connection.BleEventSink

internal interface Ts3BoxBleDeviceHandler : BleEventSink {
    fun onNotify(data: ByteArray)

    fun disconnect()

    fun getListener(): FirmwareUpdateObserver?

    fun connect()

    fun release()

    fun reset()

    fun onGattClosed()

    companion object Uuids {
        // Indexes 0, 1 and 2 each return their own fixed UUID string; any other index, including a
        // negative one, returns null.
        fun getUuid(index: Int): String? {
            return when (index) {
                0 -> {
                    "0edb7081-9226-407d-8d94-171d14ee0a13"
                }

                1 -> {
                    "30d5c10f-fb42-42ef-a70f-023610d69741"
                }

                2 -> {
                    "b429d40a-a161-4b9e-88e1-0d2fafe41d69"
                }

                else -> {
                    null
                }
            }
        }
    }
}
