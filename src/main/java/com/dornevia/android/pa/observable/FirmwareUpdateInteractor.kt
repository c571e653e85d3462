/*
 * Drives hearing aid firmware updates through the SDK's FirmwareUpdateManager and exposes their
 * progress as LiveData. updateOutdatedDevices and resumeUpdate first install this object as the
 * manager's callback. The manager then reports per-side progress and states, which go to the left
 * or right LiveData, and overall results, which go to state. Side errors and fatal errors are also
 * sent to the analytics tracker.
 */
package com.dornevia.android.pa.observable

import com.dornevia.android.pa.observable.base.BaseInteractor
import com.dornevia.android.pa.observable.base.SafeMediatorLiveData
import com.dornevia.android.pa.pafirmwareupdate.states.FirmwareUpdateResult
import com.dornevia.android.pa.pafirmwareupdate.states.FirmwareUpdateState
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.firmware.FirmwareHeader
import com.dornevia.android.sdk.firmware.FirmwareUpdateCallback
import com.dornevia.android.sdk.firmware.FirmwareUpdateManager
import com.dornevia.android.sdk.firmware.OtaError
import com.dornevia.android.sdk.devicehandling.SubscriptionRegistry
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice

open class FirmwareUpdateInteractor(
    private val dorneviaSdk: DorneviaSdk,
    val trackerManager: AnalyticsTracker,
    val firmwareConfiguration: FirmwareHeader) : BaseInteractor(dorneviaSdk), FirmwareUpdateCallback {
    
    /**
     * Progress is stored per side as a whole number, truncated from the Double the manager
     * reports; for example, 42.9 becomes 42.
     */
    val leftProgress = SafeMediatorLiveData(0)
    val rightProgress = SafeMediatorLiveData(0)
    val state = SafeMediatorLiveData(FirmwareUpdateResult.NOT_STARTED)
    val leftState = SafeMediatorLiveData(FirmwareUpdateState.NOT_NEEDED)
    val rightState = SafeMediatorLiveData(FirmwareUpdateState.NOT_NEEDED)
    
    /**
     * Unlike resumeUpdate and updateOutdatedDevices, this does not call registerListener, so
     * callbacks go to whatever callback the manager already holds.
     */
    fun startUpdate() {
        firmwareUpdateManager.retryTimedOutSessions()
    }
    
    fun resumeUpdate() {
        registerListener()
        // Each registry topic is looked up as a device address, and mapNotNull drops any topic
        // that no longer resolves to a device.
        firmwareUpdateManager.resumeFirmwareUpdateForDevices(modeDetectionListener.topics.mapNotNull { dorneviaSdk.deviceService.getDeviceByAddress(it) })
    }
    
    /**
     * True when the manager still has active sessions or the registry still holds topics, which
     * resumeUpdate can pick up.
     */
    fun canResume() = firmwareUpdateManager.hasActiveSessions || modeDetectionListener.topics.isNotEmpty()

    fun updateOutdatedDevices(): Boolean {
        registerListener()
        
        // only enabled devices whose firmware is older than the configured one
        val devices = dorneviaSdk.deviceService
            .allDevices
            .filter { device -> 
                device.firmwareVersion?.let { version -> version.compareTo(firmwareConfiguration.version) == -1 } ?: false
                        && device.isEnabled }

        // A device with a null firmware version never qualifies, and only a compareTo result of
        // exactly -1 counts as older; when nothing qualifies, no update starts and the method
        // returns false.
        if (devices.isEmpty()) return false

        firmwareUpdateManager.startUpdateForDevices(devices.map { it.deviceId })
        
        trackDevices(devices)
        
        return true
    }
    
    override fun onProgressChanged(side: Side, deviceId: String, progress: Double) {
        if (side == Side.LEFT) {
            leftProgress.postValue(progress.toInt())
        } else {
            rightProgress.postValue(progress.toInt())
        }
    }

    override fun onError(side: Side, deviceId: String, firmwareError: OtaError) {
        postSideState(side, FirmwareUpdateState.ERROR)
        // Side errors are tracked as retryable under the error's type, while fatal errors are
        // tracked under the fixed label unknown.
        trackEvent(firmwareError.type, "error_retry")
    }

    /**
     * Only a device id arrives here, so the side comes from the device the service finds at that
     * address.
     */
    override fun onTerminateUpdatingDevice(deviceId: String) {
        val device = dorneviaSdk.deviceService.getDeviceByAddress(deviceId)
        val side = device.side
        postSideState(side, FirmwareUpdateState.TERMINATED)
    }

    override fun onFatalError(side: Side, deviceId: String) {
        state.postValue(FirmwareUpdateResult.FATAL_ERROR)
        trackEvent("unknown", "error_fail")
    }

    override fun onFirmwareUpdateStarted(side: Side, deviceId: String) {
        postSideState(side, FirmwareUpdateState.STARTED)
        // Only the first side to start moves the overall result from NOT_STARTED to STARTED; a
        // later start for the other side leaves it as it is.
        if (state.value == FirmwareUpdateResult.NOT_STARTED) {
            state.postValue(FirmwareUpdateResult.STARTED)
        }
    }

    override fun onFirmwareUpdateCompleted() {
        state.postValue(FirmwareUpdateResult.SUCCESS)
    }

    override fun onNoHearingAidConnected() {
        state.postValue(FirmwareUpdateResult.NO_CONNECTED_HEARING_AIDS)
    }

    override fun onRequestOtaMode(side: Side, deviceId: String) {
        postSideState(side, FirmwareUpdateState.REQUEST_OTA_MODE)
    }

    override fun onTimeOut(side: Side, deviceId: String) {
        postSideState(side, FirmwareUpdateState.TIMEOUT)
    }

    /**
     * Side.LEFT goes to leftState; any other side, BOTH included, goes to rightState.
     */
    private fun postSideState(side: Side, state: FirmwareUpdateState) {
        if (side == Side.LEFT) leftState.postValue(state) else rightState.postValue(state)
    }

    /**
     * Looked up from the SDK on every access rather than stored.
     */
    val firmwareUpdateManager: FirmwareUpdateManager
        get() = dorneviaSdk.firmwareUpdateManger

    val modeDetectionListener: SubscriptionRegistry
        get() = dorneviaSdk.modeDetectionListener

    /**
     * Must run before an update starts or resumes so that the manager's callbacks reach this
     * object.
     */
    private fun registerListener() {
        firmwareUpdateManager.setCallbacks(this)
    }
    
    private fun trackEvent(error: String, action: String) {
        trackerManager.trackFirmwareUpdateFailed(error, action)
    }
    
    private fun trackDevices(devices: List<HaDevice>) {
        for (device in devices) {
            trackerManager.trackFirmwareVersions(device.side, device.firmwareVersion.versionString)
        }
    }
}
