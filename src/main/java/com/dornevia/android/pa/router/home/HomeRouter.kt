/*
 * Declares the navigation requests of the home area and its More menu, extending the common router
 * contract. One default method applies a receiver lambda to a fresh Intent and passes the filled
 * intent to finishWithPositiveResult. Implementers must supply every other abstract request.
 */
package com.dornevia.android.pa.router.home

import android.content.Intent
import android.os.Bundle

import androidx.annotation.AnimRes

import androidx.annotation.IntRange

import com.dornevia.android.pa.router.BaseRouter
import com.dornevia.android.pa.ui.locationprimer.LocationPrimerSource
import com.dornevia.android.pa.ui.videoguide.VideoPreview

interface HomeRouter : BaseRouter {
    /** Finishes the current activity with RESULT_OK and the extras [result] puts in its intent. */
    fun finishActivityWithResult(result: Intent.() -> Unit) = finishWithPositiveResult(Intent().apply(result))

    /** Finishes the current activity; the activity plays [exitAnimation] as it closes. */
    fun finishCurrentActivity(@AnimRes exitAnimation: Int) = finishCurrentActivity()

    fun closeVideoScreen()
    fun navigateToVideoGuide()
    fun navigateToVideoPreview(videoPreview: VideoPreview)
    fun navigateToAppearance()
    fun navigateToSslLearnMore()
    fun navigateToTvDetails()
    fun navigateToTvUpdate(bundle: Bundle)
    fun navigateToDevOptions()
    fun navigateToChooserIntent(intent: Intent)
    fun navigateToSoundScreen()
    fun navigateToAbout()
    fun navigateToFindMyHA()
    fun navigateToFaq()
    fun navigateToConnectionGuide()
    fun navigateToInAppPairingFromMoreMenu()
    /**
     * The IntRange annotation lets lint flag constant arguments outside -1 to 1. Nothing checks
     * the value at runtime.
     */
    fun navigateToInAppPairingFromConnectionDialog(@IntRange(
        from = -1L,
        to = 1L,
    ) pairingStatus: Int)

    /**
     * The source decides which graph action the implementation uses to leave the location primer.
     */
    fun navigateBackFromLocationPrimer(navigateTo: LocationPrimerSource)
    fun navigateToMyData(alertForConsentNeedToBeShown: Boolean)
    fun navigateToSaveProgram(programName: String = "")
    fun navigateToAddLocation(programKey: Int)
    fun navigateToLocationPrimerFromAddLocation()
    fun navigateToLocationPrimerFromFindMyHa()
}
