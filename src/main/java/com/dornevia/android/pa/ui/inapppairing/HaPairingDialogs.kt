/*
 * Builds the alert dialogs used during in-app pairing. Each dialog comes from the shared
 * AlertDialogFragment builder, with its title, message and button labels taken from string
 * resources. Callers supply the button callbacks and are responsible for showing the dialog that
 * is returned. The first three dialogs dismiss on click and are cancelable, while the
 * incompatibility dialog uses a different setup.
 */
package com.dornevia.android.pa.ui.inapppairing

import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.dialog.AlertDialogFragment

object HaPairingDialogs {

    fun alreadyHaPairedDialog(
        positiveCallback: () -> Unit
    ) = AlertDialogFragment.Builder()
            .setDismissOnClick(true)
            .setTitleRes(R.string.already_ha_paired_title)
            .setMessageRes(R.string.already_ha_paired_body)
            .setPrimaryButton(R.string.general_ok, positiveCallback)
            .setCancelable()
            .build()

    /**
     * This is the only dialog here with two buttons: Continue runs positiveCallback and Cancel
     * runs negativeCallback.
     */
    fun onlyOneHaPairedDialog(
        positiveCallback: () -> Unit,
        negativeCallback: () -> Unit
    ) = AlertDialogFragment.Builder()
            .setDismissOnClick(true)
            .setTitleRes(R.string.only_one_ha_paired_title)
            .setMessageRes(R.string.only_one_ha_paired_body)
            .setPrimaryButton(R.string.general_continue, positiveCallback)
            .setSecondaryButton(R.string.general_cancel, negativeCallback)
            .setCancelable()
            .build()

    fun pairingFailedDialog(
        positiveCallback: () -> Unit
    ) = AlertDialogFragment.Builder()
            .setDismissOnClick(true)
            .setTitleRes(R.string.pairing_failed_title)
            .setMessageRes(R.string.pairing_failed_body)
            .setPrimaryButton(R.string.general_ok, positiveCallback)
            .setCancelable()
            .build()

    /**
     * Unlike the three dialogs above, this one sets neither dismiss-on-click nor cancelable, and
     * it ignores back presses.
     */
    fun notCompatibleDialog(
        positiveButtonCallback: () -> Unit
    ) = AlertDialogFragment.Builder()
            .setTitleRes(R.string.error_not_compatible_title)
            .setMessageRes(R.string.error_not_compatible_android)
            .setPrimaryButton(R.string.general_ok, positiveButtonCallback)
            .setIgnoringBackPress()
            .build()
}
