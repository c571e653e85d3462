/*
 * Supplies TroubleshootingViewModel instances through the dagger Factory interface from five
 * providers captured at construction. Nothing is built until get(), which reads each provider once
 * and forwards the five values in a fixed order to newInstance. newInstance can also be called
 * directly with ready-made dependencies, which bypasses the providers.
 */
package com.dornevia.android.pa.layoutengine;

import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.hearing.util.ResourceProvider;
import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.ui.fcg.g.FcgRouter;
import com.dornevia.android.sdk.coroutines.ScopeProvider;

public final class TroubleshootingViewModelFactory implements dagger.internal.Factory<TroubleshootingViewModel> {
  private final javax.inject.Provider<DorneviaSdkInteractor> interactorProvider;

  private final javax.inject.Provider<FcgRouter> fcgProvider;

  /**
   * Holds the ScopeProvider, whose value becomes the third constructor argument, between the
   * router and the analytics tracker.
   */
  private final javax.inject.Provider<ScopeProvider> sdkProvider;

  private final javax.inject.Provider<AnalyticsTracker> trackingProvider;

  private final javax.inject.Provider<ResourceProvider> utilProvider;

  public TroubleshootingViewModelFactory(javax.inject.Provider<DorneviaSdkInteractor> interactorProvider,
      javax.inject.Provider<FcgRouter> fcgProvider, javax.inject.Provider<ScopeProvider> sdkProvider,
      javax.inject.Provider<AnalyticsTracker> trackingProvider, javax.inject.Provider<ResourceProvider> utilProvider) {
    this.interactorProvider = interactorProvider;
    this.fcgProvider = fcgProvider;
    this.sdkProvider = sdkProvider;
    this.trackingProvider = trackingProvider;
    this.utilProvider = utilProvider;
  }

  @Override
  public TroubleshootingViewModel get() {
    // Java evaluates the provider calls left to right, so the interactor is obtained before the
    // router, scope, tracker and resource providers. A provider that throws stops construction
    // before the later providers are read.
    return newInstance(interactorProvider.get(), fcgProvider.get(), sdkProvider.get(), trackingProvider.get(), utilProvider.get());
  }

  public static TroubleshootingViewModelFactory create(javax.inject.Provider<DorneviaSdkInteractor> interactorProvider,
      javax.inject.Provider<FcgRouter> fcgProvider, javax.inject.Provider<ScopeProvider> sdkProvider,
      javax.inject.Provider<AnalyticsTracker> trackingProvider, javax.inject.Provider<ResourceProvider> utilProvider) {
    return new TroubleshootingViewModelFactory(interactorProvider, fcgProvider, sdkProvider, trackingProvider, utilProvider);
  }

  public static TroubleshootingViewModel newInstance(DorneviaSdkInteractor interactor, FcgRouter fcg,
      ScopeProvider sdk, AnalyticsTracker tracking, ResourceProvider util) {
    return new TroubleshootingViewModel(interactor, fcg, sdk, tracking, util);
  }
}
