/*
 * Routes the save-program flow. It either finishes the activity, returning the given extras with
 * RESULT_FIRST_USER, or moves from the name step to the icon step, passing the chosen name and
 * program type as directions arguments.
 */
package com.dornevia.android.pa.router.save_program

import android.app.Activity
import android.os.Bundle
import com.dornevia.android.pa.router.BaseRouterImpl
import com.dornevia.android.pa.router.NavEvent
import com.dornevia.android.pa.ui.save_program.ChangeNameFragmentDirections
import com.dornevia.android.sdk.hearigaids.data.models.PersonalProgramType

class SaveProgramRouterImpl : BaseRouterImpl(), SaveProgramRouter {
    override fun finishSaveProgramActivity(extras: Bundle) {
        navEventLiveData.postValue(NavEvent.FinishWithResult(Activity.RESULT_FIRST_USER, extras))
    }

    override fun navigateToIconFragment(programName: String, programType: PersonalProgramType) {
        navEventLiveData.postValue(NavEvent.DirectionsNavEvent(ChangeNameFragmentDirections.toChangeIcon(programName,programType)))
    }
}
