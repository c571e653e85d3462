package com.dornevia.android.sdk.firmware

import androidx.annotation.VisibleForTesting
import com.dornevia.android.sdk.internal.devices.DeviceManager
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.firmware.update.FirmwareState

/**
 * Every event looks up the device side through dataModel before forwarding. When no callback is
 * set, events are dropped.
 */
open class FirmwareUpdateRelay (private val dataModel: DeviceManager): FirmwareCallback {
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

    @VisibleForTesting
    open fun getSide(deviceId: String): Side = dataModel.getDeviceSide(deviceId)

    override fun onRequestOtaMode(deviceId: String) {
        getCallback()?.onRequestOtaMode(getSide(deviceId), deviceId)
    }

    open fun onFirmwareUpdateCompleted(deviceId: String) {
        getCallback()?.onFirmwareUpdateCompleted(getSide(deviceId), deviceId)
    }

    override fun onProgressUpdated(deviceId: String, progress: Double) {
        getCallback()?.onProgressUpdated(getSide(deviceId), deviceId, progress)
    }

    override fun onError(deviceId: String, error: OtaError) {
        getCallback()?.onError(getSide(deviceId), deviceId, error)
    }

    /**
     * Finished reports onUpdateFinished, but only once no update is in progress. Any other last
     * state always reports onUpdateTerminated, plus onUpdateAborted when idle.
     */
    open fun onTerminateFirmwareProcess(deviceId: String, lastState: FirmwareState, isUpdateInProgress: Boolean) {
        if (lastState is FirmwareState.Finished) {
            if (!isUpdateInProgress){
                getCallback()?.onUpdateFinished()
            }

        } else {
            if (!isUpdateInProgress) {
                getCallback()?.onUpdateAborted()
            }
            getCallback()?.onUpdateTerminated(deviceId)
        }

        // The listener is kept while an update is still running, so later devices' events still
        // reach it.
        if (!isUpdateInProgress) {
            clearCallback()
        }
    }

    open fun clearCallback(){
        setCallback(null)
    }

}
