/*
 * Supplies VideosAndInstructionViewModel instances from five injected providers. get() asks each
 * provider for a value and passes the results to newInstance, which calls the view model
 * constructor. create is a static shortcut for the factory's own constructor. Nothing is cached,
 * so every get() builds a new view model.
 */
package com.dornevia.android.pa.ui.fcg.videosandinstructions;

import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.pa.ui.fcg.g.FcgRouter;
import com.dornevia.android.hearing.util.ResourceProvider;
import com.dornevia.android.sdk.coroutines.ScopeProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class VideosAndInstructionViewModelFactory implements Factory<VideosAndInstructionViewModel> {
    private final Provider<DorneviaSdkInteractor> interactorProvider;
    private final Provider<FcgRouter> fcgProvider;
    private final Provider<ScopeProvider> sdkServiceProvider;
    private final Provider<AnalyticsTracker> trackerProvider;
    private final Provider<ResourceProvider> utilProvider;

    /**
     * Arguments are kept by position: the third, a ScopeProvider, goes into sdkServiceProvider,
     * and the fifth, a ResourceProvider, goes into utilProvider.
     */
    public VideosAndInstructionViewModelFactory(Provider<DorneviaSdkInteractor> provider, Provider<FcgRouter> provider2, Provider<ScopeProvider> provider3, Provider<AnalyticsTracker> provider4, Provider<ResourceProvider> provider5) {
        this.interactorProvider = provider;
        this.fcgProvider = provider2;
        this.sdkServiceProvider = provider3;
        this.trackerProvider = provider4;
        this.utilProvider = provider5;
    }

    @Override
    public VideosAndInstructionViewModel get() {
        // Providers are read in constructor order (interactor, router, scope, tracker, resources),
        // which is also the parameter order of newInstance.
        return newInstance(this.interactorProvider.get(), this.fcgProvider.get(), this.sdkServiceProvider.get(), this.trackerProvider.get(), this.utilProvider.get());
    }

    public static VideosAndInstructionViewModelFactory create(Provider<DorneviaSdkInteractor> provider, Provider<FcgRouter> provider2, Provider<ScopeProvider> provider3, Provider<AnalyticsTracker> provider4, Provider<ResourceProvider> provider5) {
        return new VideosAndInstructionViewModelFactory(provider, provider2, provider3, provider4, provider5);
    }

    /**
     * Lets callers build the view model from values they already hold, without going through
     * providers.
     */
    public static VideosAndInstructionViewModel newInstance(DorneviaSdkInteractor dorneviaSdkInteractor, FcgRouter fcgRouter, ScopeProvider scopeProvider, AnalyticsTracker analyticsTracker, ResourceProvider resourceProvider) {
        return new VideosAndInstructionViewModel(dorneviaSdkInteractor, fcgRouter, scopeProvider, analyticsTracker, resourceProvider);
    }
}
