/*
 * Invoking it asks the programs view model to activate the current program.
 */
package com.dornevia.android.pa.ui.home

class RefreshProgramsAction(
    private val model: HomeProgramsViewModel,
    fragment: HomeFragment
) : () -> Unit {
    override fun invoke() {
        model.activateCurrentProgram()
    }
}
