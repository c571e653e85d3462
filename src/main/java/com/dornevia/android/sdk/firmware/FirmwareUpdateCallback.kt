package com.dornevia.android.sdk.firmware

import com.dornevia.android.sdk.connection2.Side

/** The app's view of a hearing-aid firmware update, per side and as a whole. */
interface FirmwareUpdateCallback {
    fun onFirmwareUpdateStarted(side: Side, deviceId: String)

    fun onProgressChanged(side: Side, deviceId: String, progress: Double)

    fun onRequestOtaMode(side: Side, deviceId: String)

    fun onTimeOut(side: Side, deviceId: String)

    fun onError(side: Side, deviceId: String, firmwareError: OtaError)

    fun onFatalError(side: Side, deviceId: String)

    fun onTerminateUpdatingDevice(deviceId: String)

    /** Every update has finished. */
    fun onFirmwareUpdateCompleted()

    /** The update ended with no update left running. */
    fun onNoHearingAidConnected()
}
