/*
 * Builds SuccessPairingViewModel instances for Dagger from five injected providers. The
 * constructor and create only store the providers, so nothing is resolved until get() runs. get()
 * then asks each provider once, in field order, and hands the results to the static
 * provideSuccessPairingViewModel. That static method is the one place in this file that calls the
 * view model constructor.
 */
package com.dornevia.android.pa.ui.inapppairing.success;

import com.dornevia.android.pa.observable.SimpleConnectionStateInteractor;
import com.dornevia.android.pa.preferences.SessionPreferences;
import com.dornevia.android.pa.router.home.HomeRouter;
import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.sdk.coroutines.ScopeProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SuccessPairingViewModelFactory
    implements Factory<SuccessPairingViewModel> {
  /**
   * Supplies the ScopeProvider passed first to the view model constructor.
   */
  private final Provider<ScopeProvider> sdkProvider;

  private final Provider<AnalyticsTracker> trackingProvider;

  private final Provider<HomeRouter> homeRouterProvider;

  private final Provider<SimpleConnectionStateInteractor> interactorProvider;

  /**
   * Supplies the SessionPreferences passed last, as the fifth constructor argument.
   */
  private final Provider<SessionPreferences> pairingProvider;

  public SuccessPairingViewModelFactory(
      Provider<ScopeProvider> sdkProvider,
      Provider<AnalyticsTracker> trackingProvider,
      Provider<HomeRouter> homeRouterProvider,
      Provider<SimpleConnectionStateInteractor> interactorProvider,
      Provider<SessionPreferences> pairingProvider) {
    this.sdkProvider = sdkProvider;
    this.trackingProvider = trackingProvider;
    this.homeRouterProvider = homeRouterProvider;
    this.interactorProvider = interactorProvider;
    this.pairingProvider = pairingProvider;
  }

  /**
   * Each call resolves all five providers again. Whether the new view model shares dependencies
   * with other objects therefore depends on how those providers are scoped, not on this factory.
   */
  @Override
  public SuccessPairingViewModel get() {
    return provideSuccessPairingViewModel(
        sdkProvider.get(),
        trackingProvider.get(),
        homeRouterProvider.get(),
        interactorProvider.get(),
        pairingProvider.get());
  }

  public static SuccessPairingViewModelFactory create(
      Provider<ScopeProvider> sdkProvider,
      Provider<AnalyticsTracker> trackingProvider,
      Provider<HomeRouter> homeRouterProvider,
      Provider<SimpleConnectionStateInteractor> interactorProvider,
      Provider<SessionPreferences> pairingProvider) {
    return new SuccessPairingViewModelFactory(
        sdkProvider,
        trackingProvider,
        homeRouterProvider,
        interactorProvider,
        pairingProvider);
  }

  /**
   * Can be called directly with ready instances. The arguments go to the SuccessPairingViewModel
   * constructor by position, so their order must match it.
   */
  public static SuccessPairingViewModel provideSuccessPairingViewModel(
      ScopeProvider sdk,
      AnalyticsTracker tracking,
      HomeRouter homeRouter,
      SimpleConnectionStateInteractor interactor,
      SessionPreferences pairing) {
    return new SuccessPairingViewModel(sdk, tracking, homeRouter, interactor, pairing);
  }
}
