package com.dornevia.android.pa.ui.more;

import com.dornevia.android.pa.personalprograms.ConnectionMonitor;
import com.dornevia.android.pa.domain.consent.ConsentValidator;
import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.preferences.DemoSpecificationCache;
import com.dornevia.android.pa.preferences.SessionPreferences;
import com.dornevia.android.pa.router.home.HomeRouter;
import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.sdk.coroutines.ScopeProvider;

import d.c.c_2;
import e.a.a;

/**
 * Supplies MoreViewModel with ten dependencies, two of them Boolean flags of the same type.
 * Swapping those flags or their providers still compiles, so keep their order in step with the
 * MoreViewModel constructor.
 */
public final class MoreViewModelFactory implements c_2<MoreViewModel> {
  private final a<DorneviaSdkInteractor> dorneviaSdkInteractorProvider;

  private final a<ConsentValidator> sessionProvider;

  private final a<HomeRouter> homeRouterProvider;

  private final a<DemoSpecificationCache> moreItemProvider;

  private final a<ConnectionMonitor> adapterProvider;

  private final a<SessionPreferences> pairingProvider;

  private final a<AnalyticsTracker> trackingProvider;

  /**
   * The first flag becomes bool and the second becomes secondBool. Only this position tells them
   * apart.
   */
  private final a<Boolean> booleanFlagProvider;

  private final a<Boolean> secondBooleanFlagProvider;

  private final a<ScopeProvider> sdkProvider;

  public MoreViewModelFactory(
      a<DorneviaSdkInteractor> dorneviaSdkInteractorProvider,
      a<ConsentValidator> sessionProvider,
      a<HomeRouter> homeRouterProvider,
      a<DemoSpecificationCache> moreItemProvider,
      a<ConnectionMonitor> adapterProvider,
      a<SessionPreferences> pairingProvider,
      a<AnalyticsTracker> trackingProvider,
      a<Boolean> booleanFlagProvider,
      a<Boolean> secondBooleanFlagProvider,
      a<ScopeProvider> sdkProvider) {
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

  @Override
  public MoreViewModel get() {
    // The two flag providers return Boolean, but the parameters are boolean, so each value is
    // unboxed here. A null value throws NullPointerException before any view model is built.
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
   * Stores the providers only. No flag is read or unboxed until get().
   */
  public static MoreViewModelFactory create(
      a<DorneviaSdkInteractor> dorneviaSdkInteractorProvider,
      a<ConsentValidator> sessionProvider,
      a<HomeRouter> homeRouterProvider,
      a<DemoSpecificationCache> moreItemProvider,
      a<ConnectionMonitor> adapterProvider,
      a<SessionPreferences> pairingProvider,
      a<AnalyticsTracker> trackingProvider,
      a<Boolean> booleanFlagProvider,
      a<Boolean> secondBooleanFlagProvider,
      a<ScopeProvider> sdkProvider) {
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
   * Builds the view model from ready instances. The flags arrive already unboxed, so this path
   * never sees a null flag.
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
