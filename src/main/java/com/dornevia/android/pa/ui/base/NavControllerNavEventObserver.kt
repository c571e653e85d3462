/*
 * Applies navigation events from the router's navEventLiveData to a NavController. These cover
 * directions, action ids, recreation, navigate up and popping the back stack. Activity-level
 * events such as finish and back press go to the supplied activity. Any other event type is passed
 * to a NoNavControllerNavEventObserver built from the same arguments. The base class starts and
 * stops observation on the configured lifecycle events, which default to ON_RESUME and ON_STOP.
 * Starting observation also copies the NavController's current destination into the router.
 */
package com.dornevia.android.pa.ui.base

import androidx.core.util.Supplier
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import com.dornevia.android.pa.router.BaseRouter
import com.dornevia.android.pa.router.NavEvent
import com.dornevia.android.pa.router.NavEvent.ActionIdNavEvent
import com.dornevia.android.pa.router.NavEvent.DirectionsNavEvent
import com.dornevia.android.pa.router.NavEvent.FinishCurrentActivityNavEvent
import com.dornevia.android.pa.router.NavEvent.NavigateUpNavEvent
import com.dornevia.android.pa.router.NavEvent.PerformBackPressNavEvent
import com.dornevia.android.pa.router.NavEvent.PopBackNavEvent
import com.dornevia.android.pa.router.NavEvent.PopBackToDestination
import com.dornevia.android.pa.router.NavEvent.RecreateDirectionsNavEvent
import com.dornevia.android.pa.router.RouterDestination
import com.dornevia.android.pa.router.navigateWithActionAndTrackEvent
import com.dornevia.android.pa.router.navigateWithDirectionsAndTrackEvent
import com.dornevia.android.pa.router.recreateWithDirectionsAndTrackEvent
import com.dornevia.android.pa.router.toRouterDestination
import com.dornevia.android.hearing.tracking.AnalyticsTracker

class NavControllerNavEventObserver(private val navController: NavController, private val activitySupplier: Supplier<out FragmentActivity>, private val trackerManager: AnalyticsTracker, private val router: BaseRouter, startObservingOn: Lifecycle.Event = Lifecycle.Event.ON_RESUME, stopObservingOn: Lifecycle.Event = Lifecycle.Event.ON_STOP) : NavEventObserver(startObservingOn, stopObservingOn) {
    /**
     * Only the fallback's onChanged is used here, and it is never registered on the LiveData by
     * this class.
     */
    private val fallbackObserver = NoNavControllerNavEventObserver(activitySupplier, trackerManager, router, startObservingOn, stopObservingOn)

    private fun updateCurrentDestination() {
        // A destination that maps to UNKNOWN is not written, so the router keeps the last known
        // destination.
        val destination = navController.currentDestination.toRouterDestination()
        if (destination != RouterDestination.UNKNOWN) {
            router.currentDestination = destination
        }
    }

    override fun onStopObserving(lifecycleOwner: LifecycleOwner) {
        // Removes every observer tied to this owner, including this instance.
        router.navEventLiveData.removeObservers(lifecycleOwner)
    }

    /**
     * The destination is synced first. Then any observers registered under this owner, and this
     * instance under any other owner, are removed. This prevents a double attach, and prevents
     * LiveData from throwing when one observer is bound to a second owner.
     */
    override fun onStartObserving(lifecycleOwner: LifecycleOwner) {
        with(router.navEventLiveData) {
            updateCurrentDestination()
            removeObservers(lifecycleOwner)
            removeObserver(this@NavControllerNavEventObserver)
            observe(lifecycleOwner, this@NavControllerNavEventObserver)
        }
    }

    private fun navigateWithAction(event: ActionIdNavEvent) {
        // The extension performs both the navigation and the tracking, passing the event's extras
        // through.
        event.run { navController.navigateWithActionAndTrackEvent(trackerManager, actionId, extras) }
    }

    private fun recreateWithDirections(event: RecreateDirectionsNavEvent) {
        event.run { navController.recreateWithDirectionsAndTrackEvent(trackerManager, direction, extras) }
    }

    private fun navigateWithDirections(event: DirectionsNavEvent) {
        event.run{ navController.navigateWithDirectionsAndTrackEvent(trackerManager, direction, extras) }
    }

    override fun onChanged(navEvent: NavEvent) {
        // Data-carrying events are matched with is, and singleton events are matched by equality.
        // Types not matched here fall through to the fallback observer.
        when (navEvent) {
            is DirectionsNavEvent -> navigateWithDirections(navEvent)
            is RecreateDirectionsNavEvent -> recreateWithDirections(navEvent)
            is ActionIdNavEvent -> navigateWithAction(navEvent)
            is PopBackToDestination -> popBackToDestination(navEvent)
            NavigateUpNavEvent -> navController.navigateUp()
            FinishCurrentActivityNavEvent -> activitySupplier.get().finish()
            // The Boolean result of popBackStack is ignored, so popping an empty stack is silent.
            PopBackNavEvent -> navController.popBackStack()

            // Back presses go through the activity, so its own back handling applies.
            PerformBackPressNavEvent -> activitySupplier.get().onBackPressed()
            else -> fallbackObserver.onChanged(navEvent)
        }
    }

    /**
     * With inclusive true, the destination itself is popped as well; with false, popping stops
     * just above it.
     */
    fun popBackToDestination(navEvent: PopBackToDestination) {
        navEvent.run {
            navController.popBackStack(destination, inclusive)
        }
    }
}
