/*
 * Builds ready-configured AlertDialogFragment instances, one factory function per situation. Each
 * function starts a fresh Builder, sets title, message, buttons and listeners inside apply, and
 * returns build(). Caller lambdas go straight into the builder as button callbacks, dismiss
 * listeners, back-press callbacks and cancel callbacks, so the fragment, not these functions,
 * decides when they run. No state is shared between factories, and each call yields a separate
 * dialog. The factories differ mainly in which of those hooks they wire, and in whether the
 * secondary button gets a caller callback or uses the AndDismiss variant.
 */
package com.dornevia.android.pa.controls.dialogs

import com.dornevia.android.pa.sharing.model.DatasharingType
import com.dornevia.android.pa.sharing.model.DorneviaDatasharingType
import com.dornevia.android.pa.ui.home.HomeItemAction
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.dialog.AlertDialogFragment

/*
All dialogs provided by this file offer basic setup for AlertDialogFragment.
You only need to provide callbacks for clicking in the positive and negative button.
 */

fun createUnpairDialog(positiveButtonCallback: () -> Unit) = AlertDialogFragment.Builder().apply {
    // The cancel button gets no caller callback here; only the unpair button reaches caller code.
    setTitleRes(R.string.tvplay_unpair_dialog_title)
    setMessageRes(R.string.tvplay_unpair_dialog_text)
    setPrimaryButton(R.string.general_unpair, positiveButtonCallback)
    setSecondaryButtonAndDismiss(R.string.general_cancel)
    setCancelable()
}.build()

/**
 * Unlike the other factories, this one passes false to setDismissOnClick, has no message or
 * secondary button, and does not call setCancelable.
 */
fun createPairingDialog(positiveButtonCallback: () -> Unit) = AlertDialogFragment.Builder().apply {
    setTitleRes(R.string.bluetooth_connect_dialogue)
    setPrimaryButton(R.string.general_ok, positiveButtonCallback)
    setDismissOnClick(false)
}.build()

/**
 * Shares its wiring with createSaveExitDialog; only the title, body and primary-button texts
 * differ.
 */
fun createExitWithoutSavingDialog(
    callback: () -> Unit,
    onCancel: () -> Unit,
    onDismissed: () -> Unit,
    onBackPressed: () -> Unit
) = AlertDialogFragment.Builder().apply {
    setTitleRes(R.string.ssl_exit_title)
    setMessageRes(R.string.ssl_exit_body)
    setSecondaryButton(R.string.general_cancel, onCancel)
    setPrimaryButton(R.string.button_exit_without_saving, callback)
    setOnDismissListener { onDismissed() }
    setOnBackPressCallback(onBackPressed)
    setCancelable()
    setDismissOnClick(true)
}.build()

fun createSaveExitDialog(
    callback: () -> Unit,
    onCancel: () -> Unit,
    onDismissed: () -> Unit,
    onBackPressed: () -> Unit
) = AlertDialogFragment.Builder().apply {
    setTitleRes(R.string.ssl_save_exit_title)
    setMessageRes(R.string.ssl_save_exit_body)
    setSecondaryButton(R.string.general_cancel, onCancel)
    setPrimaryButton(R.string.button_save_exit, callback)
    setOnDismissListener { onDismissed() }
    setOnBackPressCallback(onBackPressed)
    setCancelable()
    setDismissOnClick(true)
}.build()

/**
 * The two trailing callbacks default to no-op lambdas, so a caller may supply only the positive
 * action.
 */
fun createNewPairingDialog(
    positiveButtonCallback: () -> Unit,
    negativeButtonCallback: () -> Unit = { },
    onDismissed: () -> Unit = { },
) = AlertDialogFragment.Builder().apply {
    setTitleRes(R.string.new_pairing_title)
    setMessageRes(R.string.new_pairing_body)
    setPrimaryButton(R.string.new_pairing_general, positiveButtonCallback)
    setSecondaryButton(R.string.general_cancel, negativeButtonCallback)
    setOnDismissListener { onDismissed() }
    setCancelable()
    setDismissOnClick(true)
}.build()

fun createResetDialog(
    positiveCallback: () -> Unit,
    negativeCallback: () -> Unit,
) = AlertDialogFragment.Builder().apply {
    setMessageRes(R.string.reset_text)
    setPrimaryButton(R.string.sound_menu_reset_help_title, positiveCallback)
    setSecondaryButton(R.string.general_cancel, negativeCallback)
    // negativeCallback is also registered as the dismiss listener, so it runs whenever that
    // listener fires, not only from the cancel button.
    setOnDismissListener { negativeCallback() }
    setCancelable()
    setDismissOnClick(true)
}.build()

fun createBluetoothOffDialog(positiveButtonCallback: () -> Unit) = AlertDialogFragment.Builder().apply {
    setTitleRes(R.string.bt_dialogue_off)
    setMessageRes(R.string.bt_dialogue_body)
    setPrimaryButton(R.string.bt_dialogue_off2, positiveButtonCallback)
    setSecondaryButtonAndDismiss(R.string.general_cancel)
    setCancelable()
    setDismissOnClick(true)
}.build()

fun createStreamingAlertDialog(positiveButtonCallback: () -> Unit) = AlertDialogFragment.Builder().apply {
    setMessageRes(R.string.ssl_alert_streaming)
    setPrimaryButton(R.string.button_got_it, positiveButtonCallback)
    setCancelable()
    setDismissOnClick(true)
}.build()

fun createDeleteDialog(title: String, positiveButtonCallback: () -> Unit) = AlertDialogFragment.Builder().apply {
    // The text passed as title is shown through setMessage; this dialog sets no title.
    setMessage(title)
    setPrimaryButton(R.string.general_delete, positiveButtonCallback)
    setSecondaryButtonAndDismiss(R.string.general_cancel)
    setCancelable()
}.build()

fun createProgramOperationErrorDialog(programOperation: HomeItemAction) = AlertDialogFragment.Builder().apply {
    setDismissOnClick(true)
    // The when is used as an expression with no else, so it must cover every HomeItemAction. For
    // example, UPDATE maps to R.string.error_connect_both_save, and a new entry will not compile
    // until it is mapped here.
    val messageId = when (programOperation) {
        HomeItemAction.CREATE -> R.string.programs_createnotpossible
        HomeItemAction.UPDATE -> R.string.error_connect_both_save
        HomeItemAction.DELETE -> R.string.programs_deletenotpossible
        HomeItemAction.UNPAIR_TV -> R.string.tvplay_delete_not_possible_text
    }
    setMessageRes(messageId)
    setPrimaryButtonAndDismiss(R.string.general_ok)
    setCancelable()
}.build()

fun createNoProgramsDialog() = AlertDialogFragment.Builder().apply {
    setMessageRes(R.string.programs_no_more_programs)
    setPrimaryButtonAndDismiss(R.string.general_ok)
    setCancelable()
}.build()

fun createConnectionErrorDialog(
    isInternetError: Boolean, positiveButtonCallback: () -> Unit, onClickedOutsideDialog: () -> Unit) =
    AlertDialogFragment.Builder().apply {
        // true selects the internet-connection body and false the server-timeout body; there is no
        // title.
        setMessageRes(if (isInternetError) R.string.connect_internet_body else R.string.error_server_timeout_body)
        setDismissOnClick(true)
        setPrimaryButton(R.string.general_ok, positiveButtonCallback)
        // onClickedOutsideDialog is handed to setOnCancelCallback, separately from the OK button
        // callback.
        setOnCancelCallback(onClickedOutsideDialog)
        setCancelable()
    }.build()

fun createDeleteConsentDialog(consentType: DatasharingType, onDelete: () -> Unit, onCancel: () -> Unit, onClickedOutsideDialog:() ->Unit) =
    AlertDialogFragment.Builder().apply {
        // Only DorneviaDatasharingType gets the Dornevia text; every other DatasharingType gets the HCP
        // text.
        setMessageRes(if (consentType is DorneviaDatasharingType) R.string.delete_dornevia_data_body else R.string.delete_hcp_data_body)
        setDismissOnClick(true)
        setPrimaryButton(R.string.delete_data_button, onDelete)
        setSecondaryButton(R.string.general_cancel, onCancel)
        // As in createConnectionErrorDialog, the outside-click callback goes to
        // setOnCancelCallback, apart from the delete and cancel buttons.
        setOnCancelCallback(onClickedOutsideDialog)
        setCancelable()
    }.build()

/**
 * Same hooks as the exit dialogs: cancel and discard buttons, a dismiss listener and a back-press
 * callback.
 */
fun createDiscardRecommendationsDialog(
    positiveCallback: () -> Unit,
    negativeCallback: () -> Unit,
    onDismissed: () -> Unit,
    onBackPressed: () -> Unit
) = AlertDialogFragment.Builder().apply {
    setTitleRes(R.string.discard_recommendations_title)
    setMessageRes(R.string.discard_recommendations_body)
    setSecondaryButton(R.string.general_cancel, negativeCallback)
    setPrimaryButton(R.string.general_discard, positiveCallback)
    setCancelable()
    setDismissOnClick(true)
    setOnDismissListener { onDismissed() }
    setOnBackPressCallback(onBackPressed)
}.build()
