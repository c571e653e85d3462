/*
 * Collects pairing devices parsed from BLE scan results and hands them to a listener in
 * five-second batches. Each single scan result goes through onScanResultReceived, which skips
 * devices without a name and adds the first device any parser produces to foundDevices; batch
 * results are ignored. startScan stores the listener and launches a loop that every five seconds
 * passes foundDevices to it and then empties the set, so each delivery holds only the devices seen
 * in that window. stopScan clears the listener, so later rounds deliver nothing.
 */
package com.dornevia.android.sdk.pairing.device.bonding

import com.dornevia.android.sdk.connection.BleScanCallback
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.hearigaids.data.models.BleScanResult
import com.dornevia.android.sdk.scan.parser.PairingStateFactory
import com.dornevia.android.sdk.util.isJobCancelledBy
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Worker with the responsibility of parsing Bluetooth LE advertisements into [InAppPairingDevice]s.
 * Valid [InAppPairingDevice]s found are stored for 5 seconds and then are passed back
 * through the given callback.
 */
open class DevicePairingScanner(

    open val coroutineProvider: ScopeProvider,
    private val scanParser: List<PairingStateFactory>,
    transformer: BleScanCallback.ScanResultTransformer
) : BleScanCallback(transformer) {

    companion object {
        private const val FIVE_SECONDS_DELAY = 5000L
    }

    private var scanJob: Job? = null

    private var onDevicesFound: ((Set<InAppPairingDevice>) -> Unit)? = null

    private val scope = coroutineProvider.scope

    open val foundDevices: MutableSet<InAppPairingDevice> = mutableSetOf()

    override fun onBatchResultsReceived(results: List<BleScanResult>) = Unit

    open fun startScan(onDevicesFound: (Set<InAppPairingDevice>) -> Unit) {
        this.onDevicesFound = onDevicesFound
        foundDevices.clear()
        // Cancelling the earlier loop first leaves one timer, so a repeated startScan does not
        // deliver twice per window.
        scanJob?.cancel()
        scanJob =
            scope.launch {
                while (isActive) {
                    delay(FIVE_SECONDS_DELAY)
                    // The same set object is passed and cleared on the next line, so a listener
                    // must copy it to keep the devices.
                    this@DevicePairingScanner.onDevicesFound?.invoke(foundDevices)
                    foundDevices.clear()
                }
            }
    }

    open fun stopScan(flag: Boolean = true): Boolean {
        onDevicesFound = null
        var onDevicesFoundStopped = false
        scanJob?.also {
            onDevicesFoundStopped = it.isJobCancelledBy()
        }
        return onDevicesFoundStopped
    }

    override fun onScanResultReceived(callbackType: Int, result: BleScanResult) {
        if (result.device.name == null) {
            return
        }

        // The first parser that recognises the result wins
        val inAppPairingDevice = scanParser.firstNotNullOfOrNull { parser -> parser.create(result) }

        inAppPairingDevice?.let {
            foundDevices.add(it)
        }
    }
}
