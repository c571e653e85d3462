/*
 * Turns a platform ScanResult into a BleScanResult that pairs a newly created DefaultBleDevice for
 * its device with the original result.
 */
package com.dornevia.android.sdk.connection

import android.bluetooth.le.ScanResult
import com.dornevia.android.sdk.hearigaids.data.models.BleScanResult

class ScanResultMapper : BleScanCallback.ScanResultTransformer {

    override fun transform(scanResult: ScanResult): BleScanResult {
        val wrap = DefaultBleDevice(scanResult.device)
        return BleScanResult(wrap, scanResult)
    }
}
