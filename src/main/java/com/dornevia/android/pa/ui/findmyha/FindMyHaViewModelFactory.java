/*
 * Produces FindMyHaViewModel objects from six providers. Each get() call reads every provider once
 * and hands the values to newInstance, which runs the view model constructor, so no instance is
 * kept between calls. create wraps the factory constructor for callers that hold only providers,
 * while newInstance serves callers that already hold the values.
 */
package com.dornevia.android.pa.ui.findmyha;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.router.home.HomeRouter;
import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.hearing.util.ResourceProvider;
import com.dornevia.android.sdk.coroutines.ScopeProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FindMyHaViewModelFactory implements Factory<FindMyHaViewModel> {
    private final Provider<DorneviaSdkInteractor> interactorProvider;
    private final Provider<HomeRouter> routerProvider;
    private final Provider<ScopeProvider> sdkServiceProvider;
    private final Provider<ResourceProvider> utilProvider;
    private final Provider<AnalyticsTracker> trackerProvider;
    private final Provider<FusedLocationProviderClient> locationClientProvider;

    /**
     * The parameter order here puts ResourceProvider before AnalyticsTracker, the reverse of the
     * video view model factory, so positions must not be copied from that class.
     */
    public FindMyHaViewModelFactory(Provider<DorneviaSdkInteractor> provider, Provider<HomeRouter> provider2, Provider<ScopeProvider> provider3, Provider<ResourceProvider> provider4, Provider<AnalyticsTracker> provider5, Provider<FusedLocationProviderClient> provider6) {
        this.interactorProvider = provider;
        this.routerProvider = provider2;
        this.sdkServiceProvider = provider3;
        this.utilProvider = provider4;
        this.trackerProvider = provider5;
        this.locationClientProvider = provider6;
    }

    @Override
    public FindMyHaViewModel get() {
        // Each get() yields a new view model, but whether the six dependencies are shared depends
        // on how each provider is scoped.
        return newInstance(this.interactorProvider.get(), this.routerProvider.get(), this.sdkServiceProvider.get(), this.utilProvider.get(), this.trackerProvider.get(), this.locationClientProvider.get());
    }

    public static FindMyHaViewModelFactory create(Provider<DorneviaSdkInteractor> provider, Provider<HomeRouter> provider2, Provider<ScopeProvider> provider3, Provider<ResourceProvider> provider4, Provider<AnalyticsTracker> provider5, Provider<FusedLocationProviderClient> provider6) {
        return new FindMyHaViewModelFactory(provider, provider2, provider3, provider4, provider5, provider6);
    }

    /**
     * The FusedLocationProviderClient goes last, matching its sixth place in the view model
     * constructor.
     */
    public static FindMyHaViewModel newInstance(DorneviaSdkInteractor dorneviaSdkInteractor, HomeRouter homeRouter, ScopeProvider scopeProvider, ResourceProvider resourceProvider, AnalyticsTracker analyticsTracker, FusedLocationProviderClient locationClient) {
        return new FindMyHaViewModel(dorneviaSdkInteractor, homeRouter, scopeProvider, resourceProvider, analyticsTracker, locationClient);
    }
}
