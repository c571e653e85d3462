package com.dornevia.android.sdk

import com.dornevia.android.sdk.ble3.FirmwareStateListener
import com.dornevia.android.sdk.control.HearingAidController
import com.dornevia.android.sdk.pairing.device.bonding.InAppPairingController

/** Swaps the SDK between the user's own hearing aids (mission mode) and the demo hearing aids. */
interface ModeSwitcher {
    val activeDeviceService: HearingAidController
    val activeTs3DeviceService: FirmwareStateListener
    val activeInAppPairingManager: InAppPairingController

    /** Starts the active hearing-aid service. */
    fun shutdownActiveDevice()

    fun enterDemoMode()

    fun exitDemoMode()

    fun exitDemoModeIfNeeded()
}
