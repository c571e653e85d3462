/*
 * Drives the save-program flow (name step, icon step, finish), sending navigation through the
 * SaveProgramRouter returned by compute() and analytics through AnalyticsTracker. The screen may
 * call setTargetProgram with the program being replaced, and finishWithResult puts it in the
 * result bundle next to the chosen name, type and icon. When the base class reports a change of
 * selected program, the view model either sends the user to the home screen on a stack change or
 * fires finishEvent so the screen closes. On resume it re-checks the selected program through the
 * base class.
 */
package com.dornevia.android.pa.ui.save_program

import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import common.lifecycle.event.SingleLiveEvent
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.router.RouterDestination
import com.dornevia.android.pa.router.save_program.SaveProgramRouter
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.pa.ui.base.postUnit
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.hearigaids.data.models.PersonalProgramType
import com.dornevia.android.sdk.stack.StackSelector

class SaveProgramViewModel(
    dorneviaSdkInteractor: DorneviaSdkInteractor,
    private val router: SaveProgramRouter,
    coroutineProvider: ScopeProvider,
    private val trackerManager: AnalyticsTracker,
    private val programStackMapper: StackSelector,
) : BaseViewModel(coroutineProvider, dorneviaSdkInteractor) {

    val finishEvent: SingleLiveEvent<Unit> = SingleLiveEvent()

    /**
     * Stays null until setTargetProgram is called, and null also changes how program switches are
     * handled.
     */
    private var targetProgram: HaDeviceProgram? = null

    fun setTargetProgram(program: HaDeviceProgram?) {
        targetProgram = program
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        checkSelectedProgram()
    }

    override fun compute(): SaveProgramRouter = router

    /**
     * A stack change takes priority over everything else; otherwise the flow ends only when there
     * is no target program or the new program is a Ts3 program, and in any other case nothing
     * happens.
     */
    override fun onProgramSelectedChanged(oldProgram: HaDeviceProgram?, newProgram: HaDeviceProgram) {
        if (hasStackChanged(oldProgram, newProgram)) {
            compute().startHomeScreen()
        } else if (targetProgram == null || newProgram.isTs3Program) {
            finishEvent.postUnit()
        }
    }

    /**
     * The old program may be null; the answer is whatever isValid reports for the StackSelector
     * result on this pair.
     */
    private fun hasStackChanged(oldProgram: HaDeviceProgram?, newProgram: HaDeviceProgram): Boolean =
        programStackMapper.apply(oldProgram, newProgram).isValid()

    /**
     * The destination is read before navigating back, so the result is true only when back was
     * pressed on the icon step.
     */
    fun navigateBackFromIcon(): Boolean {
        val toReturnToName = compute().currentDestination == RouterDestination.CHANGE_ICON
        compute().navigateBack()
        return toReturnToName
    }

    /**
     * skipName only records an analytics event; the name is still passed to the icon step.
     */
    fun continueToIcon(programName: String, programType: PersonalProgramType, skipName: Boolean) {
        if (skipName) {
            trackerManager.skipNameStep()
        }
        compute().navigateToIconFragment(programName, programType)
    }

    fun finishWithResult(programName: String, programType: PersonalProgramType, iconStyle: String, analyticsPagesSeen: String) {
        val data = bundleOf(
            "program_name" to programName,
            "program_type" to programType,
            "program_icon" to iconStyle,
            "target_program" to targetProgram
        )
        // The result goes to the router first and the page analytics are sent afterwards;
        // target_program may be null.
        compute().finishSaveProgramActivity(data)
        trackerManager.trackIconCreationScreenPages(analyticsPagesSeen)
    }
}
