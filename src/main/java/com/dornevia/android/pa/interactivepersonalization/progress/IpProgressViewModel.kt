/*
 * Builds the progress screen state from one IpEngine taken from the supplier when the view model
 * is constructed. On the lifecycle ON_CREATE event, engineDone either switches the screen to its
 * save state or posts a step label and a progress text resource. updateProgress reports whether
 * the engine is finished through progressFinishedEvent, and the fragment turns that into a
 * fragment result. Every value is posted with postValue, so these methods can be called off the
 * main thread, and the views update on it.
 */
package com.dornevia.android.pa.interactivepersonalization.progress

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import common.lifecycle.event.SingleLiveEvent
import com.dornevia.android.gptoolbox.IpEngine
import com.dornevia.android.pa.interactivepersonalization.ipparent.IpEngineSupplier
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.hearing.util.ResourceProvider
import com.dornevia.android.pa.views.isNearHundred
import com.dornevia.android.pa.views.routing.Router
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.storage.models.IpTag
import com.dornevia.magnify.R

class IpProgressViewModel(
    dorneviaSdkInteractor: DorneviaSdkInteractor,
    coroutineProvider: ScopeProvider,
    private val router: Router,
    ipEngineProvider: IpEngineSupplier,
    private val resourceResolver: ResourceProvider,
    private val progressionThresholdProvider: ProgressionThresholdProvider
) : BaseViewModel(coroutineProvider, dorneviaSdkInteractor), LifecycleObserver {

    override fun compute() = router

    val progressFinishedEvent = SingleLiveEvent<Int>()
    val progressTextEvent = SingleLiveEvent<Int>()

    val progressLabel = MutableLiveData("")
    val buttonTextRes = MutableLiveData(R.string.general_next)
    val saveEnabled = MutableLiveData(false)

    /**
     * Fetched once, so every later progress and iteration read comes from this instance.
     */
    private val ipEngine: IpEngine = ipEngineProvider.get()

    fun updateProgress() {
        // Progress near hundred maps to 1 and anything else to 0; the fragment forwards this
        // number as NEXT_ACTION.
        val finished = if (ipEngine.progress.isNearHundred()) 1 else 0
        progressFinishedEvent.postValue(finished)
    }

    fun setIpTag(ipTag: IpTag) {
        // Not used
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun engineDone() {
        // Both branches check the same isNearHundred helper as updateProgress.
        if (ipEngine.progress.isNearHundred()) {
            buttonTextRes.postValue(R.string.general_save_as)
            saveEnabled.postValue(true)
        } else {
            val steps: String = resourceResolver.getString(R.string.ssl_progress_steps)
            // The label is the resource text, a space, and the iteration count; for example,
            // iterations 3 gives "<steps text> 3".
            progressLabel.postValue(String.format("%s %d", steps, ipEngine.iterations))
            when (ipEngine.iterations) {
                // The first iteration always shows the first text, whatever the progress is.
                1 -> {
                    progressTextEvent.postValue(R.string.ssl_progress_text1)
                }
                else -> {
                    // For example, progress 60.0 on iteration 2 resolves to ssl_progress_text3.
                    val resId = progressionThresholdProvider
                        .getTextRes(ipEngine.progress)
                    progressTextEvent.postValue(resId)
                }
            }
        }
    }
}
