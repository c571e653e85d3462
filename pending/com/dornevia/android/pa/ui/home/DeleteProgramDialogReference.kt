/*
 * Wraps the home fragment's personal program delete dialog as a function that takes the program
 * name and passes it on unchanged.
 */
package com.dornevia.android.pa.ui.home

class DeleteProgramDialogReference(private val fragment: HomeFragment) : (String) -> Unit {

    override fun invoke(programName: String) {
        showDeleteDialog(programName)
    }

    private fun showDeleteDialog(programName: String) {
        fragment.showPersonalProgramDeleteDialog(programName)
    }

}
