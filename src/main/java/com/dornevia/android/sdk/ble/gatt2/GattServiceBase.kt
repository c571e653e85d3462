/*
 * Base for emulated GATT clients. It holds the provider's coroutine scope and the jobs that
 * launchTask starts, and it builds in-memory service trees for device information, generic
 * attribute, mission mode and OTA. It also declares the mode, flag and notification members that
 * subclasses supply. The mission and OTA services use the same HA_SERVICE UUID, which lets a
 * subclass swap one for the other by UUID. Each factory call builds new objects.
 */
package com.dornevia.android.sdk.ble.gatt2

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import com.dornevia.android.sdk.connection.GattClient
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.hearingaid.connection.GattUuid
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class GattServiceBase(val coroutineProvider: ScopeProvider) : GattClient {

    /**
     * Grows with each launchTask call and is not trimmed here, so subclasses clear it.
     */
    protected val jobs: MutableList<Job> = mutableListOf()
    protected val scope: CoroutineScope = coroutineProvider.scope

    // Runs the given function after a short delay and keeps its job for later cancellation
    protected fun launchTask(function: suspend () -> Unit) = jobs.add(
        scope.launch(coroutineProvider.mainContext) {
            // The job is already in jobs when launch returns, so it is listed while it is still
            // waiting out this delay.
            delay(100)
            function()
        }
    )

    /**
     * Adds one characteristic per UUID in DEVICE_INFO_CHARACTERISTICS, with properties and
     * permissions of 0 and no descriptors.
     */
    fun createDeviceInfoService(): BluetoothGattService {
        val service: BluetoothGattService = BluetoothGattService(
            GattUuid.DEVICE_INFORMATION_SERVICE.uuid,
            BluetoothGattService.SERVICE_TYPE_PRIMARY
        )
        for (uuid in GattUuid.DEVICE_INFO_CHARACTERISTICS) {
            val characteristic = BluetoothGattCharacteristic(
                uuid,
                0,
                0
            )
            service.addCharacteristic(characteristic)
        }
        return service
    }

    fun createGenericAttrService(): BluetoothGattService {
        val service: BluetoothGattService = BluetoothGattService(
            GattUuid.GENERIC_ATTR_SERVICE.uuid,
            BluetoothGattService.SERVICE_TYPE_PRIMARY
        )
        // The only characteristic here is SERVICE_CHANGED, and it carries the client configuration
        // descriptor.
        val characteristic = BluetoothGattCharacteristic(
            GattUuid.SERVICE_CHANGED_CHARACTERISTIC.uuid,
            0,
            0
        )
        val desc = BluetoothGattDescriptor(
            GattUuid.CLIENT_CONFIGURATION_DESCRIPTOR.uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY
        )
        characteristic.addDescriptor(desc)
        service.addCharacteristic(characteristic)
        return service
    }

    fun createMissionModeService(): BluetoothGattService {
        val service: BluetoothGattService = BluetoothGattService(
            GattUuid.HA_SERVICE.uuid,
            BluetoothGattService.SERVICE_TYPE_PRIMARY
        )
        // Every mission UUID gets a characteristic with properties and permissions of 0.
        for (uuid in GattUuid.MISSION_MODE_CHARACTERISTICS) {
            val characteristic = BluetoothGattCharacteristic(
                uuid,
                0,
                0
            )

            // Characteristics whose UUID has no entry in CHARACTERISTICS_DESCRIPTORS get no
            // descriptor.
            GattUuid.CHARACTERISTICS_DESCRIPTORS[uuid]?.let { descriptorUuid ->
                val desc = BluetoothGattDescriptor(
                    descriptorUuid, 0
                )
                characteristic.addDescriptor(desc)
            }
            service.addCharacteristic(characteristic)
        }
        return service
    }

    /**
     * Same layout as createMissionModeService under the same service UUID. Only the characteristic
     * list differs.
     */
    fun createOtaService(): BluetoothGattService {
        val service: BluetoothGattService = BluetoothGattService(
            GattUuid.HA_SERVICE.uuid,
            BluetoothGattService.SERVICE_TYPE_PRIMARY
        )
        for (uuid in GattUuid.OTA_CHARACTERISTICS) {
            val characteristic = BluetoothGattCharacteristic(
                uuid,
                0,
                0
            )

            GattUuid.CHARACTERISTICS_DESCRIPTORS[uuid]?.let { descriptorUuid ->
                val desc = BluetoothGattDescriptor(
                    descriptorUuid, 0
                )
                characteristic.addDescriptor(desc)
            }
            service.addCharacteristic(characteristic)
        }
        return service
    }

    /**
     * Kept apart from serviceMode, so setting one does not change the other.
     */
    abstract var mode: Int
    abstract val busyFlag: AtomicBoolean
    abstract val readyFlag: AtomicBoolean

    // 0 = mission mode, 1 = OTA mode
    abstract var serviceMode: Int

    abstract fun isModeSupported(mode: Int): Boolean

    abstract fun setEnabled(value: Boolean)
    abstract fun notifyCharacteristic(characteristic: BluetoothGattCharacteristic)

    /**
     * Allows every characteristic by default.
     */
    open fun isCharacteristicAllowed(characteristic: BluetoothGattCharacteristic) = true

    /**
     * The defaults report success without storing anything, and subclasses may return the outcome
     * of a real removal instead.
     */
    open fun removeCharacteristic(characteristic: BluetoothGattCharacteristic) = true
    open fun removeDescriptor(descriptor: BluetoothGattDescriptor) = true

}
