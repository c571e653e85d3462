/*
 * Supplies the video guides for the connected master device's model and turns a selection into
 * navigation plus tracking. The lazy map is resolved at construction and looked up once by model
 * code, and a missing entry makes construction fail. As a lifecycle observer, it reads saved state
 * on start and signals whether the troubleshooting screen should show. A disconnect sends the user
 * to the connection screen instead of going to the base handling.
 */
package com.dornevia.android.pa.ui.videoguide

import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.liveData
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.router.home.HomeRouter
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.magnify.R
import common.content.video.model.VideoGuide
import common.lifecycle.event.SingleLiveEvent
import dagger.Lazy

class VideoGuidesViewModel(
    dorneviaSdkInteractor: DorneviaSdkInteractor,
    private val router: HomeRouter,
    coroutineProvider: ScopeProvider,
    videoGuidesMap: Lazy<Map<Int, List<VideoGuide>>>,
    private val trackerManager: AnalyticsTracker
) : BaseViewModel(coroutineProvider, dorneviaSdkInteractor),
    LifecycleObserver {

    /**
     * The error() call throws IllegalStateException when the model code has no entry.
     */
    private val guides = videoGuidesMap.get()[dorneviaSdkInteractor.masterDevice.modelCode]
        ?: error("Video Guide Map should always return non null entry.")

    /**
     * Emits the list resolved above, so observers never see a lookup in progress.
     */
    val guidesLiveData: LiveData<List<VideoGuide>> = liveData {
        emit(guides)
    }

    val showTroubleshooting = SingleLiveEvent<Boolean>()

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        savedState?.let {
            // Posts true only when the saved screen id equals the troubleshooting id. Without
            // saved state, nothing is posted.
            showTroubleshooting.postValue(it.getInt("fcgScreenResourceId") == R.id.fcg_troubleshooting)
        }
    }

    override fun onConnectionStateChanged(connState: BinauralConnectionState) {
        if (connState == BinauralConnectionState.DISCONNECTED) {
            compute().startConnectionScreen()
        } else {
            super.onConnectionStateChanged(connState)
        }
    }

    override fun compute(): HomeRouter = router

    fun onVideoSelected(position: Int) {
        // The position comes from a list click and indexes the same list the adapter displays; a
        // stale or out-of-range index throws.
        guides[position].let {
            compute().navigateToVideoPreview(VideoPreview(it.videoResId, it.title))
            trackerManager.trackVideoGuidePlayed(it.id)
        }
    }

    /**
     * Closes the video screen.
     */
    @Suppress("unused", "FunctionName")
    fun closeVideoScreen2() {
        compute().closeVideoScreen()
    }

}
