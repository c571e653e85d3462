/*
 * Builds a FirmwareUpdateManager from the context, the GATT controller, the device manager and the
 * firmware header, passed in that order.
 */
package com.dornevia.android.sdk.app.module.network

import android.content.Context
import com.dornevia.android.sdk.ble.GattController
import com.dornevia.android.sdk.internal.devices.DeviceManager
import com.dornevia.android.sdk.firmware.FirmwareHeader
import com.dornevia.android.sdk.firmware.FirmwareUpdateManager

class NetworkModule {
    fun provideDorneviaNetwork(
        context: Context,
        bleNetwork: GattController,
        dataModel: DeviceManager,
        firmwareConfiguration: FirmwareHeader): FirmwareUpdateManager {
            // A new manager is made on every call; nothing here caches it.
            return FirmwareUpdateManager(
                context,
                bleNetwork,
                dataModel,
                firmwareConfiguration)
    }
}
