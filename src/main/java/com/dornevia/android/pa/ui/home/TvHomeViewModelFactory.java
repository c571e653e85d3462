/*
 * Builds TvHomeViewModel objects for injection from six providers: interactor, scope provider,
 * Ts3BoxPrefs, AppPreferences, router and analytics tracker. The constructor and create only store
 * the providers. get resolves them in that order on every call and builds a new view model through
 * newInstance, which also serves callers that already hold resolved values.
 */
package com.dornevia.android.pa.ui.home;

import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.pa.preferences.AppPreferences;
import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.router.home.HomeRouter;
import com.dornevia.android.sdk.ble3.Ts3BoxPrefs;
import com.dornevia.android.sdk.coroutines.ScopeProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TvHomeViewModelFactory implements Factory<TvHomeViewModel> {
    private final Provider<DorneviaSdkInteractor> interactorProvider;

    private final Provider<ScopeProvider> sdkProvider;

    /**
     * Source of the Ts3BoxPrefs value, held under the name sdkTvProvider.
     */
    private final Provider<Ts3BoxPrefs> sdkTvProvider;

    /**
     * Source of the AppPreferences value, held under the name featureProvider.
     */
    private final Provider<AppPreferences> featureProvider;

    private final Provider<HomeRouter> routerProvider;

    private final Provider<AnalyticsTracker> trackingProvider;

    public TvHomeViewModelFactory(Provider<DorneviaSdkInteractor> interactorProvider,
            Provider<ScopeProvider> sdkProvider, Provider<Ts3BoxPrefs> sdkTvProvider,
            Provider<AppPreferences> featureProvider, Provider<HomeRouter> routerProvider,
            Provider<AnalyticsTracker> trackingProvider) {
        this.interactorProvider = interactorProvider;
        this.sdkProvider = sdkProvider;
        this.sdkTvProvider = sdkTvProvider;
        this.featureProvider = featureProvider;
        this.routerProvider = routerProvider;
        this.trackingProvider = trackingProvider;
    }

    public static TvHomeViewModelFactory create(Provider<DorneviaSdkInteractor> interactorProvider,
            Provider<ScopeProvider> sdkProvider, Provider<Ts3BoxPrefs> sdkTvProvider,
            Provider<AppPreferences> featureProvider, Provider<HomeRouter> routerProvider,
            Provider<AnalyticsTracker> trackingProvider) {
        return new TvHomeViewModelFactory(interactorProvider, sdkProvider, sdkTvProvider,
                featureProvider, routerProvider, trackingProvider);
    }

    /**
     * Parameter names reuse the provider field names, but each parameter is a resolved object;
     * they reach the TvHomeViewModel constructor in unchanged order.
     */
    public static TvHomeViewModel newInstance(DorneviaSdkInteractor interactorProvider,
            ScopeProvider sdkProvider, Ts3BoxPrefs sdkTvProvider,
            AppPreferences featureProvider, HomeRouter routerProvider,
            AnalyticsTracker trackingProvider) {
        return new TvHomeViewModel(interactorProvider, sdkProvider, sdkTvProvider, featureProvider,
                routerProvider, trackingProvider);
    }

    /**
     * Not cached: each call resolves all six providers again, so callers get a distinct
     * TvHomeViewModel every time.
     */
    @Override
    public TvHomeViewModel get() {
        return newInstance(interactorProvider.get(), sdkProvider.get(), sdkTvProvider.get(),
                featureProvider.get(), routerProvider.get(), trackingProvider.get());
    }
}
