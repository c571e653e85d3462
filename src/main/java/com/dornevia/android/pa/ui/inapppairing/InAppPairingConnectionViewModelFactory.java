/*
 * Builds InAppPairingConnectionViewModel instances for Dagger. The constructor stores fourteen
 * providers. Each get() call pulls one value from every provider and passes them to newInstance,
 * which calls the view model constructor. Nothing is cached, so every get() makes a new view
 * model. Whether its dependencies are shared or fresh depends only on the providers passed in.
 */
package com.dornevia.android.pa.ui.inapppairing;

import com.dornevia.android.hearing.util.ResourceProvider;
import com.dornevia.android.pa.sharing.interactor.ConsentInteractor;
import com.dornevia.android.pa.sharing.interactor.ConsentValidator;
import com.dornevia.android.pa.observable.SimpleConnectionStateInteractor;
import com.dornevia.android.pa.preferences.AppPreferences;
import com.dornevia.android.pa.preferences.DemoSpecificationCache;
import com.dornevia.android.pa.router.inapppairing.InAppPairingRouter;
import com.dornevia.android.pa.personalprograms.ConnectionMonitor;
import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.hearing.util.StateController;
import com.dornevia.android.sdk.coroutines.ScopeProvider;
import com.dornevia.android.sdk.firmware.FirmwareHeader;
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration;

import java.util.ArrayList;

public final class InAppPairingConnectionViewModelFactory implements dagger.internal.Factory<InAppPairingConnectionViewModel> {
    /**
     * Each field holds a provider rather than a value, so dependencies are resolved only when
     * get() runs, not when the factory is built.
     */
    private final javax.inject.Provider<SimpleConnectionStateInteractor> connectionStateInteractorProvider;
    private final javax.inject.Provider<FirmwareHeader> connectionManagerProvider;
    private final javax.inject.Provider<ScopeProvider> connectivityProvider;
    private final javax.inject.Provider<AppPreferences> pairingManagerProvider;
    private final javax.inject.Provider<ConsentInteractor> pairingRepositoryProvider;
    private final javax.inject.Provider<ConsentValidator> pairingServiceProvider;
    private final javax.inject.Provider<ResourceProvider> resourceProvider;
    /**
     * Supplies the list of HaBrandConfiguration entries that get() passes as the view model's
     * ninth argument.
     */
    private final javax.inject.Provider<ArrayList<HaBrandConfiguration>> resourceIdsProvider;
    private final javax.inject.Provider<DemoSpecificationCache> demoSpecificationCacheProvider;
    private final javax.inject.Provider<InAppPairingRouter> routerProvider;
    private final javax.inject.Provider<AnalyticsTracker> stateProvider;
    /**
     * Supplies the int array that get() passes as the view model's seventh argument, named values
     * in newInstance.
     */
    private final javax.inject.Provider<int[]> appPreferencesProvider;
    private final javax.inject.Provider<StateController> trackerProvider;
    private final javax.inject.Provider<ConnectionMonitor> deviceProvider;

    /**
     * Parameters follow the view model's constructor order, not the order the fields are declared
     * in. Each one is copied into the field of the same name, so reordering parameters means
     * keeping these assignments in step.
     */
    public InAppPairingConnectionViewModelFactory(javax.inject.Provider<SimpleConnectionStateInteractor> connectionStateInteractorProvider, javax.inject.Provider<ConsentInteractor> pairingRepositoryProvider, javax.inject.Provider<ConsentValidator> pairingServiceProvider, javax.inject.Provider<InAppPairingRouter> routerProvider, javax.inject.Provider<ScopeProvider> connectivityProvider, javax.inject.Provider<AnalyticsTracker> stateProvider, javax.inject.Provider<int[]> appPreferencesProvider, javax.inject.Provider<ResourceProvider> resourceProvider, javax.inject.Provider<ArrayList<HaBrandConfiguration>> resourceIdsProvider, javax.inject.Provider<FirmwareHeader> connectionManagerProvider, javax.inject.Provider<AppPreferences> pairingManagerProvider, javax.inject.Provider<StateController> trackerProvider, javax.inject.Provider<DemoSpecificationCache> demoSpecificationCacheProvider, javax.inject.Provider<ConnectionMonitor> deviceProvider) {
        this.connectionStateInteractorProvider = connectionStateInteractorProvider;
        this.pairingRepositoryProvider = pairingRepositoryProvider;
        this.pairingServiceProvider = pairingServiceProvider;
        this.routerProvider = routerProvider;
        this.connectivityProvider = connectivityProvider;
        this.stateProvider = stateProvider;
        this.appPreferencesProvider = appPreferencesProvider;
        this.resourceProvider = resourceProvider;
        this.resourceIdsProvider = resourceIdsProvider;
        this.connectionManagerProvider = connectionManagerProvider;
        this.pairingManagerProvider = pairingManagerProvider;
        this.trackerProvider = trackerProvider;
        this.demoSpecificationCacheProvider = demoSpecificationCacheProvider;
        this.deviceProvider = deviceProvider;
    }

    /**
     * Static entry point that only forwards the fourteen providers to the constructor, in the same
     * order. It resolves none of them.
     */
    public static InAppPairingConnectionViewModelFactory create(javax.inject.Provider<SimpleConnectionStateInteractor> connectionStateInteractorProvider, javax.inject.Provider<ConsentInteractor> pairingRepositoryProvider, javax.inject.Provider<ConsentValidator> pairingServiceProvider, javax.inject.Provider<InAppPairingRouter> routerProvider, javax.inject.Provider<ScopeProvider> connectivityProvider, javax.inject.Provider<AnalyticsTracker> stateProvider, javax.inject.Provider<int[]> appPreferencesProvider, javax.inject.Provider<ResourceProvider> resourceProvider, javax.inject.Provider<ArrayList<HaBrandConfiguration>> resourceIdsProvider, javax.inject.Provider<FirmwareHeader> connectionManagerProvider, javax.inject.Provider<AppPreferences> pairingManagerProvider, javax.inject.Provider<StateController> trackerProvider, javax.inject.Provider<DemoSpecificationCache> demoSpecificationCacheProvider, javax.inject.Provider<ConnectionMonitor> deviceProvider) {
        return new InAppPairingConnectionViewModelFactory(connectionStateInteractorProvider, pairingRepositoryProvider, pairingServiceProvider, routerProvider, connectivityProvider, stateProvider, appPreferencesProvider, resourceProvider, resourceIdsProvider, connectionManagerProvider, pairingManagerProvider, trackerProvider, demoSpecificationCacheProvider, deviceProvider);
    }

    /**
     * Builds the view model from values that are already resolved, so no provider is involved. It
     * adds no checks, and any null argument reaches the view model constructor unchanged.
     */
    public static InAppPairingConnectionViewModel newInstance(SimpleConnectionStateInteractor simpleConnectionStateInteractor, ConsentInteractor consentInteractor, ConsentValidator consentValidator, InAppPairingRouter inAppPairingRouter, ScopeProvider scopeProvider, AnalyticsTracker analyticsTracker, int[] values, ResourceProvider resourceProvider, ArrayList<HaBrandConfiguration> arrayList, FirmwareHeader firmwareHeader, AppPreferences appPreferences, StateController stateController, DemoSpecificationCache demoSpecificationCache, ConnectionMonitor connectionDependency) {
        InAppPairingConnectionViewModel inAppPairingConnectionViewModel = new InAppPairingConnectionViewModel(simpleConnectionStateInteractor, consentInteractor, consentValidator, inAppPairingRouter, scopeProvider, analyticsTracker, values, resourceProvider, arrayList, firmwareHeader, appPreferences, stateController, demoSpecificationCache, connectionDependency);
        return inAppPairingConnectionViewModel;
    }

    /**
     * Resolves the providers in the view model's parameter order, left to right, and builds a new
     * view model on every call. If one provider throws, construction stops and the providers after
     * it are not called.
     */
    @Override
    public InAppPairingConnectionViewModel get() {
        return newInstance(this.connectionStateInteractorProvider.get(), this.pairingRepositoryProvider.get(), this.pairingServiceProvider.get(), this.routerProvider.get(), this.connectivityProvider.get(), this.stateProvider.get(), this.appPreferencesProvider.get(), this.resourceProvider.get(), this.resourceIdsProvider.get(), this.connectionManagerProvider.get(), this.pairingManagerProvider.get(), this.trackerProvider.get(), this.demoSpecificationCacheProvider.get(), this.deviceProvider.get());
    }
}
