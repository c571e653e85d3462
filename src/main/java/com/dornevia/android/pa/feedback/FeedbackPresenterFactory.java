package com.dornevia.android.pa.feedback;

import com.dornevia.android.pa.feedback2.FeedbackLogger;
import com.dornevia.android.pa.inappfeedback.database.SurveyDao;
import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Produces SurveyRepository instances; every get() reads four of the providers once and builds a
 * new repository, which asks the service's provider on each call (the server address may change).
 */
public final class FeedbackPresenterFactory implements Factory<SurveyRepository> {
  private final Provider<SurveyService> repositoryProvider;

  private final Provider<SurveyRequestProvider> stateProvider;

  private final Provider<SurveyDao> databaseProvider;

  private final Provider<AnalyticsTracker> trackingProvider;

  private final Provider<FeedbackLogger> resourcesProvider;

  public FeedbackPresenterFactory(Provider<SurveyService> repositoryProvider,
                                  Provider<SurveyRequestProvider> stateProvider, Provider<SurveyDao> databaseProvider,
                                  Provider<AnalyticsTracker> trackingProvider, Provider<FeedbackLogger> resourcesProvider) {
    this.repositoryProvider = repositoryProvider;
    this.stateProvider = stateProvider;
    this.databaseProvider = databaseProvider;
    this.trackingProvider = trackingProvider;
    this.resourcesProvider = resourcesProvider;
  }

  public static FeedbackPresenterFactory create(Provider<SurveyService> repositoryProvider,
                                                Provider<SurveyRequestProvider> stateProvider, Provider<SurveyDao> databaseProvider,
                                                Provider<AnalyticsTracker> trackingProvider, Provider<FeedbackLogger> resourcesProvider) {
    return new FeedbackPresenterFactory(repositoryProvider, stateProvider, databaseProvider, trackingProvider,
        resourcesProvider);
  }

  /**
   * Builds a repository straight from ready values and the service's provider.
   */
  public static SurveyRepository newInstance(Provider<SurveyService> repository, SurveyRequestProvider state,
                                             SurveyDao database, AnalyticsTracker tracking, FeedbackLogger resources) {
    return new SurveyRepository(repository, state, database, tracking, resources);
  }

  @Override
  public SurveyRepository get() {
    // Arguments must follow the SurveyRepository constructor order: Provider<SurveyService>,
    // SurveyRequestProvider, SurveyDao, AnalyticsTracker, FeedbackLogger. Match by type, not by
    // field name.
    return newInstance(repositoryProvider, stateProvider.get(), databaseProvider.get(),
        trackingProvider.get(), resourcesProvider.get());
  }
}
