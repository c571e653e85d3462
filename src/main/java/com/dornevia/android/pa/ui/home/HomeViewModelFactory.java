/*
 * Builds HomeViewModel instances for Dagger from eleven stored providers. The constructor or
 * create only keeps the providers; get() resolves ten of them in parameter order and passes them
 * to newInstance. The EventRunner provider is wrapped in a Lazy instead, so it is consulted only
 * when the view model first calls get() on it, and that result is reused afterwards.
 */
package com.dornevia.android.pa.ui.home;

import com.dornevia.android.pa.datasharing.EventRunner;
import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.personalprograms.ProgramResourceFactory;
import com.dornevia.android.pa.preferences.AppPreferences;
import com.dornevia.android.pa.router.home.HomeRouter;
import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.hearing.util.ResourceProvider;
import com.dornevia.android.hearing.util.SuspendConsumer;
import com.dornevia.android.sdk.coroutines.ScopeProvider;
import com.dornevia.android.sdk.stack.StackSelector;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HomeViewModelFactory implements Factory<HomeViewModel> {
  private final Provider<DorneviaSdkInteractor> interactorProvider;

  /**
   * Field names do not track the held types: feedbackProvider supplies AppPreferences,
   * formatterProvider a ResourceProvider and statusProvider a StackSelector.
   */
  private final Provider<AppPreferences> feedbackProvider;

  private final Provider<HomeItemsTransform> itemsProvider;

  private final Provider<ProgramResourceFactory> settingsProvider;

  private final Provider<ScopeProvider> sdkProvider;

  private final Provider<ResourceProvider> formatterProvider;

  /**
   * Supplies a SuspendConsumer of String; get() resolves it eagerly, so it is created when the
   * view model is, unlike the EventRunner below.
   */
  private final Provider<SuspendConsumer<String>> textProvider;

  /**
   * The only deferred dependency: get() passes DoubleCheck.lazy of this provider, which calls it
   * at most once per Lazy.
   */
  private final Provider<EventRunner> programProvider;

  private final Provider<HomeRouter> routerProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  private final Provider<StackSelector> statusProvider;

  public HomeViewModelFactory(Provider<DorneviaSdkInteractor> interactorProvider,
      Provider<AppPreferences> feedbackProvider, Provider<HomeItemsTransform> itemsProvider,
      Provider<ProgramResourceFactory> settingsProvider, Provider<ScopeProvider> sdkProvider,
      Provider<ResourceProvider> formatterProvider, Provider<SuspendConsumer<String>> textProvider,
      Provider<EventRunner> programProvider, Provider<HomeRouter> routerProvider,
      Provider<AnalyticsTracker> trackerProvider, Provider<StackSelector> statusProvider) {
    this.interactorProvider = interactorProvider;
    this.feedbackProvider = feedbackProvider;
    this.itemsProvider = itemsProvider;
    this.settingsProvider = settingsProvider;
    this.sdkProvider = sdkProvider;
    this.formatterProvider = formatterProvider;
    this.textProvider = textProvider;
    this.programProvider = programProvider;
    this.routerProvider = routerProvider;
    this.trackerProvider = trackerProvider;
    this.statusProvider = statusProvider;
  }

  /**
   * Static equivalent of the constructor; it stores the eleven providers and resolves none of
   * them.
   */
  public static HomeViewModelFactory create(Provider<DorneviaSdkInteractor> interactorProvider,
      Provider<AppPreferences> feedbackProvider, Provider<HomeItemsTransform> itemsProvider,
      Provider<ProgramResourceFactory> settingsProvider, Provider<ScopeProvider> sdkProvider,
      Provider<ResourceProvider> formatterProvider, Provider<SuspendConsumer<String>> textProvider,
      Provider<EventRunner> programProvider, Provider<HomeRouter> routerProvider,
      Provider<AnalyticsTracker> trackerProvider, Provider<StackSelector> statusProvider) {
    return new HomeViewModelFactory(interactorProvider, feedbackProvider, itemsProvider, settingsProvider, sdkProvider, formatterProvider, textProvider, programProvider, routerProvider, trackerProvider, statusProvider);
  }

  /**
   * Builds the view model from ready values; program stays a Lazy, so the caller decides when
   * EventRunner is created, and arguments are forwarded positionally to the HomeViewModel
   * constructor.
   */
  public static HomeViewModel newInstance(DorneviaSdkInteractor interactor, AppPreferences feedback,
      HomeItemsTransform items, ProgramResourceFactory settings, ScopeProvider sdk,
      ResourceProvider formatter, SuspendConsumer<String> text,
      Lazy<EventRunner> program, HomeRouter router, AnalyticsTracker tracker,
      StackSelector status) {
    return new HomeViewModel(interactor, feedback, items, settings, sdk, formatter, text, program, router, tracker, status);
  }

  @Override
  public HomeViewModel get() {
    // Each call yields a new view model and a new Lazy; any sharing of the other ten dependencies
    // between calls comes only from how their providers are scoped.
    return newInstance(interactorProvider.get(), feedbackProvider.get(), itemsProvider.get(), settingsProvider.get(), sdkProvider.get(), formatterProvider.get(), textProvider.get(), DoubleCheck.lazy(programProvider), routerProvider.get(), trackerProvider.get(), statusProvider.get());
  }
}
