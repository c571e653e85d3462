/*
 * Receives GATT events for one connection, forwards outcomes to a BleEventSink tagged with
 * deviceId, and hands data work to a Ts3BoxBleDeviceHandler. Notifications on three read
 * characteristics are joined in pendingData, which persists across callbacks, until
 * TS3_READ_DATA_0 completes the message. Successful writes, reads and descriptor reads schedule
 * handler calls on a cached thread pool, so those calls run off the callback thread and are not
 * ordered. Every listener call passes the current deviceId, so setDeviceId must come before events
 * arrive.
 */
package com.dornevia.android.sdk.ble.gatt3

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import com.dornevia.android.sdk.ble3.FirmwareUpdateObserver
import com.dornevia.android.sdk.connection.BleEventSink
import com.dornevia.android.sdk.ble.refreshDeviceCache
import java.util.Arrays
import java.util.concurrent.Executors

internal class GattCallback(
    private val listener: BleEventSink,
    private val bleHandler: Ts3BoxBleDeviceHandler,
    deviceHandler: FirmwareUpdateObserver,
    private var deviceId: String = ""
) : BluetoothGattCallback() {

    /**
     * Holds the fragments received so far for the current message. It is emptied only after a
     * TS3_READ_DATA_0 notification hands the whole message on.
     */
    private var pendingData = byteArrayOf()
    /**
     * A cached pool reuses idle threads and starts new ones on demand, so submitted handler calls
     * may run at the same time as each other.
     */
    private val executor = Executors.newCachedThreadPool()

    override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
        // On GATT_ERROR the service cache is refreshed, the connection is disconnected and closed,
        // and bleHandler is told. The superclass is skipped, but the newState dispatch below still
        // runs.
        if (status == GATT_ERROR) {
            if (gatt != null) {
                gatt.refreshDeviceCache()
            }
            if (gatt != null) {
                gatt.disconnect()
                gatt.close()
                bleHandler.onGattClosed()
            }
        } else {
            super.onConnectionStateChange(gatt, status, newState)
        }

        "onConnectionStateChange() | status: $status, newState: $newState"
        when (newState) {
            BluetoothProfile.STATE_CONNECTED -> listener.onNameReceived(deviceId)
            BluetoothProfile.STATE_DISCONNECTED -> listener.onMessage(deviceId)
        }
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        super.onServicesDiscovered(gatt, status)
        // The listener gets the gatt whatever the status is, including after a failed discovery.
        listener.onGattReady(gatt)
    }

    override fun onCharacteristicWrite(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
        super.onCharacteristicWrite(gatt, characteristic, status)
        "onCharacteristicWrite() | status: $status data: ${characteristic?.value?.joinToString(",") { it.toString(16) }}"
        // 0 is GATT_SUCCESS. Any failed write goes to the listener without checking which
        // characteristic it was.
        if (status != 0) {
            listener.onInfo(deviceId)
        } else {
            dispatchWriteData(characteristic)
        }
    }

    override fun onCharacteristicRead(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
        super.onCharacteristicRead(gatt, characteristic, status)
        "onCharacteristicRead() | status: $status"
        if (status != 0) {
            listener.onAddressReceived(deviceId)
        } else {
            // A successful read of any characteristic schedules bleHandler.connect() on the pool.
            executor.submit { bleHandler.connect() }
        }
    }

    override fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?) {
        super.onCharacteristicChanged(gatt, characteristic)
        "onCharacteristicChanged() |  characteristic: ${characteristic?.uuid.toString()}"
        // A null characteristic is ignored. A notification from a UUID other than the three goes
        // to listener.onError and leaves the buffer as it is.
        if (characteristic == null) return

        // Each fragment is prepended to the buffered data; TS3_READ_DATA_0 completes the message.
        when (characteristic.uuid.toString()) {
            TS3_READ_DATA_0 -> {
                "TS3_READ_DATA_0 | value: ${characteristic.value?.contentToString()}"
                // Example: if DATA_2 gives [5,6] and then DATA_1 gives [3,4], the buffer is
                // [3,4,5,6]. DATA_0 with [1,2] then yields [1,2,3,4,5,6].
                pendingData = characteristic.value + pendingData
                // The task gets its own array, and the buffer is emptied so the next message
                // starts fresh.
                val copy = Arrays.copyOf(pendingData, pendingData.size)
                executor.submit(DataWriteTask(copy, this, characteristic))
                pendingData = byteArrayOf()
            }
            TS3_READ_DATA_1 -> {
                "TS3_READ_DATA_1 | value: ${characteristic.value?.contentToString()}"
                pendingData = characteristic.value + pendingData
            }
            TS3_READ_DATA_2 -> {
                "TS3_READ_DATA_2 | value: ${characteristic.value?.contentToString()}"
                pendingData = characteristic.value + pendingData
            }
            else -> listener.onError(deviceId)
        }
    }

    /**
     * This runs only after a successful write. Each of the three write characteristics schedules
     * bleHandler.reset(), and any other UUID goes to listener.onWarning.
     */
    private fun dispatchWriteData(characteristic: BluetoothGattCharacteristic?) {
        if (characteristic == null) return
        when (characteristic.uuid.toString()) {
            TS3_WRITE_DATA_0 -> {
                "TS3_WRITE_DATA_0 | value: ${characteristic.value?.contentToString()}"
                executor.submit { bleHandler.reset() }
            }
            TS3_WRITE_DATA_1 -> {
                "TS3_WRITE_DATA_1 | value: ${characteristic.value?.contentToString()}"
                executor.submit { bleHandler.reset() }
            }
            TS3_WRITE_DATA_2 -> {
                "TS3_WRITE_DATA_2 | value: ${characteristic.value?.contentToString()}"
                executor.submit { bleHandler.reset() }
            }
            else -> listener.onWarning(deviceId)
        }
    }

    override fun onDescriptorRead(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int) {
        // release() is scheduled whatever the status is, before the superclass runs.
        executor.submit { bleHandler.release() }
        super.onDescriptorRead(gatt, descriptor, status)
    }

    override fun onDescriptorWrite(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int) {
        super.onDescriptorWrite(gatt, descriptor, status)
        "onDescriptorWrite() | status: $status"
    }

    /**
     * Runs on the pool and passes the assembled message to bleHandler.onNotify.
     */
    private class DataWriteTask(private val bytes: ByteArray, private val callback: GattCallback, characteristic: BluetoothGattCharacteristic) : Runnable {
        override fun run() {
            callback.bleHandler.onNotify(bytes)
        }
    }

    /**
     * Changes only the id sent with later listener callbacks.
     */
    fun setDeviceId(deviceId: String) {
        this.deviceId = deviceId
    }

    companion object {
        private const val GATT_ERROR = 133
        /**
         * UUIDs are matched as the lowercase strings that UUID.toString() produces.
         */
        private const val TS3_READ_DATA_0 = "c31a1316-e5b1-4421-b503-68480a644a54"
        private const val TS3_WRITE_DATA_0 = "0edb7081-9226-407d-8d94-171d14ee0a13"
        private const val TS3_READ_DATA_1 = "21972a04-71eb-4cd0-b6b0-4ac7aa347747"
        private const val TS3_WRITE_DATA_1 = "30d5c10f-fb42-42ef-a70f-023610d69741"
        private const val TS3_READ_DATA_2 = "27bc80be-c405-45cc-a703-f32fbd9d8c9a"
        private const val TS3_WRITE_DATA_2 = "b429d40a-a161-4b9e-88e1-0d2fafe41d69"
    }
}
