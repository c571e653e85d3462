/*
 * Sets a ConnectionStatusFragment's view model factory and its analytics tracker by direct field
 * assignment; each method writes one field and returns nothing.
 */
package com.dornevia.android.pa.ui.home;

import androidx.lifecycle.ViewModelProvider;

import com.dornevia.android.hearing.tracking.AnalyticsTracker;

public final class HomeFragmentMembersInjector {
    public static void injectViewModelFactory(ConnectionStatusFragment fragment,
            ViewModelProvider.Factory viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }

    public static void injectTracking(ConnectionStatusFragment fragment,
            AnalyticsTracker trackerManager) {
        fragment.trackerManager = trackerManager;
    }
}
