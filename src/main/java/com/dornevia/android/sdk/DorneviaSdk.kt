package com.dornevia.android.sdk

import android.content.BroadcastReceiver
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.dornevia.android.sdk.app.BaseSdkApplication
import com.dornevia.android.sdk.ble3.FirmwareStateListener
import com.dornevia.android.sdk.control.DeviceConfigSet
import com.dornevia.android.sdk.control.HearingAidController
import com.dornevia.android.sdk.devicehandling.SubscriptionRegistry
import com.dornevia.android.sdk.firmware.FirmwareHeader
import com.dornevia.android.sdk.firmware.FirmwareUpdateManager
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration
import com.dornevia.android.sdk.pairing.device.bonding.InAppPairingController

/**
 * The SDK as the app uses it: the active hearing-aid service (mission or demo), the broadcasts the
 * SDK sends about it, demo mode and the firmware updaters. The mode switcher is set up on first
 * use, once the application has built the SDK component.
 */
class DorneviaSdk private constructor(builder: Builder) {

    val application: BaseSdkApplication = builder.application
    val demoMode: DeviceConfigSet = checkNotNull(builder.demoMode)
    val acceptedModels: IntArray = checkNotNull(builder.acceptedModels)
    val brandConfiguration: ArrayList<HaBrandConfiguration> = checkNotNull(builder.brandConfiguration)
    val firmwareConfiguration: FirmwareHeader = checkNotNull(builder.firmwareConfiguration)
    private val demoModeSpecification: DemoSpecification = checkNotNull(builder.demoModeSpecification)

    private val modeSwitcher: DemoModeSwitcher by lazy {
        DemoModeSwitcher(application, demoModeSpecification).apply { exitDemoModeIfNeeded() }
    }

    /** The hearing aids in use: the mission mode ones, or the demo ones in demo mode. */
    val deviceService: HearingAidController get() = modeSwitcher.activeDeviceService

    /** The TV streamer's firmware updater of the active mode. */
    val firmwareUpdater: FirmwareStateListener get() = modeSwitcher.activeTs3DeviceService

    /** Scans for, bonds and unbonds the hearing aids of the active mode. */
    val inAppPairingManager: InAppPairingController get() = modeSwitcher.activeInAppPairingManager

    val firmwareUpdateManger: FirmwareUpdateManager get() = deviceService.firmwareUpdateManager

    val modeDetectionListener: SubscriptionRegistry get() = deviceService.session

    /** The SDK's state broadcasts (battery, volume, program, connection, ...) reach [receiver]. */
    fun registerReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        ContextCompat.registerReceiver(application, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    fun unregisterReceiver(receiver: BroadcastReceiver) {
        application.unregisterReceiver(receiver)
    }

    /** Demo mode on and off, and stopping and restarting the active hearing-aid service. */
    fun hearingAidService(): HearingAidService = HearingAidService()

    fun appData(): AppData = AppData()

    fun getConfiguration(): DemoSpecification = demoModeSpecification

    inner class HearingAidService {
        /** Switches to the demo hearing aids. */
        fun connect() = modeSwitcher.enterDemoMode()

        /** Back to the user's own hearing aids. */
        fun disconnect() = modeSwitcher.exitDemoMode()

        /** Connects the active mode's hearing aids (the connection screens' connect). */
        fun pause() = modeSwitcher.shutdownActiveDevice()

        /** Drops the connection and connects anew: a start or a new pairing shows what is connected now. */
        fun resume() {
            deviceService.initialize()
            modeSwitcher.shutdownActiveDevice()
        }
    }

    inner class AppData {
        /** Demo mode is on: the app shows the demo hearing aids and the exit-demo button. */
        val isServiceOnWithWarning: Boolean get() = demoModeSpecification.isDemoMode
    }

    class Builder(internal val application: BaseSdkApplication) {
        internal var demoMode: DeviceConfigSet? = null
        internal var acceptedModels: IntArray? = null
        internal var demoModeSpecification: DemoSpecification? = null
        internal var brandConfiguration: ArrayList<HaBrandConfiguration>? = null
        internal var firmwareConfiguration: FirmwareHeader? = null

        fun setDemoMode(demoMode: DeviceConfigSet) = apply { this.demoMode = demoMode }

        fun setAcceptedModels(acceptedModels: IntArray) = apply { this.acceptedModels = acceptedModels }

        fun setDemoModeSpecification(specification: DemoSpecification) = apply { demoModeSpecification = specification }

        fun setBrandConfiguration(brands: ArrayList<HaBrandConfiguration>) = apply { brandConfiguration = brands }

        fun setFirmwareConfiguration(header: FirmwareHeader) = apply { firmwareConfiguration = header }

        fun build(): DorneviaSdk = DorneviaSdk(this)
    }
}
