/*
 * Bridges platform scan callbacks to subclasses that receive BleScanResult values, with the
 * conversion supplied as a ScanResultTransformer.
 */
package com.dornevia.android.sdk.connection

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import com.dornevia.android.sdk.hearigaids.data.models.BleScanResult

/**
 * Converts each ScanResult delivered by the platform into a BleScanResult
 * before handing it on.
 */
abstract class BleScanCallback(private val resultTransformer: ScanResultTransformer) :
    ScanCallback() {

    interface ScanResultTransformer {
        fun transform(scanResult: ScanResult): BleScanResult
    }

    abstract fun onBatchResultsReceived(results: List<BleScanResult>)

    abstract fun onScanResultReceived(callbackType: Int, result: BleScanResult)

    override fun onBatchScanResults(results: List<ScanResult>) {
        // Results keep the order in which they arrived; an empty batch still calls
        // onBatchResultsReceived, with an empty list.
        onBatchResultsReceived(results.map { resultTransformer.transform(it) })
    }

    override fun onScanResult(callbackType: Int, result: ScanResult?) {
        // A null result is dropped without calling the subclass.
        result?.also {
            onScanResultReceived(callbackType, resultTransformer.transform(it))
        }
    }
}
