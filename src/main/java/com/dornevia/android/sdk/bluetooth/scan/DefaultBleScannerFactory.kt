/*
 * Supplies the BleScanner from the runtime environment: a DemoBleScanner on emulators or
 * EMULATED_BLE builds, a BroadcastBleScanner during UI tests, otherwise an IllegalStateException.
 * The checks run in the same order as in BondReceiverFactory, so scanning and bonding take
 * matching paths.
 */
package com.dornevia.android.sdk.bluetooth.scan

import android.content.Context
import com.dornevia.android.sdk.BuildConfig
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.connection.BleScanCallback
import com.dornevia.android.sdk.connection.BleScanner
import com.dornevia.android.sdk.connection.ConnectionMarker
import com.dornevia.android.sdk.control.DeviceConfigSet
import com.dornevia.android.sdk.prefs.EmulatorDetector

class DefaultBleScannerFactory(
    private val bleSocketFactory: ConnectionMarker,
    private val context: Context,
    private val coroutineProvider: ScopeProvider,
    private val demoModeOptions: DeviceConfigSet,
    private val bleScannerTransformer: BleScanCallback.ScanResultTransformer,
) : BleScanner.ScannerProvider {
    /**
     * Each call builds a new scanner, and nothing is cached between calls.
     */
    override fun getScanner(): BleScanner =
        if (EmulatorDetector.isEmulator() || BuildConfig.EMULATED_BLE) {
            DemoBleScanner(bleSocketFactory, coroutineProvider, demoModeOptions, bleScannerTransformer)
        } else if (EmulatorDetector.isUiTestEnvironment()) {
            BroadcastBleScanner(context, bleScannerTransformer)
        } else {
            throw IllegalStateException("Not running on emulator or UI tests environment ")
        }
}
