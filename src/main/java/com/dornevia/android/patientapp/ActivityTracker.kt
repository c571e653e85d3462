/*
 * Tracks two values as activity lifecycle callbacks arrive. One is a reference to the most
 * recently created, started or resumed activity. The other is the class of the last stopped
 * activity, which is cleared on any destroy, so it holds a value only between a stop and the next
 * destroy.
 */
package com.dornevia.android.patientapp

import android.app.Activity
import android.os.Bundle
import kotlin.reflect.KClass

class ActivityTracker : ActivityLifecycleAdapter() {
    /**
     * Keeps a strong reference to the activity until that same instance is destroyed.
     */
    var currentActivity: Activity? = null
        private set

    var currentActivityClass: KClass<out Activity>? = null
        private set

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        currentActivity = activity
    }

    /**
     * Matches by instance, not class. Destroying a different instance leaves currentActivity set, but
     * currentActivityClass is reset on every destroy.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity === activity) {
            currentActivity = null
        }
        currentActivityClass = null
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {
        // Records the class only; the stopped activity stays in currentActivity.
        currentActivityClass = activity::class
    }
}
