/*
 * Base class for navigation-event observers that attach and detach themselves in step with a
 * lifecycle. As a LifecycleEventObserver, it maps two configured events onto the start and stop
 * hooks, and subclasses supply onChanged for each NavEvent.
 */
package com.dornevia.android.pa.ui.base

import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dornevia.android.pa.router.NavEvent

abstract class NavEventObserver(private val startObservingOn: Lifecycle.Event = Lifecycle.Event.ON_RESUME,
                                private val stopObservingOn: Lifecycle.Event = Lifecycle.Event.ON_STOP)
    : LifecycleEventObserver, Observer<NavEvent> {

    /**
     * Overrides must call super, or the start and stop hooks never run.
     */
    @CallSuper
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when {
            // The start event is checked first, so if both configured events are equal, only
            // onStartObserving fires.
            event == startObservingOn -> onStartObserving(source)
            event == stopObservingOn -> onStopObserving(source)
            else -> { /* no-op */ }
        }
    }

    abstract fun onStartObserving(lifecycleOwner: LifecycleOwner)
    abstract fun onStopObserving(lifecycleOwner: LifecycleOwner)
}
