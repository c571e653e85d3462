/*
 * Builds InAppPairingViewModel instances. The constructor keeps eight providers. get() resolves
 * each one at call time and hands the values to newInstance, which calls the view model
 * constructor in the same order. Nothing is cached, so each get() yields a new view model.
 */
package com.dornevia.android.pa.ui.inapppairing;

import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.pa.preferences.SessionPreferences;
import com.dornevia.android.pa.router.inapppairing.InAppPairingRouter;
import com.dornevia.android.pa.ui.inapppairing.data.PairingConfig;
import com.dornevia.android.sdk.DemoSpecification;
import com.dornevia.android.sdk.coroutines.ScopeProvider;

public final class InAppPairingViewModelFactory implements dagger.internal.Factory<InAppPairingViewModel> {
    /**
     * Fields are grouped differently from the constructor's parameters, which follow the view
     * model's order; each field is assigned from the parameter of the same name.
     */
    private final javax.inject.Provider<PairingConfig> dependencyProvider;
    /**
     * InAppPairingCoordinatorFactory implements Factory<DeviceListGrouper>, so it fits this slot
     * and would give a new grouper on each get().
     */
    private final javax.inject.Provider<DeviceListGrouper> coordinatorProvider;
    private final javax.inject.Provider<ScopeProvider> connectivityProvider;
    /**
     * Holds the Google Play services location SettingsClient that the view model receives as its
     * second argument.
     */
    private final javax.inject.Provider<com.google.android.gms.location.SettingsClient> locationClientProvider;
    private final javax.inject.Provider<SessionPreferences> pairingProvider;
    private final javax.inject.Provider<InAppPairingRouter> routerProvider;
    private final javax.inject.Provider<DemoSpecification> settingsProvider;
    private final javax.inject.Provider<AnalyticsTracker> trackerProvider;

    /**
     * The parameter order here must match create, which forwards its arguments in this exact
     * sequence.
     */
    public InAppPairingViewModelFactory(javax.inject.Provider<InAppPairingRouter> routerProvider, javax.inject.Provider<com.google.android.gms.location.SettingsClient> locationClientProvider, javax.inject.Provider<ScopeProvider> connectivityProvider, javax.inject.Provider<AnalyticsTracker> trackerProvider, javax.inject.Provider<SessionPreferences> pairingProvider, javax.inject.Provider<DeviceListGrouper> coordinatorProvider, javax.inject.Provider<DemoSpecification> settingsProvider, javax.inject.Provider<PairingConfig> dependencyProvider) {
        this.routerProvider = routerProvider;
        this.locationClientProvider = locationClientProvider;
        this.connectivityProvider = connectivityProvider;
        this.trackerProvider = trackerProvider;
        this.pairingProvider = pairingProvider;
        this.coordinatorProvider = coordinatorProvider;
        this.settingsProvider = settingsProvider;
        this.dependencyProvider = dependencyProvider;
    }

    /**
     * Static entry point that only passes the eight providers to the constructor; no dependency is
     * resolved until get().
     */
    public static InAppPairingViewModelFactory create(javax.inject.Provider<InAppPairingRouter> routerProvider, javax.inject.Provider<com.google.android.gms.location.SettingsClient> locationClientProvider, javax.inject.Provider<ScopeProvider> connectivityProvider, javax.inject.Provider<AnalyticsTracker> trackerProvider, javax.inject.Provider<SessionPreferences> pairingProvider, javax.inject.Provider<DeviceListGrouper> coordinatorProvider, javax.inject.Provider<DemoSpecification> settingsProvider, javax.inject.Provider<PairingConfig> dependencyProvider) {
        return new InAppPairingViewModelFactory(routerProvider, locationClientProvider, connectivityProvider, trackerProvider, pairingProvider, coordinatorProvider, settingsProvider, dependencyProvider);
    }

    /**
     * Builds the view model directly from resolved values with no checks, so a null argument
     * reaches the constructor as is.
     */
    public static InAppPairingViewModel newInstance(InAppPairingRouter inAppPairingRouter, com.google.android.gms.location.SettingsClient locationClient, ScopeProvider scopeProvider, AnalyticsTracker analyticsTracker, SessionPreferences sessionPreferences, DeviceListGrouper deviceListGrouper, DemoSpecification demoSpecification, PairingConfig pairingConfig) {
        InAppPairingViewModel inAppPairingViewModel = new InAppPairingViewModel(inAppPairingRouter, locationClient, scopeProvider, analyticsTracker, sessionPreferences, deviceListGrouper, demoSpecification, pairingConfig);
        return inAppPairingViewModel;
    }

    /**
     * Resolves the providers left to right in constructor order. If one throws, the later
     * providers are never called and no view model is returned.
     */
    @Override
    public InAppPairingViewModel get() {
        return newInstance(this.routerProvider.get(), this.locationClientProvider.get(), this.connectivityProvider.get(), this.trackerProvider.get(), this.pairingProvider.get(), this.coordinatorProvider.get(), this.settingsProvider.get(), this.dependencyProvider.get());
    }
}
