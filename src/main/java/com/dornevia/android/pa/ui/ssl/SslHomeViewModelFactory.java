/*
 * Creates SslHomeViewModel instances for dependency injection from three stored providers. Each
 * get() reads all three at call time and passes them through newInstance to the constructor, so
 * every call yields a new view model.
 */
package com.dornevia.android.pa.ui.ssl;

import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.router.home.HomeRouter;
import com.dornevia.android.sdk.coroutines.ScopeProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SslHomeViewModelFactory implements Factory<SslHomeViewModel> {
  private final Provider<DorneviaSdkInteractor> interactorProvider;

  private final Provider<ScopeProvider> sdkProvider;

  private final Provider<HomeRouter> homeRouterProvider;

  public SslHomeViewModelFactory(
      Provider<DorneviaSdkInteractor> interactorProvider,
      Provider<ScopeProvider> sdkProvider,
      Provider<HomeRouter> homeRouterProvider
  ) {
    this.interactorProvider = interactorProvider;
    this.sdkProvider = sdkProvider;
    this.homeRouterProvider = homeRouterProvider;
  }

  /**
   * Static counterpart to the constructor, with identical provider order.
   */
  public static SslHomeViewModelFactory create(
      Provider<DorneviaSdkInteractor> interactorProvider,
      Provider<ScopeProvider> sdkProvider,
      Provider<HomeRouter> homeRouterProvider
  ) {
    return new SslHomeViewModelFactory(interactorProvider, sdkProvider, homeRouterProvider);
  }

  /**
   * Builds the view model directly from ready values; get() uses this method.
   */
  public static SslHomeViewModel newInstance(
      DorneviaSdkInteractor interactor,
      ScopeProvider scopeProvider,
      HomeRouter homeRouter
  ) {
    return new SslHomeViewModel(interactor, scopeProvider, homeRouter);
  }

  @Override
  public SslHomeViewModel get() {
    // Argument order must match newInstance: interactor, scope, then router.
    return newInstance(interactorProvider.get(), sdkProvider.get(), homeRouterProvider.get());
  }
}
