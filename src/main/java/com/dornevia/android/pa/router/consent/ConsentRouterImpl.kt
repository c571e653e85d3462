/*
 * Adds one behaviour to the base router. When pairing succeeds in the consent flow, it records
 * success under the consent-flow analytics screen and then leaves the rest to the base
 * implementation.
 */
package com.dornevia.android.pa.router.consent

import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.router.BaseRouterImpl
import com.dornevia.android.pa.router.inapppairing.InAppPairingRouter
import com.dornevia.magnify.R

class ConsentRouterImpl(private val trackerManager: AnalyticsTracker) : BaseRouterImpl(), ConsentRouter {
    override fun startSuccessPairingScreen(isNewPairing: Boolean) {
        InAppPairingRouter.trackInAppPairingSuccess(
            trackerManager,
            R.string.consent_flow_screen_analytic,
            isNewPairing
        )
        super.startSuccessPairingScreen(isNewPairing)
    }
}
