package com.dornevia.android.pa.ui.connection;

import com.dornevia.android.pa.domain.interactor.ConsentInteractor;
import com.dornevia.android.pa.domain.interactor.ConsentValidator;
import com.dornevia.android.pa.fixme.FixMeMockDataSupplier;
import com.dornevia.android.pa.observable.SimpleConnectionStateInteractor;
import com.dornevia.android.pa.router.connection.ConnectionRouter;
import com.dornevia.android.pa.personalprograms.ConnectionMonitor;
import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.pa.preferences.AppPreferences;
import com.dornevia.android.pa.preferences.DemoSpecificationCache;
import com.dornevia.android.pa.preferences.SessionPreferences;
import com.dornevia.android.hearing.util.StateController;
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.PersonalProgramDaoProvider;
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.ProgramPreferencesDaoProvider;
import com.dornevia.android.sdk.fitting.store.PreferencesProvider;

import d.c.c_2;
import e.a.a;

/**
 * Builds ConnectionViewModel from fifteen injected sources. Nothing is resolved when the factory
 * is made. Every call to get() resolves each source again and returns a new view model.
 */
public final class ConnectionViewModelFactory implements c_2<ConnectionViewModel> {
    private final a<SimpleConnectionStateInteractor> interactorProvider;

    private final a<ConsentInteractor> connectionSettingsProvider;

    private final a<ConsentValidator> connectionStateProvider;

    private final a<AppPreferences> pairingControllerProvider;

    private final a<ConnectionRouter> routerProvider;

    private final a<DemoSpecificationCache> connectionRegistryProvider;

    private final a<ConnectionMonitor> connectionMonitorProvider;

    private final a<ProgramPreferencesDaoProvider> personalProgramsProvider;

    private final a<PersonalProgramDaoProvider> personalProgramsDbProvider;

    private final a<PreferencesProvider> sdkProvider;

    private final a<SessionPreferences> userPreferencesProvider;

    private final a<Boolean> bluetoothEnabledProvider;

    private final a<AnalyticsTracker> analyticsTrackerProvider;

    private final a<StateController> resourceProvider;

    private final a<FixMeMockDataSupplier> localizationManagerProvider;

    /**
     * Only stores the fifteen sources and reads none of them here. A source that fails to produce
     * its value therefore fails later, inside get().
     */
    public ConnectionViewModelFactory(
            a<SimpleConnectionStateInteractor> interactorProvider,
            a<ConsentInteractor> connectionSettingsProvider,
            a<ConsentValidator> connectionStateProvider,
            a<AppPreferences> pairingControllerProvider,
            a<ConnectionRouter> routerProvider,
            a<DemoSpecificationCache> connectionRegistryProvider,
            a<ConnectionMonitor> connectionMonitorProvider,
            a<ProgramPreferencesDaoProvider> personalProgramsProvider,
            a<PersonalProgramDaoProvider> personalProgramsDbProvider,
            a<PreferencesProvider> sdkProvider,
            a<SessionPreferences> userPreferencesProvider,
            a<Boolean> bluetoothEnabledProvider,
            a<AnalyticsTracker> analyticsTrackerProvider,
            a<StateController> resourceProvider,
            a<FixMeMockDataSupplier> localizationManagerProvider) {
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

    /**
     * Reads every source in declaration order and returns a fresh view model each time, with no
     * caching. The Boolean from bluetoothEnabledProvider is unboxed for newInstance, so a null
     * there throws NullPointerException before the view model is built.
     */
    @Override
    public ConnectionViewModel get() {
        return newInstance(interactorProvider.get(), connectionSettingsProvider.get(), connectionStateProvider.get(), pairingControllerProvider.get(), routerProvider.get(), connectionRegistryProvider.get(), connectionMonitorProvider.get(), personalProgramsProvider.get(), personalProgramsDbProvider.get(), sdkProvider.get(), userPreferencesProvider.get(), bluetoothEnabledProvider.get(), analyticsTrackerProvider.get(), resourceProvider.get(), localizationManagerProvider.get());
    }

    /**
     * Static form of the constructor, taking the same fifteen parameters in the same order.
     */
    public static ConnectionViewModelFactory create(
            a<SimpleConnectionStateInteractor> interactorProvider,
            a<ConsentInteractor> connectionSettingsProvider,
            a<ConsentValidator> connectionStateProvider,
            a<AppPreferences> pairingControllerProvider,
            a<ConnectionRouter> routerProvider,
            a<DemoSpecificationCache> connectionRegistryProvider,
            a<ConnectionMonitor> connectionMonitorProvider,
            a<ProgramPreferencesDaoProvider> personalProgramsProvider,
            a<PersonalProgramDaoProvider> personalProgramsDbProvider,
            a<PreferencesProvider> sdkProvider,
            a<SessionPreferences> userPreferencesProvider,
            a<Boolean> bluetoothEnabledProvider,
            a<AnalyticsTracker> analyticsTrackerProvider,
            a<StateController> resourceProvider,
            a<FixMeMockDataSupplier> localizationManagerProvider) {
        return new ConnectionViewModelFactory(interactorProvider, connectionSettingsProvider, connectionStateProvider, pairingControllerProvider, routerProvider, connectionRegistryProvider, connectionMonitorProvider, personalProgramsProvider, personalProgramsDbProvider, sdkProvider, userPreferencesProvider, bluetoothEnabledProvider, analyticsTrackerProvider, resourceProvider, localizationManagerProvider);
    }

    /**
     * Builds the view model directly from already-resolved values, bypassing the sources. The
     * argument order must stay in step with ConnectionViewModel's constructor. bluetoothEnabled is
     * a primitive here, so it cannot be null.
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
