/*
 * Fans each tracking callback out to every registered tracker, in the order they were added.
 */
package com.dornevia.android.pa.tracking.appcenter

import com.dornevia.android.hearing.tracking.AnalyticsEvent
import com.dornevia.android.hearing.tracking.TrackingCallback
import com.dornevia.android.hearing.tracking.TrackingListener

class CompositeTracker : TrackingListener {

    private val trackers = mutableListOf<TrackingCallback>()

    /**
     * Duplicates are kept, so a tracker added twice receives each callback twice.
     */
    fun addTracker(tracker: TrackingCallback) = trackers.add(tracker)

    override fun onSuccess(event: AnalyticsEvent) {
        // An exception thrown by one tracker ends the loop, so later trackers miss that event.
        trackers.forEach { tracker ->
            tracker.onSuccess(event)
        }
    }

    override fun onError(error: Throwable) {
        trackers.forEach { tracker ->
            tracker.onError(error)
        }
    }

}
