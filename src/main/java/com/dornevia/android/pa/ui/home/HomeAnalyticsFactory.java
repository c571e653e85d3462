/*
 * Builds SoundMenuViewModel2 objects from an interactor provider and an analytics tracker
 * provider. Each get call resolves both providers and constructs a new view model; create wraps
 * the constructor, and newInstance accepts resolved values.
 */
package com.dornevia.android.pa.ui.home;

import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.pa.observable.DorneviaSdkInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeAnalyticsFactory implements Factory<SoundMenuViewModel2> {
    private final Provider<DorneviaSdkInteractor> interactorProvider;

    private final Provider<AnalyticsTracker> trackingProvider;

    public HomeAnalyticsFactory(Provider<DorneviaSdkInteractor> interactorProvider,
            Provider<AnalyticsTracker> trackingProvider) {
        this.interactorProvider = interactorProvider;
        this.trackingProvider = trackingProvider;
    }

    public static HomeAnalyticsFactory create(Provider<DorneviaSdkInteractor> interactorProvider,
            Provider<AnalyticsTracker> trackingProvider) {
        return new HomeAnalyticsFactory(interactorProvider, trackingProvider);
    }

    /**
     * Although their names end in Provider, both parameters are resolved instances, and they go to
     * the SoundMenuViewModel2 constructor in the same order.
     */
    public static SoundMenuViewModel2 newInstance(DorneviaSdkInteractor interactorProvider,
            AnalyticsTracker trackingProvider) {
        return new SoundMenuViewModel2(interactorProvider, trackingProvider);
    }

    /**
     * Nothing is cached, so every get call returns a distinct instance.
     */
    @Override
    public SoundMenuViewModel2 get() {
        return newInstance(interactorProvider.get(), trackingProvider.get());
    }
}
