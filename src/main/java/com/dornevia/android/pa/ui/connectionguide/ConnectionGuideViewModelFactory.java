/*
 * Supplies ConnectionGuideViewModel to Dagger. It stores three providers unresolved, and each
 * get() resolves them in field order and passes the results to newInstance, which calls the view
 * model constructor. create mirrors the constructor, and newInstance lets callers build the view
 * model from values they already hold.
 */
package com.dornevia.android.pa.ui.connectionguide;

import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.router.connection.ConnectionRouter;
import com.dornevia.android.sdk.coroutines.ScopeProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConnectionGuideViewModelFactory implements Factory<ConnectionGuideViewModel> {
    private final Provider<DorneviaSdkInteractor> interactorProvider;

    private final Provider<ConnectionRouter> routerProvider;

    private final Provider<ScopeProvider> sdkConfigProvider;

    public ConnectionGuideViewModelFactory(Provider<DorneviaSdkInteractor> interactorProvider,
            Provider<ConnectionRouter> routerProvider, Provider<ScopeProvider> sdkConfigProvider) {
        this.interactorProvider = interactorProvider;
        this.routerProvider = routerProvider;
        this.sdkConfigProvider = sdkConfigProvider;
    }

    @Override
    public ConnectionGuideViewModel get() {
        // If a provider throws here, construction stops before the view model exists and the
        // providers after it are not called.
        return newInstance(interactorProvider.get(), routerProvider.get(), sdkConfigProvider.get());
    }

    public static ConnectionGuideViewModelFactory create(
            Provider<DorneviaSdkInteractor> interactorProvider, Provider<ConnectionRouter> routerProvider,
            Provider<ScopeProvider> sdkConfigProvider) {
        return new ConnectionGuideViewModelFactory(interactorProvider, routerProvider, sdkConfigProvider);
    }

    public static ConnectionGuideViewModel newInstance(DorneviaSdkInteractor interactor,
            ConnectionRouter router, ScopeProvider sdkConfig) {
        return new ConnectionGuideViewModel(interactor, router, sdkConfig);
    }
}
