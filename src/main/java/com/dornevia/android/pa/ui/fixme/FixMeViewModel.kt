package com.dornevia.android.pa.ui.fixme

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.fixme.FixMePreviewTimeCalculator
import com.dornevia.android.pa.fixme.FixMeRepository
import com.dornevia.android.pa.fixme.model.FixMeTag
import com.dornevia.android.pa.feedback2.FeedbackLogger
import com.dornevia.android.pa.data.remote.interceptors.ApiException
import com.dornevia.android.pa.router.fixme.FixMeRouter
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.pa.ui.base.postUnit
import com.dornevia.android.pa.ui.home.HomeItemAction
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.finetuning.Finetuning
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.hearigaids.data.models.PersonalProgramType
import com.dornevia.android.sdk.storage.models.FixMe
import com.dornevia.android.sdk.storage.models.IpTag
import com.dornevia.magnify.R
import common.lifecycle.event.SingleLiveEvent
import java.util.Arrays
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class FixMeViewModel(
  private val router: FixMeRouter,
  private val fixMeInteractor: FixMeRepository,
  coroutineProvider: ScopeProvider,
  private val networkLogger: FeedbackLogger,
  private val trackerManager: AnalyticsTracker,
  private val isPreview: Boolean = false,
  private val fixMePreviewTimeCalculator: FixMePreviewTimeCalculator
) : BaseViewModel(coroutineProvider, fixMeInteractor.getSdkInteractor()) {

  /**
   * Read by fetchFixMe, publishFixMeBundle and finishWithSavedIntent; reading it before assignment
   * throws, as lateinit does.
   */
  lateinit var ipTag: IpTag

  companion object {

    /**
     * Minimum loading time in milliseconds; the request timeout is the separate 4000 ms below.
     */
    private const val MIN_WAITING_TIME = 3000L
    private const val MAX_WAITING_TIME = 4000L
  }

  /**
   * Stays null if the first fetch fails with ApiException, and updateRecommendationState treats
   * null as having no internet.
   */
  var fixMe: FixMe? = null

  val fixMeData = MutableLiveData<FixMe>()
  val finishEvent = SingleLiveEvent<Unit>()
  val retryEvent = SingleLiveEvent<Unit>()

  val errorVisible = MutableLiveData<Boolean>()
  val errorTitle = MutableLiveData(R.string.default_value)
  val errorBody = MutableLiveData(R.string.default_value)

  val errorButtonVisible = MutableLiveData<Boolean>()

  val statusMessage = MutableLiveData<String>()
  /**
   * Read once at construction, before any preview changes the aids, so it can be restored by
   * saveAndClose and finishWithResult.
   */
  private val previousFinetuning: Finetuning = fixMeInteractor.getFineTuning()

  val intentResult: ActivityResultCallback<Intent?> = ActivityResultCallback {
    if (it != null) {
      finishWithSavedIntent(it)
    }
  }

  val programTypeEvent = SingleLiveEvent<Bundle>()

  val navigateEvent = SingleLiveEvent<Bundle>()

  override fun compute(): FixMeRouter = router

  val resultCallback = ActivityResultCallback<Pair<Boolean, Intent?>?> {
    finishWithResult(it)
  }

  /**
   * True only posts finishEvent and leaves closing to the observer; false finishes at once without
   * restoring previousFinetuning.
   */
  fun handleCloseRequest(showDialog: Boolean) {
    if (showDialog) {
      finishEvent.postUnit()
    } else {
      finishActivity()
    }
  }

  /**
   * TS3 programs map to PP_TYPE_TS3 and every other program to PP_TYPE_FIX_ME.
   */
  private fun getPersonalProgramType(): PersonalProgramType {
    return if (selectedProgram.isTs3Program) {
      PersonalProgramType.PP_TYPE_TS3
    } else {
      PersonalProgramType.PP_TYPE_FIX_ME
    }
  }

  private fun finishActivity() {
    router.finishCurrentActivity()
  }

  private fun showNoInternetError() {
    errorVisible.postValue(true)
    errorTitle.postValue(R.string.fixme_no_internet_title)
    errorBody.postValue(R.string.fixme_no_internet_body)
    errorButtonVisible.postValue(true)
  }

  val dismissDialogEvent = SingleLiveEvent<Unit>()

  /** Discarding the recommendations puts the fine-tuning from before back and closes the session. */
  fun onDiscardRecommendationDialog() = saveAndClose()

  fun cancelDiscardDialog() = dismissDialogEvent.postUnit()

  fun notifyRetry() {
    retryEvent.postUnit()
  }

  /**
   * The order matters: preview time is credited to the old selection before the id changes and the
   * timer resets. For example, if "a" is being previewed and position 1 has id "b", then "a" gets
   * the elapsed time, the selection becomes "b" and the timer restarts. A position outside
   * settings throws. The local previousFinetuning shadows the field and holds the newly chosen
   * setting.
   */
  fun selectSettingAt(position: Int) {
    fixMe?.let { fixMe ->
      val previousFinetuning = Finetuning((fixMe.settings[position].finetuning))
      fixMe.selection?.let {
        selectSetting(it)
      }
      fixMe.selection = fixMe.settings[position].id
      fixMePreviewTimeCalculator.resetPreviewTime()
      fixMeInteractor.setFineTuning(previousFinetuning)
      logSelectedSetting(previousFinetuning)
    }
  }

  /**
   * Clearing the selection keeps a later call from crediting the same preview time twice.
   */
  fun applySelection() {
    fixMe?.selection?.let { selectSetting(it) }
    fixMe?.selection = null
  }

  fun postFixMe() {
    fixMeData.postValue(fixMe)
  }

  fun launchLoad(): Job = viewModelScope.launch {
    val startTime = System.currentTimeMillis()
    fetchFixMe()
    ensureMinimumDelay(startTime)

    networkLogger.saveFixMeData(fixMe)
    navigateToRecommendations()
  }

  fun handleSelectionState() {
    // With only one of the two aids connected, the selection and timer are left untouched.
    when(getConnectionState()) {
      BinauralConnectionState.LEFT_OF_TWO,
      BinauralConnectionState.RIGHT_OF_TWO -> navigationEvent.postValue(HomeItemAction.UPDATE)
      else -> {
        // Unlike applySelection, this keeps the selection, so previewing continues after the time
        // is credited.
        fixMe?.selection?.let {
          selectSetting(it)
          fixMePreviewTimeCalculator.resetPreviewTime()
        }
        val additionalData = bundleOf(Data.KEY_PROGRAM_TYPE to getPersonalProgramType())
        programTypeEvent.postValue(additionalData)
      }
    }
  }

  /**
   * Restores the pre-session fine-tuning, credits and clears the selection, then finishes.
   */
  fun saveAndClose() {
    fixMeInteractor.setFineTuning(previousFinetuning)
    applySelection()
    finishActivity()
  }

  fun navigateToRecommendations() {
    router.navigateToFixMeRecommendationScreen(fixMe)
  }

  /**
   * Null posts the no-internet error with a retry button; an empty list posts no-recommendations
   * without a button.
   */
  fun updateRecommendationState() {
    fixMe?.let {
      if (it.settings.isEmpty()) {
        errorVisible.postValue(true)
        errorTitle.postValue(R.string.no_recommendations_found_title)
        errorBody.postValue(R.string.no_recommendations_found_body)
        errorButtonVisible.postValue(false)
      } else {
        errorVisible.postValue(false)
      }
    } ?: showNoInternetError()
  }

  fun publishFixMeBundle() {
    applySelection()
    navigateEvent.postValue(bundleOf(
      Data.KEY_IP_TAG to ipTag,
      Data.KEY_PREVIOUS_FINETUNING_STATE to previousFinetuning,
      Data.KEY_FIX_ME_DATA to (fixMe ?: FixMe())
    ))
  }

  fun navigateBack2() {
    router.navigateBack()
  }

  object Data {
    const val KEY_IP_TAG = "ip_tag"
    const val KEY_FIX_ME_DATA = "fix_me_data"
    const val KEY_PREVIOUS_FINETUNING_STATE = "previous_finetuning_state"
    const val KEY_PROGRAM_CHANGE = "program_change"
    const val KEY_PROGRAM_TYPE = "program_type"

    const val KEY_SAVED_FROM_SSL = "saved_from_ssl"
  }

  private fun selectSetting(selection: String) {
    fixMe?.let { fixMe ->
      val selectedSetting = fixMe.settings.first { it.id == selection }
      val previewTime = fixMePreviewTimeCalculator.calculatePreviewTime()
      // Time adds up across repeated previews of the same setting.
      selectedSetting.previewTime += previewTime
    } ?: throw IllegalStateException("Invalid Selection ID or Empty Settings")
  }

  private fun logSelectedSetting(finetuning: Finetuning) {

    // The status text is posted only in preview mode.
    if(isPreview) {
      statusMessage.postValue("Selected fixMe setting: ${Arrays.toString(finetuning.values)})")
    }
  }

  private fun finishWithResult(result: Pair<Boolean, Intent?>?) {
    // A missing result finishes as negative with no intent. Ending without a saved result puts
    // the fine-tuning from before the session back, as discarding does.
    if (result?.first != true) fixMeInteractor.setFineTuning(previousFinetuning)
    result?.let {
      if (it.first) {
        router.finishWithPositiveResult(it.second)
      } else {
        router.finishWithNegativeResult(it.second)
      }
    } ?: router.finishWithNegativeResult(null)
  }

  private suspend fun fetchFixMe() {
    try {
      withContext(coroutineProvider.ioContext) {
        withTimeout(MAX_WAITING_TIME) {
          val selectedProgram = selectedProgram
          val fixMeTag = FixMeTag(ipTag.environmentKey, ipTag.actionKeys)
          // isTs3Program and isAshaOrSpecial are read from the program captured at the start of
          // the request.
          selectedProgram.run {
            fixMeInteractor.sendRequest(fixMeTag, isTs3Program, isAshaOrSpecial())
          }.also { fixMe = it }
          // A null result is reported as 0 settings.
          trackerManager.fixMeDataLoaded(fixMe?.settings?.size ?: 0)
          "Success: $fixMe"
        }
      }
    } catch (e: Exception) {
      "Exception ${e.message}"
      withContext(coroutineProvider.ioContext) {
        if (e !is ApiException) {
          fixMe = FixMe(listOf())
        }
        trackerManager.fixMeDataLoaded(0, e)
      }
    }
  }

  /**
   * Adds the current data and the saved-from-SSL flag to the returned intent; the fine-tuning is
   * not restored on this path.
   */
  private fun finishWithSavedIntent(intent: Intent) {
    val bundle = bundleOf(
      Data.KEY_FIX_ME_DATA to fixMe,
      Data.KEY_IP_TAG to ipTag,
      Data.KEY_SAVED_FROM_SSL to true
    )
    intent.putExtras(bundle)
    router.finishWithPositiveResult(intent)
  }

  // Keeps the loading state visible for at least MIN_WAITING_TIME since startTime.
  private suspend fun ensureMinimumDelay(startTime: Long) {
    // If the fetch took 1200 ms, the delay is 1800 ms; at 3000 ms or more there is no wait.
    val elapsed = System.currentTimeMillis() - startTime
    if (elapsed < MIN_WAITING_TIME) delay(MIN_WAITING_TIME - elapsed)
  }

  /**
   * Any program change ends the session, whatever the old and new programs are.
   */
  override fun onProgramSelectedChanged(oldProgram: HaDeviceProgram?, newProgram: HaDeviceProgram) {
   router.finishMySound(bundleOf(Data.KEY_PROGRAM_CHANGE to true))
  }

}
