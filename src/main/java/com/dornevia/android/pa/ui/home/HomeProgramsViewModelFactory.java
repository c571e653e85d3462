/*
 * Builds HomeProgramsViewModel instances for Dagger from ten stored providers. The constructor or
 * create only keeps them; get() resolves nine in parameter order and passes them to newInstance,
 * while the EventRunner provider is wrapped in a Lazy and left unresolved. A view model that never
 * touches that Lazy therefore never causes an EventRunner to be obtained.
 */
package com.dornevia.android.pa.ui.home;

import com.dornevia.android.pa.datasharing.EventRunner;
import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.personalprograms.ProgramResourceFactory;
import com.dornevia.android.pa.preferences.AppPreferences;
import com.dornevia.android.pa.router.home.HomeRouter;
import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.hearing.util.AndroidResourceResolver;
import com.dornevia.android.sdk.ble3.Ts3BoxPrefs;
import com.dornevia.android.sdk.coroutines.ScopeProvider;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HomeProgramsViewModelFactory implements Factory<HomeProgramsViewModel> {
  /**
   * Names do not follow the held types: feedbackProvider supplies AppPreferences, programProvider
   * an EventRunner, settingsProvider a ProgramResourceFactory and sdkServiceProvider a
   * Ts3BoxPrefs.
   */
  private final Provider<DorneviaSdkInteractor> interactorProvider;

  private final Provider<AppPreferences> feedbackProvider;

  /**
   * Only this provider is deferred: get() wraps it with DoubleCheck.lazy, so no EventRunner is
   * fetched until the view model's first Lazy.get(), and later calls reuse that one instance.
   */
  private final Provider<EventRunner> programProvider;

  private final Provider<ProgramResourceFactory> settingsProvider;

  private final Provider<ScopeProvider> sdkProvider;

  private final Provider<HomeRouter> routerProvider;

  private final Provider<AndroidResourceResolver> utilProvider;

  private final Provider<Ts3BoxPrefs> sdkServiceProvider;

  /**
   * Unboxed to boolean in get(); a null Boolean here throws NullPointerException before
   * construction.
   */
  private final Provider<Boolean> isEnabledProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  public HomeProgramsViewModelFactory(Provider<DorneviaSdkInteractor> interactorProvider,
      Provider<AppPreferences> feedbackProvider, Provider<EventRunner> programProvider,
      Provider<ProgramResourceFactory> settingsProvider, Provider<ScopeProvider> sdkProvider,
      Provider<HomeRouter> routerProvider, Provider<AndroidResourceResolver> utilProvider,
      Provider<Ts3BoxPrefs> sdkServiceProvider, Provider<Boolean> isEnabledProvider,
      Provider<AnalyticsTracker> trackerProvider) {
    this.interactorProvider = interactorProvider;
    this.feedbackProvider = feedbackProvider;
    this.programProvider = programProvider;
    this.settingsProvider = settingsProvider;
    this.sdkProvider = sdkProvider;
    this.routerProvider = routerProvider;
    this.utilProvider = utilProvider;
    this.sdkServiceProvider = sdkServiceProvider;
    this.isEnabledProvider = isEnabledProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Static equivalent of the constructor; it receives providers only, so no dependency is created
   * by calling it.
   */
  public static HomeProgramsViewModelFactory create(
      Provider<DorneviaSdkInteractor> interactorProvider, Provider<AppPreferences> feedbackProvider,
      Provider<EventRunner> programProvider, Provider<ProgramResourceFactory> settingsProvider,
      Provider<ScopeProvider> sdkProvider, Provider<HomeRouter> routerProvider,
      Provider<AndroidResourceResolver> utilProvider, Provider<Ts3BoxPrefs> sdkServiceProvider,
      Provider<Boolean> isEnabledProvider, Provider<AnalyticsTracker> trackerProvider) {
    return new HomeProgramsViewModelFactory(interactorProvider, feedbackProvider, programProvider, settingsProvider, sdkProvider, routerProvider, utilProvider, sdkServiceProvider, isEnabledProvider, trackerProvider);
  }

  /**
   * Takes resolved values plus a Lazy for program, which is forwarded unchanged, so the caller
   * controls when and how often EventRunner is obtained.
   */
  public static HomeProgramsViewModel newInstance(DorneviaSdkInteractor interactor,
      AppPreferences feedback, Lazy<EventRunner> program,
      ProgramResourceFactory settings, ScopeProvider sdk, HomeRouter router,
      AndroidResourceResolver util, Ts3BoxPrefs sdkService, boolean isEnabled,
      AnalyticsTracker tracker) {
    return new HomeProgramsViewModel(interactor, feedback, program, settings, sdk, router, util, sdkService, isEnabled, tracker);
  }

  @Override
  public HomeProgramsViewModel get() {
    // Each call builds a new view model with its own Lazy, so the EventRunner memoisation is per
    // view model, not shared between calls.
    return newInstance(interactorProvider.get(), feedbackProvider.get(), DoubleCheck.lazy(programProvider), settingsProvider.get(), sdkProvider.get(), routerProvider.get(), utilProvider.get(), sdkServiceProvider.get(), isEnabledProvider.get(), trackerProvider.get());
  }
}
