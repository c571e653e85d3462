/*
 * Binds HomeProgramsViewModel.invalidateSaveResetStatus to one view model as a no-argument
 * function; invoking it calls that method on that model.
 */
package com.dornevia.android.pa.ui.home

import kotlin.jvm.internal.FunctionReferenceImpl

private class InvalidateSaveResetAction(model: HomeProgramsViewModel) :
    FunctionReferenceImpl(0, model, HomeProgramsViewModel::class.java, "invalidateSaveResetStatus", "invalidateSaveResetStatus()V", 0),
    Function0<Unit> {
    override fun invoke() {
        (receiver as HomeProgramsViewModel).invalidateSaveResetStatus()
    }
}
