/*
 * A Dagger factory for TermsOfUseViewModel. It keeps providers for the app preferences and the
 * connection router, and builds a view model from the values they supply at that moment.
 */
package com.dornevia.android.pa.ui.termsofuse;

import com.dornevia.android.pa.preferences.AppPreferences;
import com.dornevia.android.pa.router.connection.ConnectionRouter;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TermsOfUseViewModelFactory implements Factory<TermsOfUseViewModel> {
  private final Provider<AppPreferences> appSharedPreferencesProvider;

  private final Provider<ConnectionRouter> routerProvider;

  public TermsOfUseViewModelFactory(Provider<AppPreferences> appSharedPreferencesProvider,
      Provider<ConnectionRouter> routerProvider) {
    this.appSharedPreferencesProvider = appSharedPreferencesProvider;
    this.routerProvider = routerProvider;
  }

  @Override
  public TermsOfUseViewModel get() {
    // Both providers are asked on every call, so each get returns a new view model.
    return newInstance(appSharedPreferencesProvider.get(), routerProvider.get());
  }

  public static TermsOfUseViewModelFactory create(
      Provider<AppPreferences> appSharedPreferencesProvider,
      Provider<ConnectionRouter> routerProvider) {
    return new TermsOfUseViewModelFactory(appSharedPreferencesProvider, routerProvider);
  }

  /**
   * Builds the view model straight from values, for callers that already hold them.
   */
  public static TermsOfUseViewModel newInstance(AppPreferences appSharedPreferences,
      ConnectionRouter router) {
    return new TermsOfUseViewModel(appSharedPreferences, router);
  }
}
