/*
 * Builds HomeInAppFeedbackViewModel instances for Dagger. The constructor or create stores nine
 * providers, and get() resolves every one of them in parameter order before handing the values to
 * newInstance. No dependency here is wrapped in a Lazy, so each get() obtains all nine at once.
 */
package com.dornevia.android.pa.ui.home;

import com.dornevia.android.pa.feedback.FeedbackStore;
import com.dornevia.android.pa.feedback.SurveyScheduler;
import com.dornevia.android.pa.feedback2.FeedbackLogger;
import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.preferences.AppPreferences;
import com.dornevia.android.pa.router.home.HomeRouter;
import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.sdk.coroutines.ScopeProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HomeInAppFeedbackViewModelFactory implements Factory<HomeInAppFeedbackViewModel> {
  /**
   * Names do not match the held types: feedbackConfigProvider supplies a FeedbackStore while
   * feedbackProvider supplies AppPreferences, and surveyProvider and promptProvider hold a
   * FeedbackLogger and a SurveyScheduler.
   */
  private final Provider<FeedbackStore> feedbackConfigProvider;

  private final Provider<DorneviaSdkInteractor> interactorProvider;

  private final Provider<ScopeProvider> sdkProvider;

  private final Provider<HomeRouter> routerProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  private final Provider<AppPreferences> feedbackProvider;

  /**
   * Unboxed to boolean in get(); a null Boolean from this provider throws NullPointerException
   * before the view model is built.
   */
  private final Provider<Boolean> isEnabledProvider;

  private final Provider<FeedbackLogger> surveyProvider;

  private final Provider<SurveyScheduler> promptProvider;

  public HomeInAppFeedbackViewModelFactory(Provider<FeedbackStore> feedbackConfigProvider,
      Provider<DorneviaSdkInteractor> interactorProvider, Provider<ScopeProvider> sdkProvider,
      Provider<HomeRouter> routerProvider, Provider<AnalyticsTracker> trackerProvider,
      Provider<AppPreferences> feedbackProvider, Provider<Boolean> isEnabledProvider,
      Provider<FeedbackLogger> surveyProvider, Provider<SurveyScheduler> promptProvider) {
    this.feedbackConfigProvider = feedbackConfigProvider;
    this.interactorProvider = interactorProvider;
    this.sdkProvider = sdkProvider;
    this.routerProvider = routerProvider;
    this.trackerProvider = trackerProvider;
    this.feedbackProvider = feedbackProvider;
    this.isEnabledProvider = isEnabledProvider;
    this.surveyProvider = surveyProvider;
    this.promptProvider = promptProvider;
  }

  /**
   * Static equivalent of the constructor; only the providers are stored, so nothing is resolved
   * here.
   */
  public static HomeInAppFeedbackViewModelFactory create(
      Provider<FeedbackStore> feedbackConfigProvider,
      Provider<DorneviaSdkInteractor> interactorProvider, Provider<ScopeProvider> sdkProvider,
      Provider<HomeRouter> routerProvider, Provider<AnalyticsTracker> trackerProvider,
      Provider<AppPreferences> feedbackProvider, Provider<Boolean> isEnabledProvider,
      Provider<FeedbackLogger> surveyProvider, Provider<SurveyScheduler> promptProvider) {
    return new HomeInAppFeedbackViewModelFactory(feedbackConfigProvider, interactorProvider, sdkProvider, routerProvider, trackerProvider, feedbackProvider, isEnabledProvider, surveyProvider, promptProvider);
  }

  /**
   * Builds the view model from ready values, bypassing providers; arguments are forwarded
   * positionally, so their order must match the HomeInAppFeedbackViewModel constructor.
   */
  public static HomeInAppFeedbackViewModel newInstance(FeedbackStore feedbackConfig,
      DorneviaSdkInteractor interactor, ScopeProvider sdk, HomeRouter router,
      AnalyticsTracker tracker, AppPreferences feedback, boolean isEnabled,
      FeedbackLogger survey, SurveyScheduler prompt) {
    return new HomeInAppFeedbackViewModel(feedbackConfig, interactor, sdk, router, tracker, feedback, isEnabled, survey, prompt);
  }

  @Override
  public HomeInAppFeedbackViewModel get() {
    // Every call builds a separate view model; whether the injected objects are shared between
    // calls depends on each provider's own scoping, not on this factory.
    return newInstance(feedbackConfigProvider.get(), interactorProvider.get(), sdkProvider.get(), routerProvider.get(), trackerProvider.get(), feedbackProvider.get(), isEnabledProvider.get(), surveyProvider.get(), promptProvider.get());
  }
}
