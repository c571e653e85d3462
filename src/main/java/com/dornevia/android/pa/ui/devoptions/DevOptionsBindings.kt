/*
 * Maps a ReminderInterval to its toggle-button id and checks it; the reverse mapping lives in
 * DevOptionsViewModel.setFeedbackIntervalFromId.
 */
@file:JvmName("DevOptionsBindings")

package com.dornevia.android.pa.ui.devoptions

import androidx.databinding.BindingAdapter
import com.google.android.material.button.MaterialButtonToggleGroup
import com.dornevia.android.pa.feedback.ReminderInterval
import com.dornevia.magnify.R

@BindingAdapter("dev:checkedInterval")
fun MaterialButtonToggleGroup.checkedInterval(intervals: ReminderInterval) {
    // The when is exhaustive over the three enum values, so adding a value forces a new button id
    // here.
    val id = when (intervals) {
        ReminderInterval.REGULAR -> R.id.regularInterval
        ReminderInterval.ONE_DAY -> R.id.oneDayInterval
        ReminderInterval.NO_INTERVAL -> R.id.noInterval
    }
    this.check(id)
}
