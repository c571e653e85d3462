/*
 * Implements firmware-update navigation by posting directions events built from GlobalDirections
 * rather than from a fragment's own directions class. Each navigation call only posts an event and
 * returns. Pairing success is first recorded under the firmware-update progress analytics screen,
 * then handed to the base class.
 */
package com.dornevia.android.pa.router.firmware_update

import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.patientapp.GlobalDirections
import com.dornevia.android.pa.router.BaseRouterImpl
import com.dornevia.android.pa.router.NavEvent
import com.dornevia.android.pa.router.inapppairing.InAppPairingRouter
import com.dornevia.magnify.R

class FirmwareUpdaterRouterImpl(private val trackerManager: AnalyticsTracker) : BaseRouterImpl(), FirmwareUpdaterRouter{

    override fun navigateToFirmwareUpdaterInProgressScreen() {
        navEventLiveData.postValue(NavEvent.DirectionsNavEvent(GlobalDirections.firmwareUpdate(), null))
    }

    override fun navigateToFirmwareUpdateGooglePlay() {
        navEventLiveData.postValue(NavEvent.DirectionsNavEvent(GlobalDirections.firmwareUpdateGooglePlay(), null))
    }

    override fun navigateToLocationScreen() {
        navEventLiveData.postValue(NavEvent.DirectionsNavEvent(GlobalDirections.firmwareUpdateLocationPrimer(), null))
    }

    override fun navigateToSomethingWentWrong() {
        navEventLiveData.postValue(NavEvent.DirectionsNavEvent(GlobalDirections.somethingWentWrong(), null))
    }

    override fun startSuccessPairingScreen(isNewPairing: Boolean) {
        // The tracking call comes before super, so success is reported under the firmware-update
        // screen before the base success handling starts.
        InAppPairingRouter.trackInAppPairingSuccess(
            trackerManager,
            R.string.firmware_update_progress_screen_analytic,
            isNewPairing
        )
        super.startSuccessPairingScreen(isNewPairing)
    }
}
