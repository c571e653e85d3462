package com.dornevia.android.pa.feedback

import com.dornevia.android.hearing.util.daysSince
import com.dornevia.android.pa.preferences.AppPreferences

class SurveyScheduler(private val appSharedPreferences: AppPreferences) {

    var frequency: ReminderInterval
        get() {
            // The stored value is an enum ordinal. Reordering ReminderInterval entries changes
            // saved choices, and an out-of-range value throws.
            return ReminderInterval.values()[appSharedPreferences.inAppFeedbackSavedInterval]
        }
        set(value) {
            appSharedPreferences.inAppFeedbackSavedInterval = value.ordinal
        }

    /**
     * Calculates whether the survey can be taken at this time based on the last time one was taken.
     *
     * @return true if the survey's due interval has elapsed
     */
    fun isSurveyDue(): Boolean {
        val lastFetchedTime = appSharedPreferences.lastFetchedTime
        if (lastFetchedTime == 0L) return true // If the survey has never been taken we count this as elapsed
        // NO_INTERVAL makes every call due, whatever the stored time.
        return when (frequency) {
            ReminderInterval.REGULAR -> lastFetchedTime.daysSince() >= SECONDS_DAYS
            ReminderInterval.ONE_DAY -> lastFetchedTime.daysSince() >= SECONDS_ONE_DAY
            ReminderInterval.NO_INTERVAL -> true
        }
    }

    companion object {
        const val SECONDS_DAYS = 7L
        const val SECONDS_ONE_DAY = 1L
    }
}
