/*
 * Sets the receiver's lifecycleHandler field to the passed ActivityTracker; nothing else is
 * touched or checked.
 */
package com.dornevia.android.pa.ui.findmyha;

import com.dornevia.android.patientapp.ActivityTracker;

public final class FindMyHAActionReceiverInjector {
    public static void injectDependency(FindMyHAActionReceiver findMyHAActionReceiver, ActivityTracker activityTracker) {
        findMyHAActionReceiver.lifecycleHandler = activityTracker;
    }
}
