/*
 * Emulates a GATT client without a radio. Writes, reads and removals are recorded as UUID sets,
 * while descriptor reads and characteristic notifications go straight back to the
 * GattCallbackAdapter. Connection steps are one-shot atomic flags that disconnect re-arms.
 * Changing serviceMode swaps the single HA service built by the base class factories, and that
 * service is what getServices and getService expose.
 */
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

class BleGattService(
    coroutineProvider: ScopeProvider,
    private val bleDevice: BleDevice,
    private val bleGattCallback: GattCallbackAdapter
) : GattServiceBase(coroutineProvider) {

    /**
     * Matches the initial serviceMode of 0. It is not put in services, so getServices is empty
     * until the mode first changes.
     */
    private var service: BluetoothGattService = createMissionModeService()

    // 0 = mission mode, 1 = OTA mode; switching replaces the exposed HA service
    override var serviceMode by Delegates.observable(0) { _, old, new ->
        if (old != new) {
            // Mission and OTA services share one UUID, so this drops whatever HA service copy is
            // listed. On the first change the list is still empty and nothing is removed.
            services.removeAll { it.uuid == service.uuid }
            // The callback runs only when the value really changes, so assigning the same mode
            // again keeps the same service object. Any value other than 0 or 1 throws
            // IllegalStateException.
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
     * Stays -1 until mode is set; it is separate from serviceMode.
     */
    private var currentMode: Int = -1
    /**
     * Plain read and write of currentMode. Setting it changes neither serviceMode nor the exposed
     * service.
     */
    override var mode: Int
        get() = currentMode
        set(service) {
            currentMode = service
        }

    private val pendingCharacteristics = mutableSetOf<BluetoothGattCharacteristic>()
    /**
     * Adding a UUID already present returns false, so writing the same characteristic twice
     * returns false until removeCharacteristic or disconnect removes it.
     */
    private val characteristicUuids: HashSet<UUID> = hashSetOf()
    private val descriptorUuids: HashSet<UUID> = hashSetOf()

    override val busyFlag = AtomicBoolean(false)
    override val readyFlag = AtomicBoolean(false)

    private val lockFlag = AtomicBoolean(false)

    /**
     * Returns true once, then false until disconnect clears lockFlag.
     */
    override fun isConnected(): Boolean = lockFlag.compareAndSet(false, true)
    override fun getDevice(): BleDevice = bleDevice

    override fun getServices(): MutableList<BluetoothGattService> = services
    /**
     * Ignores the UUID and returns the current HA service, even while getServices is still empty.
     */
    override fun getService(uuid: UUID): BluetoothGattService = service

    override fun isModeSupported(mode: Int) = false

    override fun writeCharacteristic(characteristic: BluetoothGattCharacteristic) =
        characteristicUuids.add(characteristic.uuid)

    override fun removeCharacteristic(characteristic: BluetoothGattCharacteristic) =
        characteristicUuids.remove(characteristic.uuid)

    /**
     * No read callback is raised here, unlike readDescriptor, and a null argument still returns
     * true.
     */
    override fun readCharacteristic(characteristic: BluetoothGattCharacteristic?): Boolean {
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
        // A first call adds the characteristic even when isEnabled is false. A repeat call with
        // true keeps it, and a repeat call with false removes it. The set is not cleared by
        // disconnect.
        if (!pendingCharacteristics.add(characteristic) && !isEnabled) {
            pendingCharacteristics.remove(characteristic)
        }
        return true
    }

    override fun writeDescriptor(descriptor: BluetoothGattDescriptor): Boolean =
        descriptorUuids.add(descriptor.uuid)

    override fun readDescriptor(descriptor: BluetoothGattDescriptor?): Boolean {
        if (descriptor != null) {
            // Reports success to the callback adapter synchronously, before this method returns
            // true.
            bleGattCallback.descriptorRead(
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
     * Like requestMtu, this succeeds once per connection, until disconnect resets the flag.
     */
    override fun discoverServices(): Boolean = readyFlag.compareAndSet(false, true)

    /**
     * The mtu value is ignored.
     */
    override fun requestMtu(mtu: Int): Boolean = busyFlag.compareAndSet(false, true)

    override fun setEnabled(value: Boolean) {
        //do nothing
    }

    override fun notifyCharacteristic(characteristic: BluetoothGattCharacteristic) {
        bleGattCallback.characteristicChanged(
            this,
            characteristic
        )
    }

    /**
     * Empties devices and calls isJobCancelledBy on every job kept by launchTask, discarding each
     * result.
     */
    override fun connect() {
        devices.clear()
        for (index in jobs.indices) {
            jobs[index].isJobCancelledBy()
        }
    }

    override fun close() {
        jobs.clear()
    }

    /**
     * Lets isConnected, discoverServices and requestMtu each succeed once more, and forgets the
     * recorded UUIDs. The services and serviceMode are kept.
     */
    override fun disconnect(): Boolean {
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
