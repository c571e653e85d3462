/*
 * Forwards firmware update events, keyed by device id, to one optional FirmwareUpdateCallback,
 * adding the device's Side looked up from the DeviceManager. Each event is dropped silently when
 * no callback is set. onTerminateFirmwareProcess clears the callback once no update remains in
 * progress, so later events go nowhere until setCallback is called again.
 */
package com.dornevia.android.sdk.firmware

import androidx.annotation.VisibleForTesting
import com.dornevia.android.sdk.internal.devices.DeviceManager
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.firmware.update.FirmwareState

open class FirmwareUpdateRelay (private val dataModel: DeviceManager): FirmwareCallback {
    /**
     * Holds a single listener; setting a new one replaces the previous one.
     */
    private var listener: FirmwareUpdateCallback? = null

    open fun setCallback(listener: FirmwareUpdateCallback?) {
        this.listener = listener
    }

    open fun getCallback(): FirmwareUpdateCallback? = listener

    open fun onFirmwareUpdateStarted(deviceId: String) {
        getCallback()?.onFirmwareUpdateStarted(getSide(deviceId), deviceId)
    }

    open fun onTimeOut(deviceId: String) {
        getCallback()?.onTimeOut(getSide(deviceId), deviceId)
    }

    /**
     * Every forwarded event resolves the side through this method, so overriding it changes the
     * side reported to all callbacks.
     */
    @VisibleForTesting
    open fun getSide(deviceId: String): Side = dataModel.getDeviceSide(deviceId)

    override fun onOtaModeRequested(deviceId: String) {
        getCallback()?.onRequestOtaMode(getSide(deviceId), deviceId)
    }

    open fun onFatalError(deviceId: String) {
        getCallback()?.onFatalError(getSide(deviceId), deviceId)
    }

    override fun onProgress(deviceId: String, progress: Double) {
        getCallback()?.onProgressChanged(getSide(deviceId), deviceId, progress)
    }

    override fun onFailure(deviceId: String, error: OtaError) {
        getCallback()?.onError(getSide(deviceId), deviceId, error)
    }

    /**
     * Finished reports onFirmwareUpdateCompleted, but only once no update is in progress. Any other
     * last state always reports onTerminateUpdatingDevice, plus onNoHearingAidConnected when idle.
     */
    open fun onTerminateFirmwareProcess(deviceId: String, lastState: FirmwareState, isUpdateInProgress: Boolean) {
        if (lastState is FirmwareState.Finished) {
            if (!isUpdateInProgress){
                getCallback()?.onFirmwareUpdateCompleted()
            }

        } else {
            if (!isUpdateInProgress) {
                getCallback()?.onNoHearingAidConnected()
            }
            getCallback()?.onTerminateUpdatingDevice(deviceId)
        }

        // Clearing comes last so the listener is still set for the completion or termination calls
        // above.
        if (!isUpdateInProgress) {
            clearCallback()
        }
    }

    open fun clearCallback(){
        setCallback(null)
    }

}
