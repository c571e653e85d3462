/*
 * Creates MoreViewModel instances for Dagger from ten providers, two of which yield Boolean flags.
 * The constructor and create store the providers as they are. get() resolves each one once, in
 * field order, and forwards the values to provideMoreViewModel, which calls the MoreViewModel
 * constructor. Both flags have the same type, so the compiler cannot catch them being swapped, and
 * their order must stay the same in every list here.
 */
package com.dornevia.android.pa.ui.more;

import com.dornevia.android.pa.personalprograms.ConnectionMonitor;
import com.dornevia.android.pa.sharing.interactor.ConsentValidator;
import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.preferences.DemoSpecificationCache;
import com.dornevia.android.pa.preferences.SessionPreferences;
import com.dornevia.android.pa.router.home.HomeRouter;
import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.sdk.coroutines.ScopeProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MoreViewModelFactory implements Factory<MoreViewModel> {
  private final Provider<DorneviaSdkInteractor> dorneviaSdkInteractorProvider;

  private final Provider<ConsentValidator> sessionProvider;

  private final Provider<HomeRouter> homeRouterProvider;

  private final Provider<DemoSpecificationCache> moreItemProvider;

  /**
   * Supplies the ConnectionMonitor passed fifth to the view model.
   */
  private final Provider<ConnectionMonitor> adapterProvider;

  private final Provider<SessionPreferences> pairingProvider;

  private final Provider<AnalyticsTracker> trackingProvider;

  /**
   * First of the two Boolean flags. It maps to the bool parameter and the eighth constructor
   * argument, while secondBooleanFlagProvider maps to the ninth.
   */
  private final Provider<Boolean> booleanFlagProvider;

  private final Provider<Boolean> secondBooleanFlagProvider;

  /**
   * Supplies the ScopeProvider, which comes last in every argument list.
   */
  private final Provider<ScopeProvider> sdkProvider;

  public MoreViewModelFactory(
      Provider<DorneviaSdkInteractor> dorneviaSdkInteractorProvider,
      Provider<ConsentValidator> sessionProvider,
      Provider<HomeRouter> homeRouterProvider,
      Provider<DemoSpecificationCache> moreItemProvider,
      Provider<ConnectionMonitor> adapterProvider,
      Provider<SessionPreferences> pairingProvider,
      Provider<AnalyticsTracker> trackingProvider,
      Provider<Boolean> booleanFlagProvider,
      Provider<Boolean> secondBooleanFlagProvider,
      Provider<ScopeProvider> sdkProvider) {
    this.dorneviaSdkInteractorProvider = dorneviaSdkInteractorProvider;
    this.sessionProvider = sessionProvider;
    this.homeRouterProvider = homeRouterProvider;
    this.moreItemProvider = moreItemProvider;
    this.adapterProvider = adapterProvider;
    this.pairingProvider = pairingProvider;
    this.trackingProvider = trackingProvider;
    this.booleanFlagProvider = booleanFlagProvider;
    this.secondBooleanFlagProvider = secondBooleanFlagProvider;
    this.sdkProvider = sdkProvider;
  }

  /**
   * The two Boolean results are unboxed into the primitive parameters of provideMoreViewModel. A
   * provider that returns null therefore throws NullPointerException here, not inside the view
   * model.
   */
  @Override
  public MoreViewModel get() {
    return provideMoreViewModel(
        dorneviaSdkInteractorProvider.get(),
        sessionProvider.get(),
        homeRouterProvider.get(),
        moreItemProvider.get(),
        adapterProvider.get(),
        pairingProvider.get(),
        trackingProvider.get(),
        booleanFlagProvider.get(),
        secondBooleanFlagProvider.get(),
        sdkProvider.get());
  }

  /**
   * Does no validation and is equivalent to calling the constructor, keeping the same ten-argument
   * order.
   */
  public static MoreViewModelFactory create(
      Provider<DorneviaSdkInteractor> dorneviaSdkInteractorProvider,
      Provider<ConsentValidator> sessionProvider,
      Provider<HomeRouter> homeRouterProvider,
      Provider<DemoSpecificationCache> moreItemProvider,
      Provider<ConnectionMonitor> adapterProvider,
      Provider<SessionPreferences> pairingProvider,
      Provider<AnalyticsTracker> trackingProvider,
      Provider<Boolean> booleanFlagProvider,
      Provider<Boolean> secondBooleanFlagProvider,
      Provider<ScopeProvider> sdkProvider) {
    return new MoreViewModelFactory(
        dorneviaSdkInteractorProvider,
        sessionProvider,
        homeRouterProvider,
        moreItemProvider,
        adapterProvider,
        pairingProvider,
        trackingProvider,
        booleanFlagProvider,
        secondBooleanFlagProvider,
        sdkProvider);
  }

  /**
   * Takes the flags as primitives, so callers passing Boolean objects go through the same
   * unboxing. Like the other arguments, the flags are forwarded to the MoreViewModel constructor
   * by position.
   */
  public static MoreViewModel provideMoreViewModel(
      DorneviaSdkInteractor dorneviaSdkInteractor,
      ConsentValidator session,
      HomeRouter homeRouter,
      DemoSpecificationCache moreItem,
      ConnectionMonitor adapter,
      SessionPreferences pairing,
      AnalyticsTracker tracking,
      boolean bool,
      boolean secondBool,
      ScopeProvider sdk) {
    return new MoreViewModel(
        dorneviaSdkInteractor,
        session,
        homeRouter,
        moreItem,
        adapter,
        pairing,
        tracking,
        bool,
        secondBool,
        sdk);
  }
}
