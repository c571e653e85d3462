/*
 * Drives the sound mixer screen: it turns the selected hearing-aid program into a title and an
 * enabled state, and turns a volume level into two bar fractions. Levels reach the fractions from
 * getLevelSource() through levelLiveData, from setVolumeLevel (which also sends the value to the
 * SDK interactor) and on resume. A program change runs three steps in order: volume update, level
 * posting, then title and enabled refresh. As a lifecycle observer it re-derives the fractions on
 * resume and reports the last level the user set on pause.
 */
package com.dornevia.android.pa.ui.soundmixer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.map
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.observable.base.SafeMediatorLiveData
import com.dornevia.android.pa.router.home.HomeRouter
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.connection2.TemplateProgramType
import com.dornevia.magnify.R

class SoundMixerViewModel(private val dorneviaSdkInteractor: DorneviaSdkInteractor,
                          private val router: HomeRouter,
                          coroutineProvider: ScopeProvider,
                          private val trackerManager: AnalyticsTracker)
    : BaseViewModel(coroutineProvider, dorneviaSdkInteractor), LifecycleObserver {
    val enabledLiveData = MutableLiveData(true)
    private val barTextColorLiveData = MutableLiveData(R.color.volume_meter_bar_text)
    val progressDrawableLiveData = MutableLiveData(R.drawable.sound_mixer_progress)
    /**
     * Left is (120 - level) / 100 and right is (level + 20) / 100, so the two always add up to
     * 1.4; level 30 gives 0.9 and 0.5.
     */
    val volumeLeftFraction = SafeMediatorLiveData(0.0f)
    val volumeRightFraction = SafeMediatorLiveData(0.0f)
    /**
     * map runs on the level held when it is built, then only while levelLiveData has an active
     * observer, so fractions stop following level changes while nobody observes it.
     */
    val levelLiveData: LiveData<Int> = getLevelSource().map {
        //Will update UI accordingly
        updateVolumeFractions(it)
        it
    }
    val titleResId = SafeMediatorLiveData(R.string.sound_mixer_mt)


    // Not persisted; reported to analytics when the screen is paused
    private var lastTrackedLevel: Int = Int.MIN_VALUE

    override fun compute() = router

    /**
     * The previous program is ignored, and the title and enabled state are set last, after the
     * levels for the new program are handled.
     */
    override fun onProgramSelectedChanged(previous: HaDeviceProgram?, newProgram: HaDeviceProgram) {
        updateVolumeLevels(newProgram)
        postProgramLevels()
        updateProgramInfo(newProgram)
    }


    /**
     * Branch order matters: a program whose mixer is hidden is caught first, so the Zen branch's
     * isSoundMixerVisible() is always true there. The first value of the pair is a string resource
     * id for titleResId, and 0 goes with every disabled case.
     */
    private fun updateProgramInfo(current: HaDeviceProgram) = current.also {
        val (tintResToSet, enabledToSet) = when {
            current.isSoundMixerVisible().not() -> 0 to false
            current.programType == TemplateProgramType.Zen -> R.string.sound_mixer_zen to current.isSoundMixerVisible()
            current.programType == TemplateProgramType.MT -> R.string.sound_mixer_mt to true
            current.isTs3Program -> R.string.sound_mixer_tv_play to true
            current.isAshaOrSpecial() -> R.string.sound_mixer_stream to true
            else -> 0 to false
        }
        setSoundMixerEnabled(enabledToSet)
        titleResId.postValue(tintResToSet)
    }

    /**
     * postValue may be called from any thread; if several posts land before the main thread runs,
     * observers see only the last.
     */
    fun setSoundMixerEnabled(enabled: Boolean) {
        enabledLiveData.postValue(enabled)
        barTextColorLiveData.postValue(if (enabled) R.color.volume_meter_bar_text else R.color.volume_meter_bar_normal)
        progressDrawableLiveData.postValue(if (enabled) R.drawable.sound_mixer_progress else R.drawable.volume_control_background)
    }

    /**
     * The base class handles the new state first, then the program levels are posted again.
     */
    override fun onConnectionStateChanged(connState: BinauralConnectionState) {
        super.onConnectionStateChanged(connState)
        postProgramLevels()
    }

    /**
     * Fractions update locally right away rather than waiting for the level source to echo the new
     * value.
     */
    private fun applyVolume(value: Int) {
        updateVolumeFractions(value)
        dorneviaSdkInteractor.setVolume(value)
    }

    fun setVolumeLevel(value: Int) {
        // Only this path records a level for analytics; levels arriving from the level source are
        // not recorded.
        lastTrackedLevel = value
        applyVolume(value)
    }

    private fun updateVolumeFractions(level: Int) {
        volumeLeftFraction.postValue((VOLUME_RANGE + VOLUME_OFFSET - level).toFloat() / VOLUME_RANGE)
        volumeRightFraction.postValue((level + VOLUME_OFFSET).toFloat() / VOLUME_RANGE)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun invalidateProgramInfoData() {
        // Throws if the level source has no value yet when the screen resumes.
        updateVolumeFractions(getLevelSource().value!!)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun trackAnalyticsOnLeave() {
        // Int.MIN_VALUE means no level was set through setVolumeLevel, so nothing is reported;
        // negative levels are skipped too. The field is never reset, so every later pause reports
        // again.
        if (lastTrackedLevel < 0) {
            return
        }
        // The lambda reads the level source when invoked, not now, and throws if it holds null.
        trackerManager.launchIntegerUpdate(lastTrackedLevel) { getLevelSource().value!! }
    }

    companion object {
        private const val VOLUME_OFFSET = 20
        private const val VOLUME_RANGE = 100
    }
}
