/*
 * Starts App Center with Analytics and Crashes when constructed, then forwards each successful
 * analytics event to it by name with its properties.
 */
package com.dornevia.android.pa.tracking.appcenter

import android.app.Application
import android.content.Context
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import com.dornevia.android.hearing.tracking.AnalyticsEvent
import com.dornevia.android.hearing.tracking.TrackingCallback

class AppCenterTracker(context: Context, appIdentifier: String) : TrackingCallback {

    init {
        // The cast requires the application context to be an Application; this start runs once for
        // each tracker constructed.
        AppCenter.start(
            context.applicationContext as Application, appIdentifier,
            Analytics::class.java,
            Crashes::class.java
        )
    }

    override fun onSuccess(event: AnalyticsEvent) {
        Analytics.trackEvent(event.name, event.properties)
    }

    override fun onError(error: Throwable) {
        // errors are not reported to App Center
    }

}
