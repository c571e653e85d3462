package com.dornevia.android.pa.ui.base;

import androidx.lifecycle.ViewModelProvider;

import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.patientapp.ActivityTracker;
import com.dornevia.android.pa.preferences.AppPreferences;
import com.dornevia.android.pa.preferences.SessionPreferences;

/**
 * The type Base fragment members injector.
 */
public final class BaseFragmentMembersInjector {
    /**
     * Inject navigator.
     *
     * @param instance the instance
     * @param manager  the manager
     */
    public static void injectNavigator(BaseFragment instance,
        ActivityTracker manager) {
        // Writes the listener field directly. Fields set here must stay non-private and visible
        // from this package, and nulls are stored unchecked.
        instance.simpleLifeCycleListener = manager;
    }

    /**
     * Inject view model factory.
     *
     * @param instance         the instance
     * @param viewModelFactory the view model factory
     */
    public static void injectViewModelFactory(
            BaseFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * Inject settings.
     *
     * @param instance            the instance
     * @param sessionPreferences  the session preferences
     */
    public static void injectSettings(BaseFragment instance,
                                      SessionPreferences sessionPreferences) {
        // Sets sessionPreferences, whatever the method name suggests.
        instance.sessionPreferences = sessionPreferences;
    }

    /**
     * Inject repository.
     *
     * @param instance               the instance
     * @param appSharedPreferences the app shared preferences
     */
    public static void injectRepository(BaseFragment instance,
                                        AppPreferences appSharedPreferences) {
        // Sets appSharedPreferences, whatever the method name suggests.
        instance.appSharedPreferences = appSharedPreferences;
    }

    /**
     * Inject controller.
     *
     * @param instance                  the instance
     * @param enableBluetoothContract the enable bluetooth contract
     */
    public static void injectController(BaseFragment instance,
                                        BluetoothEnableContract enableBluetoothContract) {
        // Sets the Bluetooth enable contract, whatever the method name suggests.
        instance.enableBluetoothContract = enableBluetoothContract;
    }

    /**
     * Inject tracker manager.
     *
     * @param instance       the instance
     * @param trackerManager the tracker manager
     */
    public static void injectTrackerManager(BaseFragment instance,
                                            AnalyticsTracker trackerManager) {
        instance.trackerManager = trackerManager;
    }
}
