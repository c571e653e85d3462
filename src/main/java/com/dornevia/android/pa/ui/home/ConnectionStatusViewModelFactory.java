/*
 * Creates ConnectionStatusViewModel objects for injection from four providers, kept in constructor
 * order. Nothing is resolved until get, which asks each provider for a value and constructs a new
 * view model every time. create wraps the constructor, and newInstance takes values that are
 * already resolved.
 */
package com.dornevia.android.pa.ui.home;

import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.router.home.HomeRouter;
import com.dornevia.android.pa.ui.inapppairing.data.PairingConfig;
import com.dornevia.android.sdk.coroutines.ScopeProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectionStatusViewModelFactory implements Factory<ConnectionStatusViewModel> {
    private final Provider<DorneviaSdkInteractor> interactorProvider;

    private final Provider<PairingConfig> pairingProvider;

    private final Provider<ScopeProvider> sdkProvider;

    private final Provider<HomeRouter> routerProvider;

    public ConnectionStatusViewModelFactory(Provider<DorneviaSdkInteractor> interactorProvider,
            Provider<PairingConfig> pairingProvider, Provider<ScopeProvider> sdkProvider,
            Provider<HomeRouter> routerProvider) {
        this.interactorProvider = interactorProvider;
        this.pairingProvider = pairingProvider;
        this.sdkProvider = sdkProvider;
        this.routerProvider = routerProvider;
    }

    public static ConnectionStatusViewModelFactory create(
            Provider<DorneviaSdkInteractor> interactorProvider,
            Provider<PairingConfig> pairingProvider, Provider<ScopeProvider> sdkProvider,
            Provider<HomeRouter> routerProvider) {
        return new ConnectionStatusViewModelFactory(interactorProvider, pairingProvider,
                sdkProvider, routerProvider);
    }

    /**
     * Values go to the ConnectionStatusViewModel constructor in parameter order: interactor,
     * pairing config, scope provider, then router.
     */
    public static ConnectionStatusViewModel newInstance(DorneviaSdkInteractor interactor,
            PairingConfig pairingConfig, ScopeProvider sdk, HomeRouter router) {
        return new ConnectionStatusViewModel(interactor, pairingConfig, sdk, router);
    }

    /**
     * Providers are resolved left to right, so any side effects of their get calls happen in that
     * order; the results are not cached.
     */
    @Override
    public ConnectionStatusViewModel get() {
        return newInstance(interactorProvider.get(), pairingProvider.get(), sdkProvider.get(),
                routerProvider.get());
    }
}
