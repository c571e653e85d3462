package com.dornevia.android.pa.ui.base;

import androidx.lifecycle.ViewModelProvider;

import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.hearing.util.LocaleChangeTracker;
import com.dornevia.android.hearing.util.LocationPermissionChecker;
import com.dornevia.android.patientapp.ActivityTracker;
import com.dornevia.android.patientapp.DorneviaApp;
import com.dornevia.android.pa.preferences.AppPreferences;

import dagger.android.DispatchingAndroidInjector;

/**
 * The type Base dagger activity members injector.
 */
public final class BaseDaggerActivityMembersInjector {
    /**
     * Inject android injector.
     *
     * @param instance                  the instance
     * @param dispatchingAndroidInjector the dispatching android injector
     */
    public static void injectAndroidInjector(BaseDaggerActivity instance,
                                             DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
        // Each inject method writes a field of the activity directly, so those fields must stay
        // non-private and visible from this package. Null arguments are stored unchecked.
        instance.androidInjector = dispatchingAndroidInjector;
    }

    /**
     * Inject app.
     *
     * @param instance the instance
     * @param app      the app
     */
    public static void injectApp(BaseDaggerActivity instance, DorneviaApp app) {
        instance.app = app;
    }

    /**
     * Inject preferences.
     *
     * @param instance             the instance
     * @param appSharedPreferences the app shared preferences
     */
    public static void injectPreferences(BaseDaggerActivity instance,
                                         AppPreferences appSharedPreferences) {
        instance.appSharedPreferences = appSharedPreferences;
    }

    /**
     * Inject repository.
     *
     * @param instance               the instance
     * @param localeAwareActivityDelegate the locale aware activity delegate
     */
    public static void injectRepository(BaseDaggerActivity instance,
                                        LocaleChangeTracker localeAwareActivityDelegate) {
        // Despite the method name, this sets the locale delegate field, not a repository.
        instance.localeAwareActivityDelegate = localeAwareActivityDelegate;
    }

    /**
     * Inject session.
     *
     * @param instance                  the instance
     * @param locationAwareActivityDelegate the location aware activity delegate
     */
    public static void injectSession(BaseDaggerActivity instance,
                                     LocationPermissionChecker locationAwareActivityDelegate) {
        // Despite the method name, this sets the location permission delegate field.
        instance.locationAwareActivityDelegate = locationAwareActivityDelegate;
    }

    /**
     * Inject view model factory.
     *
     * @param instance         the instance
     * @param viewModelFactory the view model factory
     */
    public static void injectViewModelFactory(
            BaseDaggerActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * Inject tracker manager.
     *
     * @param instance       the instance
     * @param trackerManager the tracker manager
     */
    public static void injectTrackerManager(BaseDaggerActivity instance,
                                            AnalyticsTracker trackerManager) {
        instance.trackerManager = trackerManager;
    }

    /**
     * Inject navigator.
     *
     * @param instance            the instance
     * @param manager the manager
     */
    public static void injectNavigator(BaseDaggerActivity instance,
        ActivityTracker manager) {
        // Sets simpleLifeCycleListener; the method name does not reflect the field it writes.
        instance.simpleLifeCycleListener = manager;
    }
}
