/*
 * Builds StreamingViewModel objects for injection. Five providers are stored at construction, and
 * every get call resolves each of them in argument order and constructs a new view model through
 * newInstance; create is a static alias of the constructor. The HomeItemsTransform arrives through
 * the same path, so the binding that supplies it decides which list transformation the view model
 * receives.
 */
package com.dornevia.android.pa.ui.home;

import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.router.home.HomeRouter;
import com.dornevia.android.sdk.coroutines.ScopeProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StreamingViewModelFactory implements Factory<StreamingViewModel> {
    private final Provider<DorneviaSdkInteractor> interactorProvider;

    private final Provider<ScopeProvider> sdkProvider;

    private final Provider<HomeRouter> routerProvider;

    /**
     * Provides the HomeItemsTransform. A new value is requested on every get call, so whether it
     * is shared depends on how that binding is scoped.
     */
    private final Provider<HomeItemsTransform> itemsProvider;

    private final Provider<AnalyticsTracker> trackingProvider;

    public StreamingViewModelFactory(Provider<DorneviaSdkInteractor> interactorProvider,
            Provider<ScopeProvider> sdkProvider, Provider<HomeRouter> routerProvider,
            Provider<HomeItemsTransform> itemsProvider,
            Provider<AnalyticsTracker> trackingProvider) {
        this.interactorProvider = interactorProvider;
        this.sdkProvider = sdkProvider;
        this.routerProvider = routerProvider;
        this.itemsProvider = itemsProvider;
        this.trackingProvider = trackingProvider;
    }

    public static StreamingViewModelFactory create(Provider<DorneviaSdkInteractor> interactorProvider,
            Provider<ScopeProvider> sdkProvider, Provider<HomeRouter> routerProvider,
            Provider<HomeItemsTransform> itemsProvider,
            Provider<AnalyticsTracker> trackingProvider) {
        return new StreamingViewModelFactory(interactorProvider, sdkProvider, routerProvider,
                itemsProvider, trackingProvider);
    }

    /**
     * Although their names end in Provider, the parameters carry resolved objects, and they go to
     * the StreamingViewModel constructor in the same order.
     */
    public static StreamingViewModel newInstance(DorneviaSdkInteractor interactorProvider,
            ScopeProvider sdkProvider, HomeRouter routerProvider,
            HomeItemsTransform itemsProvider, AnalyticsTracker trackingProvider) {
        return new StreamingViewModel(interactorProvider, sdkProvider, routerProvider,
                itemsProvider, trackingProvider);
    }

    /**
     * Resolution happens here rather than at construction, so the factory can be built before any
     * of its providers are asked for a value.
     */
    @Override
    public StreamingViewModel get() {
        return newInstance(interactorProvider.get(), sdkProvider.get(), routerProvider.get(),
                itemsProvider.get(), trackingProvider.get());
    }
}
