package com.dornevia.android.pa.ui.connectionguide;

import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.router.connection.ConnectionRouter;
import com.dornevia.android.sdk.coroutines.ScopeProvider;

import d.c.c_2;
import e.a.a;

/**
 * Builds ConnectionGuideViewModel from three injected sources. Each get() resolves them again and
 * returns a new view model, with none shared between calls.
 */
public final class ConnectionGuideViewModelFactory implements c_2<ConnectionGuideViewModel> {
    private final a<DorneviaSdkInteractor> interactorProvider;

    private final a<ConnectionRouter> routerProvider;

    private final a<ScopeProvider> sdkConfigProvider;

    public ConnectionGuideViewModelFactory(a<DorneviaSdkInteractor> interactorProvider,
            a<ConnectionRouter> routerProvider, a<ScopeProvider> sdkConfigProvider) {
        this.interactorProvider = interactorProvider;
        this.routerProvider = routerProvider;
        this.sdkConfigProvider = sdkConfigProvider;
    }

    @Override
    public ConnectionGuideViewModel get() {
        return newInstance(interactorProvider.get(), routerProvider.get(), sdkConfigProvider.get());
    }

    /**
     * Static form of the constructor, taking the same parameters in the same order.
     */
    public static ConnectionGuideViewModelFactory create(
            a<DorneviaSdkInteractor> interactorProvider, a<ConnectionRouter> routerProvider,
            a<ScopeProvider> sdkConfigProvider) {
        return new ConnectionGuideViewModelFactory(interactorProvider, routerProvider, sdkConfigProvider);
    }

    /**
     * Builds the view model from already-resolved values, bypassing the sources.
     */
    public static ConnectionGuideViewModel newInstance(DorneviaSdkInteractor interactor,
            ConnectionRouter router, ScopeProvider sdkConfig) {
        return new ConnectionGuideViewModel(interactor, router, sdkConfig);
    }
}
