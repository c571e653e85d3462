/*
 * Keeps one hearing-aid controller and one firmware listener active at a time and swaps them
 * between a demo pair and a mission pair. Injection through the SDK component fills the lateinit
 * fields, so injectMissionMode must run before any swap reads them. Each transition follows the
 * same order: initialize and close the current controller, re-inject or set the shared
 * demoSpecification flag, swap both active fields, check isConnected, and clear the new active
 * controller through shutdownActiveDevice. exitDemoModeIfNeeded also stops the pairing manager
 * when a controller is already set.
 */
package com.dornevia.android.sdk

import android.annotation.SuppressLint
import com.dornevia.android.sdk.app.BaseSdkApplication
import com.dornevia.android.sdk.app.di.SdkComponent2
import com.dornevia.android.sdk.ble2.GlobalStateHolder
import com.dornevia.android.sdk.control.HearingAidController
import com.dornevia.android.sdk.pairing.device.bonding.InAppPairingController
import com.dornevia.android.sdk.prefs.EmulatorDetector
import com.dornevia.android.sdk.ble3.FirmwareStateListener

@SuppressLint("FieldSiteTargetOnQualifierAnnotation")
class DemoModeSwitcher(
    private val dorneviaSdkApplication: BaseSdkApplication,
    private val demoSpecification: DemoSpecification
) : ModeSwitcher {

    /**
     * Reading any of these lateinit fields before it is assigned throws
     * UninitializedPropertyAccessException; this class never assigns the demo and mission fields
     * itself.
     */
    override lateinit var activeDeviceService: HearingAidController
    lateinit var demoModeDeviceService: HearingAidController
    lateinit var missionModeDeviceService: HearingAidController

    override lateinit var activeTs3DeviceService: FirmwareStateListener

    lateinit var missionModeTs3BoxDeviceService: FirmwareStateListener
    lateinit var demoModeTs3BoxDeviceService: FirmwareStateListener

    override lateinit var activeInAppPairingManager: InAppPairingController

    override fun shutdownActiveDevice() {
        activeDeviceService.clear()
    }

    /**
     * Re-injects first, which makes the mission controller active, and then overrides both active
     * fields with the demo instances.
     */
    override fun enterDemoMode() {

        activeDeviceService.apply {
            initialize()
            close()
        }
        injectMissionMode()

        // Set demo artifacts
        demoSpecification.isDemoMode = true
        activeDeviceService = demoModeDeviceService
        activeTs3DeviceService = demoModeTs3BoxDeviceService

        // Throws IllegalStateException with this message when the demo controller reports
        // isConnected false.
        check(activeDeviceService.isConnected) {
            "activeDeviceService.isDemoMode must return true when enterDemoMode() is called"
        }

        shutdownActiveDevice()
    }

    /**
     * Does not change demoSpecification.isDemoMode or activeTs3DeviceService.
     */
    override fun exitDemoModeIfNeeded() {
        // Guard for calls made before any injection: closing and stopping pairing are skipped, but
        // injection still runs.
        if (::activeDeviceService.isInitialized) {
            activeDeviceService.apply {
                initialize()
                close()
            }
            activeInAppPairingManager.stop()
        }

        injectMissionMode()

        shutdownActiveDevice()
    }

    override fun exitDemoMode() {
        // Returns early outside demo mode, so no controller is closed and nothing is swapped.
        if (!demoSpecification.isDemoMode) return

        demoSpecification.isDemoMode = false
        activeDeviceService.apply {
            initialize()
            close()
        }

        activeDeviceService = missionModeDeviceService
        activeTs3DeviceService = missionModeTs3BoxDeviceService

        // Throws IllegalStateException when the mission controller reports isConnected true.
        check(!activeDeviceService.isConnected) { "currentDeviceService.isDemoMode must return false when exitDemoMode() is called" }

        shutdownActiveDevice()
    }

    /**
     * When the application has no component, nothing is injected and the active controller stays
     * as it was.
     */
    fun injectMissionMode() {
        dorneviaSdkApplication.dorneviaSdkComponent?.let {
            it.inject(this)
            activeDeviceService = missionModeDeviceService
        }
    }

    /**
     * A member extension, so it can only be called inside this class; emulator builds or emulator
     * hardware take the global-state injector path.
     */
    fun SdkComponent2.inject(modeSwitcher: DemoModeSwitcher) {
        if (!EmulatorDetector.isEmulatorBuild() && !EmulatorDetector.isEmulatorHardware()) {
            getBrandConfiguration().inject(modeSwitcher)
        } else {
            // Emulators are injected through the injector built from the global state holder.
            injectWith(this, modeSwitcher)
        }
    }

    /**
     * When GlobalStateHolder has no instance, no injection takes place and no error is raised.
     */
    private fun injectWith(sdkComponent: SdkComponent2, modeSwitcher: DemoModeSwitcher) {
        GlobalStateHolder.getInstance()?.let {
            sdkComponent.getSdkInjectorBuilder().apply {
                setDependencies(it)
            }.build().apply {
                inject(modeSwitcher)
            }
        }
    }
}
