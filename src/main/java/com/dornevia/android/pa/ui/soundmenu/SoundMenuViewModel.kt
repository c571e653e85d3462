/*
 * Builds the sound menu for the selected hearing aid program and publishes it, together with the
 * program name, through LiveData. On start, createList picks the entries from the program type and
 * the connection state. If the program's special flag differs from the one captured at
 * construction, it closes the screen instead. On resume it calls invalidateSelectedProgram, and a
 * switch from a regular to a special program reported to onProgramSelectedChanged also finishes
 * the activity. finishWithSavedState returns an integer to the caller in the result extras.
 */
package com.dornevia.android.pa.ui.soundmenu

import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import common.lifecycle.event.SingleLiveEvent
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.observable.base.SafeMediatorLiveData
import com.dornevia.android.pa.observable.base.postIfDiffer
import com.dornevia.android.pa.personalprograms.ProgramResourceFactory
import com.dornevia.android.pa.personalprograms.nameLocalized
import com.dornevia.android.pa.router.home.HomeRouter
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.pa.ui.equalizer.EqualizerFragment
import com.dornevia.android.pa.ui.rightleftvolume.RightLeftVolumeFragment
import com.dornevia.android.pa.ui.soundmixer.SoundMixerFragment
import com.dornevia.android.pa.ui.tvvolume.TvVolumeFragment
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.magnify.R

class SoundMenuViewModel(
    dorneviaInteractor: DorneviaSdkInteractor,
    private val resourceFactory: ProgramResourceFactory,
    coroutineProvider: ScopeProvider,
    private val router: HomeRouter
) : BaseViewModel(coroutineProvider, dorneviaInteractor) {

    companion object {

        /**
         * One shared instance is used in every list; with data class equality, lists holding the
         * same entries compare equal.
         */
        private val EQUALIZER_ITEM = SoundMenuItem(
            R.string.general_equalizer,
            R.drawable.icon_equalizer,
            EqualizerFragment::class,
            R.string.equalizer_screen_analytic
        )

        fun getEqualizerItem(): SoundMenuItem = EQUALIZER_ITEM

    }

    val programName = MutableLiveData<String>()
    val menuItems = SingleLiveEvent<List<SoundMenuItem>>()
    val menuVisible = SafeMediatorLiveData(true)

    val loading = SafeMediatorLiveData(false)

    /**
     * Captured once at construction; createList compares the current program against it to detect
     * a switch between special and regular programs.
     */
    private val initialHearingAidState = selectedProgram.isSpecialProgram

    private fun updateProgramName(program: HaDeviceProgram): Unit {
        programName.postValue(program.nameLocalized(resourceFactory))
    }

    override fun onProgramSelectedChanged(oldProgram: HaDeviceProgram?, newProgram: HaDeviceProgram) {
        loading.postValue(true)

        // Only the regular-to-special direction closes the screen; a null old program never does,
        // since null == false is false.
        if (oldProgram?.isSpecialProgram == false && newProgram.isSpecialProgram) {
            router.finishCurrentActivity()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun createList(): Unit {
        val selectedProgram = selectedProgram
        // Example: the screen opened on a regular program and a special one was chosen before it
        // started again, so the flags differ and the activity finishes with a slide-down animation
        // before any list is built.
        var finish = selectedProgram.isSpecialProgram != initialHearingAidState
        if (finish) {
            router.finishCurrentActivity(exitAnimation = R.anim.slide_in_down)
            return 
        }

        val items = mutableListOf<SoundMenuItem>()
        updateProgramName(selectedProgram)
        
        // Special-key programs get only the equalizer with the menu hidden, and these values are
        // posted even when unchanged.
        if (selectedProgram.isSpecialProgramKey()) {
            items.add(EQUALIZER_ITEM)

            menuItems.postValue(items)
            menuVisible.postValue(false)
            return
        }

        if (selectedProgram.isTs3Program) {
            items += SoundMenuItem(
                R.string.general_tv_play,
                R.drawable.icon_tv_volume,
                TvVolumeFragment::class,
                R.string.tv_volume_analytic
            )
        }

        if (selectedProgram.isSoundMixerVisible())
            items += SoundMenuItem(
                R.string.general_sound_mixer,
                R.drawable.icon_sound_mixer,
                SoundMixerFragment::class,
                R.string.sound_mixer_screen_analytic
            )

        // A monaural connection leaves out the left/right volume entry.
        if (BinauralConnectionState.isMonauralConnected(interactor.connectionState)) {
            items += EQUALIZER_ITEM
        } else {

            items += listOf(
                SoundMenuItem(
                    R.string.left_right_volume_control,
                    R.drawable.icon_lr_volume,
                    RightLeftVolumeFragment::class,
                    R.string.rtl_volume_screen_analytic
                ),
                EQUALIZER_ITEM
            )
        }

        // Example: a plain program on a binaural link yields left/right volume plus equalizer, so
        // the size is 2 and the menu is hidden. On a monaural link it yields only the equalizer,
        // so the size is 1 and the menu stays visible.
        menuItems.postIfDiffer(items)
        menuVisible.postIfDiffer(items.size != 2)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // ON_RESUME follows ON_START, so this runs after createList on each return to the
        // foreground.
        invalidateSelectedProgram()
    }

    override fun compute(): HomeRouter {
        return router
    }

    fun finishWithSavedState(savedState: Int) {
        router.finishActivityWithResult {
            // The caller reads the value under the key sound_menu_saved_state.
            putExtras(bundleOf(Pair("sound_menu_saved_state", savedState)))
        }
    }
}
