/*
 * Checks scan advertisements for a manufacturer record whose bytes match streamingId and, for the
 * current step, asks the listener to verify an image, start an install or write an image. Only the
 * first manufacturer-specific record of each result is checked. After the first match, all later
 * results are ignored. streamingId must be set before results arrive, since reading an unset
 * lateinit property throws.
 */
package com.dornevia.android.sdk.ble.scan

import com.dornevia.android.sdk.connection.BleDevice
import com.dornevia.android.sdk.connection.BleScanCallback
import com.dornevia.android.sdk.connection.ScanResultMapper
import com.dornevia.android.sdk.hearigaids.data.models.BleScanResult
import com.dornevia.android.sdk.util.checkBytesInRange

internal class StreamingScanCallback (
    val listener: FirmwareInstallCallback
): BleScanCallback (
    resultTransformer = ScanResultMapper()
) {

    /**
     * Set on the first match and never reset here, so only one advertisement triggers a listener
     * call.
     */
    private var matched = false
    /**
     * Starts at FW_VERSION and is never changed in this class.
     */
    private var currentStep: FirmwareInfoType = FirmwareInfoType.FW_VERSION
    lateinit var streamingId: ByteArray

    override fun onScanFailed(errorCode: Int) {
        super.onScanFailed(errorCode)
        // A failed scan ends the flow by telling the listener it is done.
        listener.onDone()
    }

    private fun checkAndRun(scanRecord: ByteArray, range: IntRange, function: () -> Unit) {
        // Compares the record bytes in range against streamingId and runs function only on a
        // match.
        if (checkBytesInRange(scanRecord, range, streamingId)) {
            matched = true
            function.invoke()
        }
    }

    private fun handleInstall(scanRecord: ByteArray, device: BleDevice) {
        // Matches on versionRange, then sends bytes 6 to 8 to writeImage.
        checkAndRun(scanRecord, versionRange) {
            val installBytes = scanRecord.sliceArray(installRange)
            listener.writeImage(streamingId, installBytes)
        }
    }

    private fun handleConnectible(scanRecord: ByteArray, device: BleDevice) {
        checkAndRun(scanRecord, connectibleRange) {
            listener.startInstall()
        }
    }

     private fun handleVersionRead(scanRecord: ByteArray, device: BleDevice) {
        checkAndRun(scanRecord, versionRange) {
            val versionBytes = scanRecord.sliceArray(installRange)

            listener.verifyImage(streamingId, versionBytes)
        }
    }

    override fun onScanResultReceived(callbackType: Int, result: BleScanResult) {
        if (matched) return

        val scanRecord = result.manufacturerSpecificData.firstOrNull()
        if (scanRecord != null) {
            when (currentStep) {
                FirmwareInfoType.FW_VERSION -> handleVersionRead(scanRecord, result.device)
                FirmwareInfoType.CONNECTIBLE_DEVICE -> handleConnectible(scanRecord, result.device)
                FirmwareInfoType.INSTALL_STATUS -> handleInstall(scanRecord, result.device)
            }
        }
    }

    override fun onBatchResultsReceived(results: List<BleScanResult>) {}

    companion object {
        private val versionRange = 1..4
        private val connectibleRange = 5..8
        /**
         * Ranges are inclusive indexes into the record, so installRange yields three bytes and
         * overlaps connectibleRange.
         */
        private val installRange = 6..8
    }
}
