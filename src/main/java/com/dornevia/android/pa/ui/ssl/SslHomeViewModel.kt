/*
 * Backs the sound-sense home screen. Program changes and lifecycle callbacks recompute whether
 * sound-sense is enabled for the selected program and user, and post the result to sslActiveState
 * only when it changes. ON_CREATE picks the header image. ON_START refreshes the selected program
 * before reading that state and the program level. Clicks become one-shot events, with
 * onActionClicked choosing its event by that level, and results from SslActivity arrive through
 * activityResultCallback.
 */
package com.dornevia.android.pa.ui.ssl

import android.app.Activity
import androidx.activity.result.ActivityResultCallback
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import common.lifecycle.event.SingleLiveEvent
import com.dornevia.android.hearing.util.nonNull
import com.dornevia.android.pa.observable.base.postIfDiffer
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.router.home.HomeRouter
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.pa.ui.base.postUnit
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.prefs.ssl.isSslEnabled
import com.dornevia.magnify.R
import kotlinx.coroutines.launch

/**
 * [SslHomeViewModel] is responsible for updating the view and processing the button click events
 * from its parent fragment.
 */
class SslHomeViewModel(
  dorneviaSdkInteractor: DorneviaSdkInteractor,
  coroutineProvider: ScopeProvider,
  private val router: HomeRouter
) : BaseViewModel(coroutineProvider, dorneviaSdkInteractor), LifecycleObserver {

  /**
   * Stays 0 until the coroutine started in onStart stores the level, so clicks before then take
   * the status branch of onActionClicked.
   */
  private var programLevel = 0

  val activityResult = SingleLiveEvent<SslActivityResult>()
  /**
   * The map lambda posts to sslActiveState as a side effect and yields Unit. It runs only while
   * sslStatus has an active observer, which is after construction, so the later-declared
   * sslActiveState is initialized by then.
   */
  val sslStatus: LiveData<Unit> = bothEnabled.nonNull().map {
    sslActiveState.postIfDiffer(isSslActive())
  }

  val imageResource = SingleLiveEvent<Int>()

  /** Whether a sound-sense session can start on the selected program; the fragment shows the page for it. */
  val sslActiveState = MutableLiveData<Boolean>()

  val secondaryEvent = SingleLiveEvent<Unit>()
  val statusUpdate = SingleLiveEvent<Unit>()

  /**
   * A RESULT_OK result first posts a program change to the home tab. The result is forwarded
   * afterwards, whatever its code.
   */
  val activityResultCallback = ActivityResultCallback<SslActivityResult> { result ->
    if (result.resultCode == Activity.RESULT_OK) programChangeEvent.postValue(R.id.home_navigation)
    activityResult.postValue(result)
  }

  val dismissEvent = SingleLiveEvent<Unit>()

  override fun compute(): HomeRouter = router

  override fun onProgramSelectedChanged(
    oldProgram: HaDeviceProgram?,
    newProgram: HaDeviceProgram
  ) {
    sslActiveState.postIfDiffer(isSslActive())
    // Every program change also fires dismissEvent, even when the sound-sense state stays the
    // same.
    dismissEvent.postUnit()
  }

  /**
   * ASHA or special programs get statusUpdate, and all other programs get secondaryEvent.
   */
  private fun selectStatusEvent() = if (selectedProgram.isAshaOrSpecial()) {
    statusUpdate
  } else {
    secondaryEvent
  }

  private fun isSslActive(): Boolean {
    return isSslEnabled(selectedProgram, interactor.userId)
  }

  fun openLearnMore() {
    compute().navigateToSslLearnMore()
  }

  fun onActionClicked() {
    // For example, level 29 posts the status event, while a level of 30 or above posts
    // refreshEvent instead.
    if (programLevel < 30) selectStatusEvent().postUnit() else refreshEvent.postUnit()
  }

  @VisibleForTesting
  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  fun onCreate() {
    imageResource.postValue(
      when {
        selectedProgram.isTs3Program -> {
          R.drawable.ssl_new_program_tv
        }
        else -> {
          R.drawable.ssl_new_program
        }
      }
    )
  }

  @VisibleForTesting
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  fun onStart() = viewModelScope.launch {
    // invalidateSelectedProgram runs first, so both later reads of selectedProgram follow it.
    invalidateSelectedProgram()
    sslActiveState.postIfDiffer(isSslActive())
    // Assigned last in the coroutine, so any read of programLevel before the coroutine finishes
    // still sees the previous value.
    programLevel = interactor.getProgramLevel(selectedProgram.ppStack)
  }
}
