/*
 * Creates a new SplashViewModel on every get() by reading the preferences and router providers at
 * call time and passing the values to newInstance.
 */
package com.dornevia.android.pa.ui.splash;

import com.dornevia.android.pa.preferences.AppPreferences;
import com.dornevia.android.pa.router.splash.SplashRouter;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SplashViewModelFactory implements Factory<SplashViewModel> {
  /**
   * Supplies the AppPreferences that the view model receives as its first argument.
   */
  private final Provider<AppPreferences> appStateProvider;

  private final Provider<SplashRouter> routerProvider;

  public SplashViewModelFactory(Provider<AppPreferences> appStateProvider,
      Provider<SplashRouter> routerProvider) {
    this.appStateProvider = appStateProvider;
    this.routerProvider = routerProvider;
  }

  public static SplashViewModelFactory create(Provider<AppPreferences> appStateProvider,
      Provider<SplashRouter> routerProvider) {
    return new SplashViewModelFactory(appStateProvider, routerProvider);
  }

  /**
   * Builds the view model directly from ready values; get() uses this same path.
   */
  public static SplashViewModel newInstance(AppPreferences appState, SplashRouter router) {
    return new SplashViewModel(appState, router);
  }

  @Override
  public SplashViewModel get() {
    return newInstance(appStateProvider.get(), routerProvider.get());
  }
}
