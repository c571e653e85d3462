package com.dornevia.android.pa.ui.fcg.videosandinstructions

import com.dornevia.android.pa.layoutengine.models.FcgAction
import com.dornevia.android.pa.layoutengine.models.FcgScreen
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.pa.ui.fcg.g.FcgRouter
import com.dornevia.android.hearing.util.ResourceProvider
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.connection2.BinauralConnectionState

/**
 * Turns actions from the rendered screen items into router calls and analytics events, and sends
 * the user to the connection screen when the connection state becomes DISCONNECTED. The fragment
 * assigns activeScreen and savedState in onViewCreated, and both are read only when actions
 * arrive. compute returns the router, which the fragment also passes to startObservingRouting.
 */
class VideosAndInstructionViewModel(
    dorneviaSdkInteractor: DorneviaSdkInteractor,
    private val router: FcgRouter,
    coroutineProvider: ScopeProvider,
    private val trackerManager: AnalyticsTracker,
    private val resourceResolver: ResourceProvider
) : BaseViewModel(coroutineProvider, dorneviaSdkInteractor) {

    /**
     * Read once on first access, so later changes to savedState are not seen, and a null
     * savedState at that moment throws.
     */
    private val screenResourceId by lazy { savedState!!.getInt("fcgScreenResourceId") }
    lateinit var activeScreen: FcgScreen

    fun onActionPerformed(action: FcgAction) {
        when (action) {
            is FcgAction.Navigate -> {
                compute().recreateVideosAndInstructions(activeScreen, action.nextScreen, screenResourceId)
            }
            is FcgAction.Video -> {
                compute().showVideoPreview(action.videoPreview, screenResourceId)
                // Tracks the resource name of the played video, not its numeric id.
                trackerManager.trackVideoFcgPlayed(resourceResolver.getResourceName(action.videoPreview.videoResId))
            }
            is FcgAction.Analytics -> {
                trackerManager.trackWasItHelpfulFeedback(
                    activeScreen.pageId.analyticsKey,
                    action.keys,
                )
            }
            else -> {
                // NA
            }
        }
    }

    override fun compute() =
        router

    /**
     * Only DISCONNECTED is handled here, and every other state falls through to the base handling.
     */
    override fun onConnectionStateChanged(connState: BinauralConnectionState) {
        when (connState) {
            BinauralConnectionState.DISCONNECTED -> compute().startConnectionScreen()
            else -> super.onConnectionStateChanged(connState)
        }
    }
}
