/*
 * Builds RightLeftVolumeViewModel instances for Dagger from four providers. The providers are only
 * stored until get() runs. Then each is resolved once in field order and passed to
 * provideRightLeftVolumeViewModel, which calls the view model constructor.
 */
package com.dornevia.android.pa.ui.rightleftvolume;

import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.router.home.HomeRouter;
import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.sdk.coroutines.ScopeProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RightLeftVolumeViewModelFactory
    implements Factory<RightLeftVolumeViewModel> {
  private final Provider<DorneviaSdkInteractor> interactorProvider;

  private final Provider<HomeRouter> homeRouterProvider;

  private final Provider<ScopeProvider> sdkProvider;

  /**
   * Supplies the AnalyticsTracker given to the view model as its fourth constructor argument.
   */
  private final Provider<AnalyticsTracker> volumeSideProvider;

  public RightLeftVolumeViewModelFactory(
      Provider<DorneviaSdkInteractor> interactorProvider,
      Provider<HomeRouter> homeRouterProvider,
      Provider<ScopeProvider> sdkProvider,
      Provider<AnalyticsTracker> volumeSideProvider) {
    this.interactorProvider = interactorProvider;
    this.homeRouterProvider = homeRouterProvider;
    this.sdkProvider = sdkProvider;
    this.volumeSideProvider = volumeSideProvider;
  }

  /**
   * A new view model is built on each call. Whether the underlying dependencies are shared depends
   * on the providers' own scoping.
   */
  @Override
  public RightLeftVolumeViewModel get() {
    return provideRightLeftVolumeViewModel(
        interactorProvider.get(),
        homeRouterProvider.get(),
        sdkProvider.get(),
        volumeSideProvider.get());
  }

  public static RightLeftVolumeViewModelFactory create(
      Provider<DorneviaSdkInteractor> interactorProvider,
      Provider<HomeRouter> homeRouterProvider,
      Provider<ScopeProvider> sdkProvider,
      Provider<AnalyticsTracker> volumeSideProvider) {
    return new RightLeftVolumeViewModelFactory(
        interactorProvider,
        homeRouterProvider,
        sdkProvider,
        volumeSideProvider);
  }

  /**
   * Can be used without providers. The arguments go to the RightLeftVolumeViewModel constructor by
   * position, so their order must match it.
   */
  public static RightLeftVolumeViewModel provideRightLeftVolumeViewModel(
      DorneviaSdkInteractor interactor,
      HomeRouter homeRouter,
      ScopeProvider sdk,
      AnalyticsTracker volumeSide) {
    return new RightLeftVolumeViewModel(interactor, homeRouter, sdk, volumeSide);
  }
}
