/*
 * Produces SoundMixerViewModel instances for dependency injection. It stores four providers, and
 * each get() asks every provider for a value and passes them to newInstance, which calls the view
 * model constructor. Nothing is cached, so each call returns a fresh view model.
 */
package com.dornevia.android.pa.ui.soundmixer;

import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.router.home.HomeRouter;
import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.sdk.coroutines.ScopeProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SoundMixerViewModelFactory implements Factory<SoundMixerViewModel> {
  private final Provider<DorneviaSdkInteractor> interactorProvider;

  private final Provider<HomeRouter> homeRouterProvider;

  /**
   * Supplies the ScopeProvider that becomes the third constructor argument.
   */
  private final Provider<ScopeProvider> sdkProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  public SoundMixerViewModelFactory(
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

  /**
   * Static factory that takes the providers in the same order as the constructor.
   */
  public static SoundMixerViewModelFactory create(
      Provider<DorneviaSdkInteractor> interactorProvider,
      Provider<HomeRouter> homeRouterProvider,
      Provider<ScopeProvider> sdkProvider,
      Provider<AnalyticsTracker> trackerProvider
  ) {
    return new SoundMixerViewModelFactory(interactorProvider, homeRouterProvider, sdkProvider, trackerProvider);
  }

  /**
   * Lets callers that already hold the values build the view model without providers.
   */
  public static SoundMixerViewModel newInstance(
      DorneviaSdkInteractor interactor,
      HomeRouter homeRouter,
      ScopeProvider scopeProvider,
      AnalyticsTracker tracker
  ) {
    return new SoundMixerViewModel(interactor, homeRouter, scopeProvider, tracker);
  }

  @Override public SoundMixerViewModel get() {
    // Values are pulled in the order newInstance expects: interactor, router, scope, then tracker.
    return newInstance(interactorProvider.get(), homeRouterProvider.get(), sdkProvider.get(), trackerProvider.get());
  }
}
