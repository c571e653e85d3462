/*
 * Turns firmware-update callbacks into calls on the most recently supplied
 * FirmwareUpdateController, comparing reported version bytes with FirmwareFiles.getVersion() to
 * decide retries and results.
 */
package com.dornevia.android.sdk.ble3

import com.dornevia.android.sdk.util.bytesEqual

internal class Ts3BoxListenerAdapter : FirmwareUpdateCallback {
    /**
     * Null until onStateChanged supplies one; every other callback is a no-op while it is null.
     */
    private var controller: FirmwareUpdateController? = null

    override fun onStart() {
        controller?.start()
    }

    override fun onComplete() {
        controller?.stop()
    }

    override fun onCancel() {
        controller?.pause()
    }

    override fun onDisconnect() {
        controller?.onResult(false)
    }

    override fun setProgress(progress: Float) {
        controller?.onProgress(progress)
    }

    override fun onPageData(softwareVersion: ByteArray) {
        // A retry is requested only when the reported version bytes differ from
        // FirmwareFiles.getVersion(), as judged by bytesEqual.
        val retry = !bytesEqual(softwareVersion, FirmwareFiles.getVersion())
        controller?.setRetry(retry)
    }

    override fun onBlockAndCrc(streamingId: ByteArray, value: ByteArray) {
        val result = bytesEqual(value, FirmwareFiles.getVersion())
        controller?.onResult(result)
    }

    override fun onError(updateErrorType: FirmwareUpdateError) {
        controller?.onUpdateError(updateErrorType)
    }

    override fun onStateChanged(controller: FirmwareUpdateController?) {
        this.controller = controller
    }

    override fun onMessage(deviceId: String) {
        controller?.resume()
    }
}
