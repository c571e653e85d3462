package com.dornevia.android.sdk.ble.gatt2

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import com.dornevia.android.sdk.ble.gatt.GattCallbackAdapter
import com.dornevia.android.sdk.connection.BleDevice
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.util.isJobCancelledBy
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.Delegates

/**
 * GattClient with no radio behind it. Client calls record UUIDs, flip flags or answer through
 * bleGattCallback at once.
 */
class BleGattService(
    coroutineProvider: ScopeProvider,
    private val bleDevice: BleDevice,
    private val bleGattCallback: GattCallbackAdapter
) : GattServiceBase(coroutineProvider) {

    /**
     * Matches the initial serviceMode of 0. It is not put in services, so getServices2 is empty
     * until the mode first changes.
     */
    private var service: BluetoothGattService = createMissionModeService()

    // 0 = mission mode, 1 = OTA mode; switching replaces the exposed HA service
    private var serviceMode by Delegates.observable(0) { _, old, new ->
        if (old != new) {
            // Both modes share one UUID, so this drops the previous HA service.
            services.removeAll { it.uuid == service.uuid }
            // Observable stores the new value before this runs, so an invalid mode throws after
            // serviceMode has already changed.
            service = when (new) {
                0 -> createMissionModeService()
                1 -> createOtaService()
                else -> error("Invalid operation mode")
            }
            services.add(service)
        }
    }
    private var services: MutableList<BluetoothGattService> = mutableListOf()
    /**
     * Stays -1 until setMode is called; it is separate from serviceMode.
     */
    private var currentMode: Int = -1
    override val mode: Int
        get() = currentMode

    private val pendingCharacteristics = mutableSetOf<BluetoothGattCharacteristic>()
    private val characteristicUuids: HashSet<UUID> = hashSetOf()
    private val descriptorUuids: HashSet<UUID> = hashSetOf()

    override val busyFlag = AtomicBoolean(false)
    override val readyFlag = AtomicBoolean(false)

    private val lockFlag = AtomicBoolean(false)

    /**
     * Returns true once, then false until disconnect3 clears lockFlag.
     */
    override fun isConnected(): Boolean = lockFlag.compareAndSet(false, true)
    override fun getDevice(): BleDevice = bleDevice

    override fun getServices2(): MutableList<BluetoothGattService> = services
    /**
     * The UUID is ignored; the current HA service is always returned.
     */
    override fun getService2(uuid: UUID): BluetoothGattService = service

    override fun isModeSupported(mode: Int) = false

    override fun setMode(service: Int) {
        currentMode = service
    }

    override fun changeServiceMode(serviceMode: Int) {
        this.serviceMode = serviceMode
    }

    /**
     * Returns false when the UUID is already recorded.
     */
    override fun writeCharacteristic2(characteristic: BluetoothGattCharacteristic) =
        characteristicUuids.add(characteristic.uuid)

    override fun removeCharacteristic(characteristic: BluetoothGattCharacteristic) =
        characteristicUuids.remove(characteristic.uuid)

    override fun readCharacteristic2(characteristic: BluetoothGattCharacteristic?): Boolean {
        if (characteristic != null) {
            characteristicUuids.add(characteristic.uuid)
        }
        return true
    }

    override fun setNotification(
        characteristic: BluetoothGattCharacteristic?,
        isEnabled: Boolean
    ): Boolean {
        if (characteristic == null) return false
        // A characteristic that is already pending is removed when notifications are disabled.
        if (!pendingCharacteristics.add(characteristic) && !isEnabled) {
            pendingCharacteristics.remove(characteristic)
        }
        return true
    }

    override fun writeDescriptor2(descriptor: BluetoothGattDescriptor): Boolean =
        descriptorUuids.add(descriptor.uuid)

    override fun readDescriptor2(descriptor: BluetoothGattDescriptor?): Boolean {
        if (descriptor != null) {
            // Reports success straight away, on the calling thread.
            bleGattCallback.onDescriptorRead(
                this,
                descriptor,
                BluetoothGatt.GATT_SUCCESS
            )
        }
        return true
    }

    override fun removeDescriptor(descriptor: BluetoothGattDescriptor): Boolean =
        descriptorUuids.remove(descriptor.uuid)

    /**
     * Like requestMtu2, this succeeds once per connection, until disconnect3 resets the flag.
     */
    override fun discoverServices2(): Boolean = readyFlag.compareAndSet(false, true)

    override fun requestMtu2(mtu: Int): Boolean = busyFlag.compareAndSet(false, true)

    override fun setEnabled(value: Boolean) {
        //do nothing
    }

    override fun notifyCharacteristic(characteristic: BluetoothGattCharacteristic) {
        bleGattCallback.onCharacteristicChanged(
            this,
            characteristic
        )
    }

    override fun connect2() {
        devices.clear()
        for (index in jobs.indices) {
            isJobCancelledBy(jobs[index])
        }
    }

    override fun close() {
        // The jobs are only dropped from the list; none is cancelled here.
        jobs.clear()
    }

    /**
     * Resets every flag so the next connection starts fresh. Pending characteristics and services
     * are kept.
     */
    override fun disconnect3(): Boolean {
        busyFlag.set(false)
        readyFlag.set(false)
        lockFlag.set(false)
        characteristicUuids.clear()
        descriptorUuids.clear()
        return true
    }

    val devices: MutableList<BleDevice> = mutableListOf()

    companion object
}
