/*
 * Backs the notifications screen by exposing its router, redirecting to the connection screen on
 * disconnect and forwarding reminder times to analytics.
 */
package com.dornevia.android.pa.ui.fcg.notifications

import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.pa.ui.fcg.g.FcgRouter
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.connection2.BinauralConnectionState

class NotificationsViewModel(
    dorneviaSdkInteractor: DorneviaSdkInteractor,
    private val router: FcgRouter,
    coroutineProvider: ScopeProvider,
    private val trackerManager: AnalyticsTracker,
) : BaseViewModel(coroutineProvider, dorneviaSdkInteractor) {
    override fun onConnectionStateChanged(connState: BinauralConnectionState) {
        // A disconnect opens the connection screen instead of the base handling, and every other
        // state goes to BaseViewModel.
        if (connState == BinauralConnectionState.DISCONNECTED) {
            compute().startConnectionScreen()
        } else {
            super.onConnectionStateChanged(connState)
        }
    }

    override fun compute(): FcgRouter {
        return router
    }

    /**
     * Receives the calendar already formatted by formatCalendar and reports it as a reminder-set
     * event.
     */
    fun trackDate(date: String) {
        trackerManager.trackHaReminderSet(date)
    }
}
