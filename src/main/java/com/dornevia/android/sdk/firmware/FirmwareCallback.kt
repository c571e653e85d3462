package com.dornevia.android.sdk.firmware

/** What a hearing aid's firmware writer reports while it updates one device. */
interface FirmwareCallback {
    fun onProgress(deviceId: String, progress: Double)

    fun onFailure(deviceId: String, error: OtaError)

    fun onOtaModeRequested(deviceId: String)
}
