package com.dornevia.android.sdk.ble.gatt2

import com.dornevia.android.sdk.ble.gatt.GattCallbackAdapter
import com.dornevia.android.sdk.connection.BleDevice
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.control.DeviceConfigSet
import com.dornevia.android.sdk.prefs.EmulatorDetector

/**
 * Factory class responsible for creating different modes of the Bluetooth Low Energy (BLE) GATT server.
 *
 */
class DeviceModeFactory(
    private val coroutineProvider: ScopeProvider,
    private val demoModeOptions: DeviceConfigSet
) {

    /**
     * Creates the GATT service for a device.
     *
     * This method checks the running environment and resolves the appropriate device mode:
     * - Returns a standard `BleGattService` if the device is running in a real environment.
     * - Otherwise returns a [ModeSwitchingDevice] for the configured hearing aid whose id matches the device address.
     *
     * @param device target [BleDevice].
     * @param bleGattCallback [GattCallbackAdapter].
     * @return An instance of [GattServiceBase] representing the BLE GATT service.
     */
    fun createDevice(device: BleDevice, bleGattCallback: GattCallbackAdapter): GattServiceBase {
        // Real hardware gets the plain BLE service. Everywhere else gets the emulated device.
        return if (EmulatorDetector.isRealDevice()) {
            BleGattService(coroutineProvider, device, bleGattCallback)
        } else {
            // This throws if no configured device has a deviceId equal to the device address.
            val hearingAid: HaDevice = demoModeOptions.deviceConfigs.find { it.deviceId == device.address }!!
            // The mission mode delegate is built at once; the OTA one is built only on first use.
            val defaultServerService = createModeDevice(0, hearingAid, device, bleGattCallback)
            val otaModeServerService = lazy { createModeDevice(1, hearingAid, device, bleGattCallback) }
            ModeSwitchingDevice(coroutineProvider, defaultServerService, otaModeServerService, hearingAid, device)
        }
    }

    /**
     * Creates a GATT device based on the specified mode.
     *
     * @param mode [Int] 1 for the OTA mode, any other value for the program/volume mode
     * @param haDevice [HaDevice]
     * @param device [BleDevice]
     * @param bleGattCallback [GattCallbackAdapter]
     * @return [GattServiceBase] instance representing the device.
     */
    fun createModeDevice(mode: Int, haDevice: HaDevice, device: BleDevice, bleGattCallback: GattCallbackAdapter): GattServiceBase {
        // Only 1 selects OTA; every other value, including unknown ones, gives the program/volume
        // handler.
        return when (mode) {
            1 -> OtaGatt(coroutineProvider, haDevice, device, bleGattCallback)
            else -> ProgramVolumeGattHandler(coroutineProvider,haDevice, device, bleGattCallback)
        }
    }
}
