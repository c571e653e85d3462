/*
 * Supplies EqualizerViewModel instances through Dagger's Factory interface. The static create
 * method wraps four providers in a factory. The get method pulls one value from each provider and
 * passes them to newInstance, which calls the view model's constructor with the arguments in the
 * order interactor, home router, scope provider, tracker.
 */
package com.dornevia.android.pa.ui.equalizer;

import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.router.home.HomeRouter;
import com.dornevia.android.sdk.coroutines.ScopeProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Holds four providers and reads none of them at construction; each get() reads them all and
 * returns a new EqualizerViewModel.
 */
public final class EqualizerViewModelFactory implements Factory<EqualizerViewModel> {
  private final Provider<DorneviaSdkInteractor> interactorProvider;

  private final Provider<HomeRouter> homeRouterProvider;

  /**
   * Supplies the ScopeProvider that goes in as the third constructor argument.
   */
  private final Provider<ScopeProvider> sdkProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  public EqualizerViewModelFactory(
      Provider<DorneviaSdkInteractor> interactorProvider,
      Provider<HomeRouter> homeRouterProvider,
      Provider<ScopeProvider> sdkProvider,
      Provider<AnalyticsTracker> trackerProvider
  ) {
    this.interactorProvider = interactorProvider;
    this.homeRouterProvider = homeRouterProvider;
    this.sdkProvider = sdkProvider;
    this.trackerProvider = trackerProvider;
  }

  public static EqualizerViewModelFactory create(
      Provider<DorneviaSdkInteractor> interactorProvider,
      Provider<HomeRouter> homeRouterProvider,
      Provider<ScopeProvider> sdkProvider,
      Provider<AnalyticsTracker> trackerProvider
  ) {
    return new EqualizerViewModelFactory(interactorProvider, homeRouterProvider, sdkProvider, trackerProvider);
  }

  /**
   * Builds the view model from values already at hand, without any provider, so it can be used
   * apart from the factory.
   */
  public static EqualizerViewModel newInstance(
      DorneviaSdkInteractor interactor,
      HomeRouter homeRouter,
      ScopeProvider scopeProvider,
      AnalyticsTracker tracker
  ) {
    return new EqualizerViewModel(interactor, homeRouter, scopeProvider, tracker);
  }

  /**
   * Every call asks each provider anew, so whether two view models share an interactor, router,
   * scope or tracker depends only on how those providers are scoped.
   */
  @Override public EqualizerViewModel get() {
    return newInstance(interactorProvider.get(), homeRouterProvider.get(), sdkProvider.get(), trackerProvider.get());
  }
}
