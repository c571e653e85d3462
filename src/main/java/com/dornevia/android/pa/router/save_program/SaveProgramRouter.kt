package com.dornevia.android.pa.router.save_program

import android.os.Bundle
import com.dornevia.android.pa.router.BaseRouter
import com.dornevia.android.sdk.hearigaids.data.models.PersonalProgramType

interface SaveProgramRouter : BaseRouter {
    /** Ends saving; [extras] carry the saved program back to the screen that asked for it. */
    fun finishSaveProgramActivity(extras: Bundle)
    fun navigateToIconFragment(programName: String, programType: PersonalProgramType)
}
