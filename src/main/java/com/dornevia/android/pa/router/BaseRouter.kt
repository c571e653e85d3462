package com.dornevia.android.pa.router

import android.content.Intent
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import com.dornevia.android.pa.pafirmwareupdate.states.FirmwareUpdateStartDestination

/**
 * What every screen's router offers: the ways into the app's activities and the legal documents,
 * and the ways back out. A router posts each move as a [NavEvent]; the screen observing it carries
 * the move out.
 */
interface BaseRouter {
    val navEventLiveData: MutableLiveData<NavEvent>

    /** The screen the router was last seen on; a router sets it itself or its observer does. */
    var currentDestination: RouterDestination

    /** Searching for and connecting the hearing aids; everything before it is closed. */
    fun startConnectionScreen()

    /** [clearTask] closes everything before it, else an open home screen comes back to the front. */
    fun startHomeScreen(clearTask: Boolean = false)

    fun startConsentScreen()

    fun startFirmwareUpdaterScreen(destination: FirmwareUpdateStartDestination)

    fun startSuccessPairingScreen(isNewPairing: Boolean)

    /** After a new pairing home is reached through the pairing success screen, otherwise directly. */
    fun navigateToProperHomeNavigationFlow(isNewPairing: Boolean)

    /** The legal documents open over the current screen; [fromScreen] names it for analytics. */
    fun navigateToPrivacyPolicy(@StringRes fromScreen: Int)

    fun navigateToTermsOfUseDialog(@StringRes fromScreen: Int)

    fun navigateToLicencesDialog(@StringRes fromScreen: Int)

    /** Opens the store page at [url]; the app stays open beneath it. */
    fun navigateToAppStore(url: String)

    fun finishWithPositiveResult(intent: Intent?)

    fun finishWithNegativeResult(intent: Intent?)

    fun finishCurrentActivity()

    /** Back to the previous screen of the navigation graph. */
    fun navigateBack()
}
