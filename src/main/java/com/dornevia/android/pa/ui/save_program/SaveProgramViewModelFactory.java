/*
 * Builds SaveProgramViewModel instances for dependency injection from five providers stored at
 * construction. Each get() call asks every provider for a value and passes the results, in a fixed
 * order, to the view model constructor. Nothing is cached here, so every call yields a new view
 * model, and whether the dependencies are shared depends only on the providers.
 */
package com.dornevia.android.pa.ui.save_program;

import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.router.save_program.SaveProgramRouter;
import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.sdk.coroutines.ScopeProvider;
import com.dornevia.android.sdk.stack.StackSelector;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SaveProgramViewModelFactory implements Factory<SaveProgramViewModel> {
  /**
   * Providers are kept instead of their values, so each get() resolves its dependencies at the
   * moment it is called.
   */
  private final Provider<DorneviaSdkInteractor> interactorProvider;

  private final Provider<SaveProgramRouter> routerProvider;

  private final Provider<ScopeProvider> sdkProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  private final Provider<StackSelector> programStoreProvider;

  public SaveProgramViewModelFactory(
      Provider<DorneviaSdkInteractor> interactorProvider,
      Provider<SaveProgramRouter> routerProvider,
      Provider<ScopeProvider> sdkProvider,
      Provider<AnalyticsTracker> trackerProvider,
      Provider<StackSelector> programStoreProvider
  ) {
    this.interactorProvider = interactorProvider;
    this.routerProvider = routerProvider;
    this.sdkProvider = sdkProvider;
    this.trackerProvider = trackerProvider;
    this.programStoreProvider = programStoreProvider;
  }

  /**
   * Static entry point equivalent to the constructor, taking the providers in the same order.
   */
  public static SaveProgramViewModelFactory create(
      Provider<DorneviaSdkInteractor> interactorProvider,
      Provider<SaveProgramRouter> routerProvider,
      Provider<ScopeProvider> sdkProvider,
      Provider<AnalyticsTracker> trackerProvider,
      Provider<StackSelector> programStoreProvider
  ) {
    return new SaveProgramViewModelFactory(interactorProvider, routerProvider, sdkProvider, trackerProvider, programStoreProvider);
  }

  /**
   * Builds the view model directly from ready values; get() goes through here, so both paths
   * construct it the same way.
   */
  public static SaveProgramViewModel newInstance(
      DorneviaSdkInteractor interactor,
      SaveProgramRouter router,
      ScopeProvider scopeProvider,
      AnalyticsTracker analyticsTracker,
      StackSelector stackSelector
  ) {
    return new SaveProgramViewModel(interactor, router, scopeProvider, analyticsTracker, stackSelector);
  }

  @Override
  public SaveProgramViewModel get() {
    // Providers are read left to right in the order newInstance expects, and a provider that
    // throws stops creation before any view model exists.
    return newInstance(interactorProvider.get(), routerProvider.get(), sdkProvider.get(), trackerProvider.get(), programStoreProvider.get());
  }
}
