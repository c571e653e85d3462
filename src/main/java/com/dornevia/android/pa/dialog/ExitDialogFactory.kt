/*
 * Builds a non-cancelable dialog asking whether to leave demo mode, with an exit button that runs
 * the callback and a cancel button that only dismisses the dialog.
 */
package com.dornevia.android.pa.dialog

import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.dialog.AlertDialogFragment

object ExitDialogFactory {

    @JvmStatic
    fun createExitDialog(onExitCallback: () -> Unit): AlertDialogFragment {
        val exitDialog = AlertDialogFragment.Builder()
        exitDialog.apply {
            setMessageRes(R.string.demo_mode_exit)
            setPrimaryButton(R.string.general_exit, onExitCallback)
            setSecondaryButtonAndDismiss(R.string.general_cancel)
            setNotCancelable()
        }

        return exitDialog.build()
    }
}
