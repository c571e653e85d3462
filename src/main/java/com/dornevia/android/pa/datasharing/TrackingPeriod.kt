package com.dornevia.android.pa.datasharing

import java.util.concurrent.TimeUnit

/** How far back the events shared with the hearing care professional reach. */
object TrackingPeriod {

    private val PERIOD = TimeUnit.DAYS.toMillis(30)

    /** Nothing is shared for hearing aids without a user id (all zeros). */
    fun durationFor(accountId: String): Long = if (accountId.any { it != '0' }) PERIOD else 0L
}
