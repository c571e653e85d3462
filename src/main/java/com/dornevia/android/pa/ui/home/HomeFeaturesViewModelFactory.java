/*
 * Builds HomeFeaturesViewModel instances for Dagger from nine stored providers. The constructor or
 * create only keeps the providers; nothing is resolved until get(), which pulls one value from
 * each provider in parameter order and passes them to newInstance. The DataSharingTask provider is
 * the exception: it is wrapped in a Lazy, so that dependency is obtained only when the view model
 * first asks for it.
 */
package com.dornevia.android.pa.ui.home;

import com.dornevia.android.pa.datasharing.DataSharingTask;
import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.preferences.SessionPreferences;
import com.dornevia.android.pa.sharing.interactor.ConsentValidator;
import com.dornevia.android.pa.router.BaseRouter;
import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.sdk.coroutines.ScopeProvider;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HomeFeaturesViewModelFactory implements Factory<HomeFeaturesViewModel> {
  private final Provider<DorneviaSdkInteractor> interactorProvider;

  private final Provider<ScopeProvider> sdkProvider;

  /**
   * Field names do not follow the held types: prefsProvider supplies a ConsentValidator and
   * programsProvider supplies SessionPreferences, so check types, not names, when rewiring.
   */
  private final Provider<ConsentValidator> prefsProvider;

  private final Provider<SessionPreferences> programsProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  /**
   * This and isDemoProvider are unboxed to boolean inside get(), so each must yield a non-null
   * Boolean or the unboxing throws NullPointerException.
   */
  private final Provider<Boolean> isFirstRunProvider;

  private final Provider<Boolean> isDemoProvider;

  private final Provider<BaseRouter> routerProvider;

  private final Provider<DataSharingTask> sessionProvider;

  public HomeFeaturesViewModelFactory(Provider<DorneviaSdkInteractor> interactorProvider,
      Provider<ScopeProvider> sdkProvider, Provider<ConsentValidator> prefsProvider,
      Provider<SessionPreferences> programsProvider, Provider<AnalyticsTracker> trackerProvider,
      Provider<Boolean> isFirstRunProvider, Provider<Boolean> isDemoProvider,
      Provider<BaseRouter> routerProvider, Provider<DataSharingTask> sessionProvider) {
    this.interactorProvider = interactorProvider;
    this.sdkProvider = sdkProvider;
    this.prefsProvider = prefsProvider;
    this.programsProvider = programsProvider;
    this.trackerProvider = trackerProvider;
    this.isFirstRunProvider = isFirstRunProvider;
    this.isDemoProvider = isDemoProvider;
    this.routerProvider = routerProvider;
    this.sessionProvider = sessionProvider;
  }

  /**
   * Static entry point equivalent to the constructor; it receives providers rather than values, so
   * no dependency is created yet.
   */
  public static HomeFeaturesViewModelFactory create(
      Provider<DorneviaSdkInteractor> interactorProvider, Provider<ScopeProvider> sdkProvider,
      Provider<ConsentValidator> prefsProvider, Provider<SessionPreferences> programsProvider,
      Provider<AnalyticsTracker> trackerProvider, Provider<Boolean> isFirstRunProvider,
      Provider<Boolean> isDemoProvider, Provider<BaseRouter> routerProvider,
      Provider<DataSharingTask> sessionProvider) {
    return new HomeFeaturesViewModelFactory(interactorProvider, sdkProvider, prefsProvider, programsProvider, trackerProvider, isFirstRunProvider, isDemoProvider, routerProvider, sessionProvider);
  }

  /**
   * Takes already resolved values, so callers can build the view model without providers; session
   * is passed through as the Lazy given, leaving it to the caller when DataSharingTask gets
   * created.
   */
  public static HomeFeaturesViewModel newInstance(DorneviaSdkInteractor interactor, ScopeProvider sdk,
      ConsentValidator prefs, SessionPreferences programs, AnalyticsTracker tracker,
      boolean isFirstRun, boolean isDemo, BaseRouter router,
      Lazy<DataSharingTask> session) {
    return new HomeFeaturesViewModel(interactor, sdk, prefs, programs, tracker, isFirstRun, isDemo, router, session);
  }

  @Override
  public HomeFeaturesViewModel get() {
    // Each call yields a new view model with its own Lazy; DoubleCheck.lazy calls sessionProvider
    // at most once and reuses that result, so the DataSharingTask is memoised per view model
    // rather than across calls.
    return newInstance(interactorProvider.get(), sdkProvider.get(), prefsProvider.get(), programsProvider.get(), trackerProvider.get(), isFirstRunProvider.get(), isDemoProvider.get(), routerProvider.get(), DoubleCheck.lazy(sessionProvider));
  }
}
