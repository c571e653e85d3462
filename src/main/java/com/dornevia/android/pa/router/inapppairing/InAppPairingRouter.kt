/*
 * Declares the navigation steps of the in-app pairing flow: permissions, choosing the hearing-aid
 * type, turning the aids off and on, pairing, help dialogs and home. It also holds shared request
 * codes, bundle keys and a helper that reports pairing success to analytics.
 */
package com.dornevia.android.pa.router.inapppairing

import androidx.annotation.StringRes
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.router.BaseRouter
import com.dornevia.magnify.R
import kotlin.jvm.JvmStatic

interface InAppPairingRouter: BaseRouter {

    companion object {
        const val REQUEST_CODE_HOME = 1007
        const val REQUEST_ENABLE_BLUETOOTH = 1100

        const val NEW_PAIRING_KEY = "new_pairing"
        const val PAIRING_STATUS = "pairing_status"
        const val HA_VIDEO = "ha_video"

        @JvmStatic
        fun trackInAppPairingSuccess(trackerManager: AnalyticsTracker,
                                     @StringRes screenAnalytic: Int,
                                     allSuccessful:Boolean) {
            trackerManager.trackScreenChangeIds(
                screenAnalytic,
                if (allSuccessful)
                    R.string.inapp_pairing_all_successful_analytic
                else
                    R.string.inapp_pairing_one_successful_analytic
            )
        }
    }

    fun navigateToLocationPrimer()

    fun navigateToTurnHaOffOnHelpDialog(videoId: Int)

    fun navigateToAskForPermissionsScreen()

    fun navigateToHomeScreen()

    fun navigateToChooseHaTypeScreen()

    fun navigateToChooseHaTypeScreenWithoutAnimation()

    fun navigateToTurnHaOffOnScreen(haType: Int)

    fun navigateToTurnHaOffOnScreenFromNoHaScreen()

    fun navigateToPairingScreen()

    fun navigateToNoHAScreen()

    fun navigateToPairingHelpDialog()
}
