package com.dornevia.android.pa.interactivepersonalization.tagging

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import common.lifecycle.event.SingleLiveEvent
import com.dornevia.android.pa.feedback2.FeedbackLogger
import com.dornevia.android.pa.fixme.FixMeRepository
import com.dornevia.android.pa.fixme.model.FixMeTag
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.hearing.util.AndroidResourceResolver
import com.dornevia.android.pa.views.routing.TaggingRouter
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.storage.models.IpTag
import com.dornevia.magnify.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Holds one environment and a set of activities; activities stay enabled only while fewer than two
 * are selected, or while already selected.
 */
internal class SslTaggingViewModel(
    private val fixMeInteractor: FixMeRepository,
    private val resourceResolver: AndroidResourceResolver,
    private val router: TaggingRouter,
    coroutineProvider: ScopeProvider,
    private val networkLogger: FeedbackLogger,
    private val momentTrackerManager: AnalyticsTracker,
    private val returnToCaller: Boolean
) : BaseViewModel(coroutineProvider, fixMeInteractor.getSdkInteractor()) {

    val buttonStates = MutableLiveData<Pair<Boolean, Boolean>>(false to true)
    val filterStates = MutableLiveData<Pair<Boolean, Boolean>>(false to false)
    val environmentsLiveData = MutableLiveData<List<Tag>>()
    val activitiesLiveData = MutableLiveData<List<Tag>>()

    /**
     * Emits a bundle holding the selected tag when the result goes back to the calling screen.
     */
    val finishWithResult = SingleLiveEvent<Bundle>()

    private val selectedActivities = mutableSetOf<String>()
    private var selectedEnvironment = ""
    private var sections = listOf<FixMeTag>()

    val activityResultCallback = ActivityResultCallback<Pair<Boolean, Intent?>?> { result ->
        when {
            // A null result is handled like a negative one that carries no data.
            result == null -> router.finishWithNegativeResult(null)
            result.first -> router.finishWithPositiveResult(result.second)
            else -> router.finishWithNegativeResult(result.second)
        }
    }

    override fun compute(): TaggingRouter = router

    /**
     * Item is selectable if there are less than two items selected OR this item is already selected.
     * Item is disabled after two selections are made. Item is enabled once the selection is back to one.
     */
    private fun isAllowed(tag: Tag) = selectedActivities.size < 2 && tag.selected.not() || tag.selected

    private fun isSelected(key: String) = selectedActivities.contains(key)

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun loadTags() {
        viewModelScope.launch {
            val startTime = System.currentTimeMillis()
            // This local list shadows the sections field, which fetchSections fills as a side
            // effect for buildActivities.
            val sections = fetchSections().sortActivities()
            val delta = System.currentTimeMillis() - startTime
            /**
             * Show progress bar for a minimum of 550ms to make it visible
             */
            val delay = MIN_LOADING_TIME_MS - delta
            // For example, a 200 ms fetch waits 350 ms more; a fetch over 550 ms gives a negative
            // delay and posts at once.
            if (delay > NO_DELAY) delay(delay)

            environmentsLiveData.postValue(sections)
        }
    }

    /**
     * Sample data that are present as a fallback mechanism in case the backend request fails or times out.
     */
    private fun loadEnvironments() = resourceResolver.getStringArray(R.array.environments_ids_array).map {
        Tag(it, resolveLabel(it))
    }

    private fun loadActivities() = resourceResolver.getStringArray(R.array.actions_ids_array).map {
        Tag(it, resolveLabel(it))
    }


    private fun resolveLabel(it: String) = resourceResolver.getStringByName(it)

    /**
     * Fetches the tag sections, falling back to the bundled lists when the request fails or times out.
     */
    private suspend fun fetchSections(): List<Tag> {
        return try {
            withContext(coroutineProvider.ioContext) {
                // Both a failed request and the 2 s timeout throw here, so either one lands in the
                // catch below.
                withTimeout(FETCH_TIMEOUT_MS) {
                    // Stored before the empty check, so an empty response leaves the field empty
                    // and buildActivities then builds the bundled activities.
                    sections = fixMeInteractor.fetchTags().orEmpty()

                    // Sends an empty response down the same fallback path as a failure.
                    if (sections.isEmpty()) {
                        throw IllegalStateException()
                    }

                    networkLogger.logTags(sections)

                    momentTrackerManager.fixMeTaggingResponse()

                    sections.map {
                        Tag(it.environment, resolveLabel(it.environment))
                    }
                }
            }
        } catch (ex: Exception) {
            networkLogger.saveFixMeData(null)

            withContext(coroutineProvider.ioContext) {
                momentTrackerManager.trackError(ex)

                // Fallback activities are posted directly, for the list shown before an
                // environment is chosen.
                activitiesLiveData.postValue(loadActivities().sortActivities())
                loadEnvironments().sortActivities()
            }
        }
    }

    private fun buildActivities() {
        // Rebuilds only with a chosen environment: its activities from the fetched sections, or
        // the bundled ones when the server sent none; an environment not in sections leaves the
        // current list unchanged.
        if (selectedEnvironment.isNotEmpty()) {
            val activities = if (sections.isEmpty()) loadActivities().map { it.key }
            else sections.find { it.environment == selectedEnvironment }?.activities
            val items = activities?.map {
                Tag(it, resolveLabel(it)).apply {
                    selected = isSelected(key)
                    enabled = isAllowed(this)
                }
            }?.sortActivities()

            items?.let { activitiesLiveData.value = it }
        }
    }

    fun toggleActivity(key: String) {
        if (selectedActivities.contains(key)) {
            selectedActivities.remove(key)
        } else {
            selectedActivities.add(key)
        }

        /**
         * Update selection and enabled states
         */
        activitiesLiveData.value?.let {
            it.forEach { item ->
                item.selected = isSelected(item.key)
                item.enabled = isAllowed(item)
            }

            // Items are changed in place, so the same list is set again to notify observers.
            activitiesLiveData.value = it
        }
    }

    fun submitSelection() {
        val tag = IpTag(selectedEnvironment, selectedActivities.toList())

        if (returnToCaller) {
            finishWithResult.postValue(bundleOf("ip_tag" to tag))
        } else {
            router.navigateToTagging(tag)
        }
    }

    fun setEnvironment(key: String) {
        /**
         * Unselect env tag once it's selected & clicked 
         */
        selectedEnvironment = if (selectedEnvironment.isNotEmpty()) "" else key

        filterStates.postValue(selectedEnvironment.isNotEmpty() to true)
        buttonStates.postValue(selectedEnvironment.isNotEmpty() to selectedEnvironment.isNotEmpty())

        environmentsLiveData.value?.let {
            it.forEach { item ->
                val wasSelected = item.selected
                item.selected = selectedEnvironment == item.key
                // Once an environment is chosen, every other one is disabled.
                item.enabled = selectedEnvironment.isEmpty() || item.selected
                // Only the item that was just deselected is marked expanded.
                item.expanded = wasSelected && item.selected.not()
            }

            // Activities are rebuilt before the environment list is emitted again.
            buildActivities()
            environmentsLiveData.value = it
        }
    }

    private fun List<Tag>.sortActivities() = sortedWith(OtherLastComparator)

    companion object {
        private const val NO_DELAY = 0x0

        private const val FETCH_TIMEOUT_MS = 2000L

        private const val MIN_LOADING_TIME_MS = 550L
    }

    override fun onProgramSelectedChanged(oldProgram: HaDeviceProgram?, newProgram: HaDeviceProgram) {
        // Any program change ends tagging with a program_change flag, whatever the current
        // selection is.
        router.finishMySound(bundleOf("program_change" to true))
    }
}
