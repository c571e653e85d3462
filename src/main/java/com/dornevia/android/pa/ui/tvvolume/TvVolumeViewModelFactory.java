/*
 * Creates TvVolumeViewModel instances for dependency injection from four providers stored at
 * construction. Each get() asks every provider for a value at call time and passes them to
 * newInstance, which calls the view model constructor. Nothing is cached, so each call returns a
 * new view model whose dependencies are as shared as the providers make them.
 */
package com.dornevia.android.pa.ui.tvvolume;

import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.router.home.HomeRouter;
import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.sdk.coroutines.ScopeProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TvVolumeViewModelFactory implements Factory<TvVolumeViewModel> {
  private final Provider<DorneviaSdkInteractor> interactorProvider;

  /**
   * Supplies the ScopeProvider that becomes the second constructor argument, ahead of the router.
   */
  private final Provider<ScopeProvider> sdkProvider;

  private final Provider<HomeRouter> homeRouterProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  public TvVolumeViewModelFactory(
      Provider<DorneviaSdkInteractor> interactorProvider,
      Provider<ScopeProvider> sdkProvider,
      Provider<HomeRouter> homeRouterProvider,
      Provider<AnalyticsTracker> trackerProvider
  ) {
    this.interactorProvider = interactorProvider;
    this.sdkProvider = sdkProvider;
    this.homeRouterProvider = homeRouterProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Static factory that takes the providers in the same order as the constructor.
   */
  public static TvVolumeViewModelFactory create(
      Provider<DorneviaSdkInteractor> interactorProvider,
      Provider<ScopeProvider> sdkProvider,
      Provider<HomeRouter> homeRouterProvider,
      Provider<AnalyticsTracker> trackerProvider
  ) {
    return new TvVolumeViewModelFactory(interactorProvider, sdkProvider, homeRouterProvider, trackerProvider);
  }

  /**
   * Builds the view model from ready values without providers; get() delegates here.
   */
  public static TvVolumeViewModel newInstance(
      DorneviaSdkInteractor interactor,
      ScopeProvider scopeProvider,
      HomeRouter homeRouter,
      AnalyticsTracker tracker
  ) {
    return new TvVolumeViewModel(interactor, scopeProvider, homeRouter, tracker);
  }

  @Override
  public TvVolumeViewModel get() {
    // Providers are queried in the order newInstance expects: interactor, scope, router, then
    // tracker.
    return newInstance(interactorProvider.get(), sdkProvider.get(), homeRouterProvider.get(), trackerProvider.get());
  }
}
