/*
 * Stands in for a GATT connection to a hearing aid in OTA mode: each request is answered by a task
 * from launchTask that calls back into the GattCallbackAdapter, using the three services created
 * at construction. An OTA data write gets two answers: characteristicWritten with the factory's
 * result, then characteristicChanged 300 ms later. The delayed answer depends on dataPendingFlag
 * and retryCount, which handleOtaData advances. connect clears these together with activeFlag and
 * imageVersion, so each OTA run should start with connect.
 */
package com.dornevia.android.sdk.ble.gatt2

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import com.dornevia.android.sdk.ble.characteristic.SoftwareRevisionCharacteristic
import com.dornevia.android.sdk.ble.gatt.GattCallbackAdapter
import com.dornevia.android.sdk.connection.BleDevice
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.hearigaids.data.models.FirmwareVersion
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearingaid.connection.GattUuid
import com.dornevia.android.sdk.util.isJobCancelledBy
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * internal class implementing shallow set of gatt operations while in ota mode
 *
 * */
internal class OtaGatt(coroutineProvider: ScopeProvider,
                       val haDevice:HaDevice,
                       private val bleDevice: BleDevice,
                       private val bleGattCallback: GattCallbackAdapter):GattServiceBase(coroutineProvider) {
    override fun getDevice(): BleDevice = bleDevice
    /**
     * busyFlag and readyFlag are getters, so they can name connectedFlag and disconnectingFlag,
     * which are initialised further down.
     */
    override val busyFlag: AtomicBoolean
        get() = connectedFlag
    override val readyFlag: AtomicBoolean
        get() = disconnectingFlag
    private val deviceInfoService = createDeviceInfoService()
    private val genericAttrService = createGenericAttrService()
    private val otaService = createOtaService()
    private val connectedFlag = AtomicBoolean(false)
    private val disconnectingFlag = AtomicBoolean(false)
    private val activeFlag = AtomicBoolean(false)
    private val dataPendingFlag = AtomicBoolean(false)
    private val retryCount = AtomicInteger(0)
    private var state:Int = 0
    /** The version the received image installs: its header (the first OTA data) carries it at bytes 6 to 15. */
    private var imageVersion: FirmwareVersion? = null
    private val connectedDevices = HashSet<BleDevice>()
    /**
     * Must stay below the three service fields, because initialisers run in order and earlier
     * placement would put nulls in the list; the order also decides which service findServiceFor
     * picks first.
     */
    private val services = listOf(genericAttrService, deviceInfoService, otaService)
    /**
     * Only reads and writes state, which starts at 0.
     */
    override var mode: Int
        get() = state
        set(value) { state = value }

    /**
     * reports discovered services once until the state is reset
     * */
    override fun isConnected(): Boolean {
        // The first call after construction or connect reports services; later calls return false
        // without a callback until connect clears activeFlag.
        if (activeFlag.get()) return false

        activeFlag.set(true)
        return launchTask {
            bleGattCallback.servicesDiscovered(this, 0)
        }
    }

    /**
     * closes gatt down
     * */
    override fun close() {
        // Only empties the job list.
        jobs.clear()
    }

    /**
     * not available in OTA mode
     * */
    override fun discoverServices(): Boolean = launchTask {
        throw IllegalStateException("Read remote ressi is not available in OTA mode!")
    }

    override fun getServices(): List<BluetoothGattService> = services
    override fun getService(uuid: UUID): BluetoothGattService? {
        // Returns null when none of the three services has this uuid.
        return services.firstOrNull { it.uuid == uuid }
    }
    override fun isModeSupported(mode: Int): Boolean {
        return launchTask {
            // The device is marked bonded before the connection state callback, which gets
            // GATT_SUCCESS and the requested mode as its third argument.
            device.bondState = BluetoothDevice.BOND_BONDED
            bleGattCallback.connectionStateChanged(this, BluetoothGatt.GATT_SUCCESS, mode)
        }
    }

    /**
     * evaluates the written OTA data and answers through the gatt callback
     * */
    override fun writeCharacteristic(characteristic: BluetoothGattCharacteristic?): Boolean {
        // Only the first OTA data write of a run sets imageVersion; a value shorter than 16 bytes
        // makes copyOfRange throw here, before any task is launched.
        if (characteristic?.uuid == GattUuid.OTA_DATA_CHARACTERISTIC.uuid && imageVersion == null)
            imageVersion = SoftwareRevisionCharacteristic(characteristic.value.copyOfRange(6, 16), FirmwareVersion()).getDemoVersion()
        return launchTask {
            characteristic?.let {
                // The immediate answer is sent only when the factory returns a characteristic,
                // with status 0; the delayed answer below is scheduled either way, with the
                // written characteristic.
                OtaCharacteristicFactory.handleOtaCharacteristic(it)?.also {
                    bleGattCallback.characteristicWritten(this, it, 0)
                }
                // the change notification is sent asynchronously after a delay
                scope.async { sendDelayedCharacteristic(it) }
            }
        }
    }

    /**
     * Counts OTA data answers within a run. The first sets dataPendingFlag; each later one raises
     * retryCount by one, capped at 4. Example: six answers give pending, then counts 1, 2, 3, 4,
     * 4.
     */
    private fun handleOtaData(characteristic: BluetoothGattCharacteristic) {
        if (characteristic.uuid != GattUuid.OTA_DATA_CHARACTERISTIC.uuid)
            return

        when (dataPendingFlag.compareAndSet(false, true)) {
            true -> return
            else -> retryCount.set(Math.min(retryCount.get()+1, 4))
        }
    }


    /**
     * Answers through descriptorRead with status 0 and the same descriptor.
     */
    override fun writeDescriptor(descriptor: BluetoothGattDescriptor): Boolean {
        return launchTask {
            bleGattCallback.descriptorRead(this, descriptor, 0)
        }
    }

    override fun readCharacteristic(characteristic: BluetoothGattCharacteristic): Boolean {
        return launchTask {
            // Throws NoSuchElementException inside the task when no service holds the uuid.
            val service = findServiceFor(characteristic.uuid)
            val ch = GattCharacteristicFactory.createForUuid(service,
                                                                      characteristic,
                                                                      haDevice,
                                                                      -1)
            bleGattCallback.characteristicRead(this, ch, 0)
        }
    }

    private fun findServiceFor(uuid: UUID): BluetoothGattService {
        // Picks the first service in the order of services that contains the characteristic.
        return services.first { service ->
            service.getCharacteristic(uuid) != null
        }
    }

    internal suspend fun sendDelayedCharacteristic(characteristic: BluetoothGattCharacteristic?) {
        if (characteristic == null)
            return

        // The factory is given the flag and count from before this answer, and handleOtaData
        // updates them only when it returns a result. So the first answer sees false and 0.
        delay(300L)
        OtaCharacteristicFactory
                .handleOtaWrite(characteristic, dataPendingFlag.get(), retryCount.get())?.let {
            handleOtaData(characteristic)
            bleGattCallback.characteristicChanged(this, it)
        }
    }

    override fun readDescriptor(descriptor: BluetoothGattDescriptor?): Boolean {
        return launchTask {
            // A null descriptor produces no callback, but the task is still launched and its
            // result returned.
            if (descriptor == null) return@launchTask

            bleGattCallback.descriptorWritten(this, descriptor, 0)
        }
    }

    /**
     * we do not modify any mtu in ota mode
     * */
    override fun requestMtu(mtu: Int): Boolean = launchTask {
        // Echoes the requested mtu back as the new value with success.
        bleGattCallback.mtuChanged(this, mtu, BluetoothGatt.GATT_SUCCESS)
    }

    /**
     * not available in OTA mode
     * */
    override fun setEnabled(enabled: Boolean) {
        throw IllegalStateException("Cannot dispatch asha streaming in ota gatt!")
    }

    /**
     * ignored in OTA mode
     * */
    override var serviceMode: Int = 0

    /**
     * always reports success
     * */
    override fun setNotification(characteristic: BluetoothGattCharacteristic?, enable: Boolean): Boolean = true

    /**
     * not available in OTA mode
     * */
    override fun notifyCharacteristic(characteristic: BluetoothGattCharacteristic) {
        throw IllegalStateException("Cannot dispatch change in ota gatt")
    }

    /**
     * cancels running jobs and resets the OTA state
     * */
    override fun connect() {
        // Each job in the list is passed to isJobCancelledBy; the list itself is not cleared here.
        for (pos in 0 until jobs.size) {
            jobs[pos].isJobCancelledBy()
        }
        // An image taken to its end (retryCount 4) leaves the device on the image's version.
        if (retryCount.get() == 4) imageVersion?.let { haDevice.firmwareVersion = it }
        // Reset only after the version check above, since that check reads retryCount and
        // imageVersion.
        imageVersion = null
        activeFlag.set(false)
        retryCount.set(0)
        dataPendingFlag.set(false)
    }

    /**
     * HashSet.add returns true only the first time device is added, so repeated calls return
     * false.
     */
    override fun disconnect(): Boolean = connectedDevices.add(device)

    companion object
}
