/*
 * Builds ConnectionViewModel for Dagger from fifteen injected sources. The constructor and create
 * only hold Provider handles, and nothing is resolved until get(). get() reads them left to right
 * in field order and forwards the values to newInstance, which calls the view model constructor.
 * Fourteen sources are objects. The Bluetooth flag arrives as a Provider<Boolean>, but newInstance
 * takes a primitive boolean, so get() unboxes it. Many field names do not describe their types, so
 * wiring must follow argument position rather than names.
 */
package com.dornevia.android.pa.ui.connection;

import com.dornevia.android.pa.fixme.FixMeMockDataSupplier;
import com.dornevia.android.pa.observable.SimpleConnectionStateInteractor;
import com.dornevia.android.pa.router.connection.ConnectionRouter;
import com.dornevia.android.pa.sharing.interactor.ConsentInteractor;
import com.dornevia.android.pa.sharing.interactor.ConsentValidator;
import com.dornevia.android.pa.personalprograms.ConnectionMonitor;
import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.pa.preferences.AppPreferences;
import com.dornevia.android.pa.preferences.DemoSpecificationCache;
import com.dornevia.android.pa.preferences.SessionPreferences;
import com.dornevia.android.hearing.util.StateController;
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.PersonalProgramDaoProvider;
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.ProgramPreferencesDaoProvider;
import com.dornevia.android.sdk.fitting.store.PreferencesProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConnectionViewModelFactory implements Factory<ConnectionViewModel> {
    /**
     * Source of the SimpleConnectionStateInteractor, passed as the first constructor argument.
     */
    private final Provider<SimpleConnectionStateInteractor> interactorProvider;

    /**
     * Holds the ConsentInteractor source despite its name; it is the second argument.
     */
    private final Provider<ConsentInteractor> connectionSettingsProvider;

    /**
     * Holds the ConsentValidator source, third in every argument list.
     */
    private final Provider<ConsentValidator> connectionStateProvider;

    /**
     * Holds the AppPreferences source, fourth argument.
     */
    private final Provider<AppPreferences> pairingControllerProvider;

    private final Provider<ConnectionRouter> routerProvider;

    /**
     * Holds the DemoSpecificationCache source, sixth argument.
     */
    private final Provider<DemoSpecificationCache> connectionRegistryProvider;

    private final Provider<ConnectionMonitor> connectionMonitorProvider;

    /**
     * The two DAO-provider sources come in this order, ProgramPreferencesDaoProvider then
     * PersonalProgramDaoProvider, and newInstance and the view model constructor take them the
     * same way.
     */
    private final Provider<ProgramPreferencesDaoProvider> personalProgramsProvider;

    private final Provider<PersonalProgramDaoProvider> personalProgramsDbProvider;

    /**
     * Holds the PreferencesProvider source, tenth argument.
     */
    private final Provider<PreferencesProvider> sdkProvider;

    /**
     * Holds the SessionPreferences source, eleventh argument.
     */
    private final Provider<SessionPreferences> userPreferencesProvider;

    /**
     * Boxed flag: if this provider returns null, get() throws NullPointerException while unboxing
     * it for newInstance's boolean parameter, so no view model is built.
     */
    private final Provider<Boolean> bluetoothEnabledProvider;

    private final Provider<AnalyticsTracker> analyticsTrackerProvider;

    /**
     * Holds the StateController source, fourteenth argument; in newInstance the matching parameter
     * is named resourceProvider.
     */
    private final Provider<StateController> resourceProvider;

    private final Provider<FixMeMockDataSupplier> localizationManagerProvider;

    /**
     * Stores the handles only; no dependency is created until get() runs.
     */
    public ConnectionViewModelFactory(
            Provider<SimpleConnectionStateInteractor> interactorProvider,
            Provider<ConsentInteractor> connectionSettingsProvider,
            Provider<ConsentValidator> connectionStateProvider,
            Provider<AppPreferences> pairingControllerProvider,
            Provider<ConnectionRouter> routerProvider,
            Provider<DemoSpecificationCache> connectionRegistryProvider,
            Provider<ConnectionMonitor> connectionMonitorProvider,
            Provider<ProgramPreferencesDaoProvider> personalProgramsProvider,
            Provider<PersonalProgramDaoProvider> personalProgramsDbProvider,
            Provider<PreferencesProvider> sdkProvider,
            Provider<SessionPreferences> userPreferencesProvider,
            Provider<Boolean> bluetoothEnabledProvider,
            Provider<AnalyticsTracker> analyticsTrackerProvider,
            Provider<StateController> resourceProvider,
            Provider<FixMeMockDataSupplier> localizationManagerProvider) {
        this.interactorProvider = interactorProvider;
        this.connectionSettingsProvider = connectionSettingsProvider;
        this.connectionStateProvider = connectionStateProvider;
        this.pairingControllerProvider = pairingControllerProvider;
        this.routerProvider = routerProvider;
        this.connectionRegistryProvider = connectionRegistryProvider;
        this.connectionMonitorProvider = connectionMonitorProvider;
        this.personalProgramsProvider = personalProgramsProvider;
        this.personalProgramsDbProvider = personalProgramsDbProvider;
        this.sdkProvider = sdkProvider;
        this.userPreferencesProvider = userPreferencesProvider;
        this.bluetoothEnabledProvider = bluetoothEnabledProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.resourceProvider = resourceProvider;
        this.localizationManagerProvider = localizationManagerProvider;
    }

    @Override
    public ConnectionViewModel get() {
        // Providers are asked in field order because Java evaluates arguments left to right; if
        // one throws, the providers after it are not called and no view model exists.
        return newInstance(interactorProvider.get(), connectionSettingsProvider.get(), connectionStateProvider.get(), pairingControllerProvider.get(), routerProvider.get(), connectionRegistryProvider.get(), connectionMonitorProvider.get(), personalProgramsProvider.get(), personalProgramsDbProvider.get(), sdkProvider.get(), userPreferencesProvider.get(), bluetoothEnabledProvider.get(), analyticsTrackerProvider.get(), resourceProvider.get(), localizationManagerProvider.get());
    }

    /**
     * Static twin of the constructor for wiring code that builds factories through a method.
     */
    public static ConnectionViewModelFactory create(
            Provider<SimpleConnectionStateInteractor> interactorProvider,
            Provider<ConsentInteractor> connectionSettingsProvider,
            Provider<ConsentValidator> connectionStateProvider,
            Provider<AppPreferences> pairingControllerProvider,
            Provider<ConnectionRouter> routerProvider,
            Provider<DemoSpecificationCache> connectionRegistryProvider,
            Provider<ConnectionMonitor> connectionMonitorProvider,
            Provider<ProgramPreferencesDaoProvider> personalProgramsProvider,
            Provider<PersonalProgramDaoProvider> personalProgramsDbProvider,
            Provider<PreferencesProvider> sdkProvider,
            Provider<SessionPreferences> userPreferencesProvider,
            Provider<Boolean> bluetoothEnabledProvider,
            Provider<AnalyticsTracker> analyticsTrackerProvider,
            Provider<StateController> resourceProvider,
            Provider<FixMeMockDataSupplier> localizationManagerProvider) {
        return new ConnectionViewModelFactory(interactorProvider, connectionSettingsProvider, connectionStateProvider, pairingControllerProvider, routerProvider, connectionRegistryProvider, connectionMonitorProvider, personalProgramsProvider, personalProgramsDbProvider, sdkProvider, userPreferencesProvider, bluetoothEnabledProvider, analyticsTrackerProvider, resourceProvider, localizationManagerProvider);
    }

    /**
     * Lets callers pass resolved values directly, including a plain boolean for the Bluetooth
     * flag, without going through providers.
     */
    public static ConnectionViewModel newInstance(SimpleConnectionStateInteractor interactor,
            ConsentInteractor connectionSettings, ConsentValidator connectionState,
            AppPreferences pairingController, ConnectionRouter router,
            DemoSpecificationCache connectionRegistry, ConnectionMonitor connectionMonitor,
            ProgramPreferencesDaoProvider personalPrograms,
            PersonalProgramDaoProvider personalProgramsDb, PreferencesProvider sdk,
            SessionPreferences userPreferences, boolean bluetoothEnabled,
            AnalyticsTracker analyticsTracker, StateController resourceProvider,
            FixMeMockDataSupplier localizationManager) {
        return new ConnectionViewModel(interactor, connectionSettings, connectionState, pairingController, router, connectionRegistry, connectionMonitor, personalPrograms, personalProgramsDb, sdk, userPreferences, bluetoothEnabled, analyticsTracker, resourceProvider, localizationManager);
    }
}
