/*
 * Builds the firmware update dialogs and the texts they show. Each factory configures an
 * AlertDialogFragment.Builder with a title, a message and buttons, then returns the built
 * fragment; showing it is left to the caller. Extension functions on Context make a side-specific
 * low battery title for createBatteryLowDialog and a bulleted failure message for
 * createRetryDialog. Most of the dialogs ignore back press, but the OTA retry and low battery
 * dialogs do not set it.
 */
package com.dornevia.android.pa.pafirmwareupdate.dialogs

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.dialog.AlertDialogFragment

/**
 * The message is a CharSequence, so styled text such as the result of
 * getUpdateFailedTextMessageSpan can be passed in.
 */
@Suppress("FunctionMaxLength")
fun createRetryDialog(message: CharSequence, positiveButtonCallback: () -> Unit): AlertDialogFragment {
    return AlertDialogFragment.Builder()
        .setTitleRes(R.string.fwupdate_retry_title)
        .setMessage(message)
        .setPrimaryButton(R.string.fwupdate_retry, positiveButtonCallback)
        .setIgnoringBackPress()
        .build()
}

@Suppress("FunctionMaxLength")
fun createUpdateFromPlayStoreDialog(positiveButtonCallback: () -> Unit): AlertDialogFragment {
    return AlertDialogFragment.Builder()
        .setTitleRes(R.string.android_to_play_store)
        .setMessageRes(R.string.messages_updatetext)
        .setPrimaryButton(R.string.android_to_play_store, positiveButtonCallback)
        .setIgnoringBackPress()
        .build()
}

/**
 * Unlike the other dialogs this one is cancelable. Cancelling it, for example by tapping outside,
 * runs onClickedOutsideDialog instead of the retry callback.
 */
@Suppress("FunctionMaxLength")
fun createOtaRetryDialog(positiveButtonCallback: () -> Unit, onClickedOutsideDialog: () -> Unit): AlertDialogFragment {
    return AlertDialogFragment.Builder()
        .setTitleRes(R.string.fwupdate_ota_retry_title)
        .setMessageRes(R.string.fwupdate_ota_retry_text)
        .setCancelable()
        .setOnCancelCallback(onClickedOutsideDialog)
        .setPrimaryButton(R.string.fwupdate_retry, positiveButtonCallback)
        .build()
}

/**
 * Its buttons are hidden and back press is ignored, so this dialog offers no dismiss action of its
 * own.
 */
@Suppress("FunctionMaxLength")
fun createUpdateDoneDialog(): AlertDialogFragment {
    return AlertDialogFragment.Builder()
        .setTitleRes(R.string.fwupdate_done_title)
        .setButtonsHidden(true)
        .setMessageRes(R.string.fwupdate_done_text)
        .setIgnoringBackPress()
        .build()
}

fun createNotCompatibleDialog(positiveButtonCallback: () -> Unit): AlertDialogFragment {
    return AlertDialogFragment.Builder()
        .setTitleRes(R.string.error_not_compatible_title)
        .setMessageRes(R.string.error_not_compatible_android)
        .setPrimaryButton(R.string.android_to_play_store, positiveButtonCallback)
        .setIgnoringBackPress()
        .build()
}

/**
 * The caller supplies the title, for example from getLowBatteryStringBySide. With no back-press or
 * cancel setting, the builder's defaults apply.
 */
@Suppress("FunctionMaxLength")
fun createBatteryLowDialog(title: String, positiveButtonCallback: () -> Unit): AlertDialogFragment {
    return AlertDialogFragment.Builder()
        .setTitle(title)
        .setMessageRes(R.string.fwupdate_battery_text)
        .setPrimaryButton(R.string.general_ok, positiveButtonCallback)
        .build()
}

@Suppress("FunctionMaxLength")
fun Context.getLowBatteryStringBySide(side: Side): String{
    // BOTH uses the plain low battery text. LEFT fills the pattern with that text and the left
    // label, and every other side, RIGHT included, gets the right label.
    return when(side) {
        Side.BOTH -> getString(R.string.fwupdate_battery_low)
        Side.LEFT -> String.format(
            getString(R.string.low_battery_dialog_title_pattern),
            getString(R.string.fwupdate_battery_low),
            getString(R.string.general_left)
        )
        else -> String.format(
            getString(R.string.low_battery_dialog_title_pattern),
            getString(R.string.fwupdate_battery_low),
            getString(R.string.general_right)
        )
    }
}

@Suppress("FunctionMaxLength")
fun Context.getUpdateFailedTextMessageSpan(): SpannableStringBuilder {
    val builder = SpannableStringBuilder()
    builder.append(getString(R.string.fwupdate_retry_body1))
    // Each newline ends the previous paragraph, so the BulletSpan that follows, which is a
    // paragraph style, starts at the beginning of a line.
    builder.append("\n")
    var spannable = getString(R.string.fwupdate_retry_body2)
    builder.append(spannable)
    // The span runs from the length minus the just-appended text's length to the end, so it covers
    // only that text. For example, an 11-character first line plus the newline gives 12, and a
    // 5-character body2 then spans 12 to 17.
    builder.setSpan(BulletSpan(20), builder.length - spannable.length, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    builder.append("\n")
    spannable = getString(R.string.fwupdate_retry_body3)
    builder.append(spannable)
    builder.setSpan(BulletSpan(20), builder.length - spannable.length, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    builder.append("\n")
    spannable = getString(R.string.fwupdate_retry_body4)
    builder.append(spannable)
    builder.setSpan(BulletSpan(20), builder.length - spannable.length, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return builder
}
