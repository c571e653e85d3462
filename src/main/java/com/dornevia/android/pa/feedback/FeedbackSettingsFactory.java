package com.dornevia.android.pa.feedback;

import com.dornevia.android.pa.preferences.AppPreferences;
import d.c.c_2;
import e.a.a;

/**
 * Produces SurveyScheduler instances; every get() reads the AppPreferences provider and constructs
 * a new scheduler.
 */
public final class FeedbackSettingsFactory implements c_2<SurveyScheduler> {
  private final a<AppPreferences> settingsProvider;

  public FeedbackSettingsFactory(a<AppPreferences> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static FeedbackSettingsFactory create(a<AppPreferences> settingsProvider) {
    return new FeedbackSettingsFactory(settingsProvider);
  }

  public static SurveyScheduler newInstance(AppPreferences settings) {
    return new SurveyScheduler(settings);
  }

  @Override
  public SurveyScheduler get() {
    return newInstance(settingsProvider.get());
  }
}
