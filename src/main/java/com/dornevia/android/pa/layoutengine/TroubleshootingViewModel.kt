/*
 * Turns user interactions from rendered FCG items into effects. handleAction sends each FcgAction
 * to one of three places: the FcgRouter for navigation and video preview, the SDK interactor for a
 * new finetuning, or the analytics tracker. Navigate, ApplyFinetuning and Analytics read
 * activeScreen, and Navigate and Video read screenResourceId from the saved state, so both must be
 * available before those actions arrive. A disconnection reported to onConnectionStateChanged
 * sends the user to the connection screen.
 */
package com.dornevia.android.pa.layoutengine

import android.annotation.SuppressLint
import com.dornevia.android.pa.layoutengine.models.FcgAction
import com.dornevia.android.pa.layoutengine.models.FcgScreen
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.pa.ui.fcg.g.FcgRouter
import com.dornevia.android.hearing.util.ResourceProvider
import com.dornevia.android.hearing.util.ValueScaler
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.finetuning.Finetuning

/**
 * View model for the Troubleshooting section.
 * Handles the actions coming from the FCG layout engine: navigation, applying a finetuning,
 * playing a video and "was it helpful" feedback.
 */
@SuppressLint("CheckResult")
class TroubleshootingViewModel(
    dorneviaSdkInteractor: DorneviaSdkInteractor,
    private val router: FcgRouter,
    coroutineProvider: ScopeProvider,
    private val trackerManager: AnalyticsTracker,
    private val resourceResolver: ResourceProvider
) : BaseViewModel(coroutineProvider, dorneviaSdkInteractor) {

    /**
     * Read once from savedState under FCG_SCREEN_RESOURCE_ID on first use and then cached; the !!
     * throws if savedState is still null at that moment.
     */
    private val screenResourceId by lazy { savedState!!.getInt(FCG_SCREEN_RESOURCE_ID) }
    /**
     * Must be assigned before Navigate, ApplyFinetuning or Analytics actions are handled, or
     * reading it throws UninitializedPropertyAccessException.
     */
    lateinit var activeScreen: FcgScreen

    override fun compute(): FcgRouter {
        return router
    }

    fun goBack() {
        compute().popBackToMyGuide()
    }

    fun handleAction(action: FcgAction) {
        when (action) {

            is FcgAction.Navigate -> {
                compute().showTroubleshoot(activeScreen, action.nextScreen, screenResourceId)
            }
            is FcgAction.ApplyFinetuning -> {
                // The interactor receives the values after ValueScaler.doubleValues, while the
                // tracker on the next line is given the unscaled action.finetuning.
                interactor.finetuning = Finetuning(ValueScaler.doubleValues(action.finetuning))
                trackerManager.trackEqualizerApplied(activeScreen.pageId.analyticsKey, action.finetuning)
            }
            is FcgAction.Video -> {
                compute().showVideoPreview(action.videoPreview, screenResourceId)
                // The tracked value is the resource name looked up from videoResId, not the
                // numeric id.
                val videoName = resourceResolver.getResourceName(action.videoPreview.videoResId)
                trackerManager.trackVideoFcgPlayed(videoName)
            }
            is FcgAction.Analytics -> {
                val mainPage = activeScreen.pageId.analyticsKey
                trackerManager.trackWasItHelpfulFeedback(mainPage, action.keys)
            }
            else -> Unit
        }
    }

    /**
     * Opens the connection screen on disconnection, other states are handled by the base class
     */
    override fun onConnectionStateChanged(connState: BinauralConnectionState) {
        when (connState) {
            // Handled here without calling super, so the base class does not see DISCONNECTED.
            BinauralConnectionState.DISCONNECTED -> compute().startConnectionScreen()
            else -> super.onConnectionStateChanged(connState)
        }
    }

    companion object {
        /**
         * Key of the int argument read lazily by screenResourceId.
         */
        const val FCG_SCREEN_RESOURCE_ID: String = "fcgScreenResourceId"
    }
}
