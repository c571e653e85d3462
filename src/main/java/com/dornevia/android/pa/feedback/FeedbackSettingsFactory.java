/*
 * Dagger factory that builds a new SurveyScheduler from the AppPreferences its provider returns,
 * reading that provider once for each get() call.
 */
package com.dornevia.android.pa.feedback;

import com.dornevia.android.pa.preferences.AppPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FeedbackSettingsFactory implements Factory<SurveyScheduler> {
  private final Provider<AppPreferences> settingsProvider;

  public FeedbackSettingsFactory(Provider<AppPreferences> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static FeedbackSettingsFactory create(Provider<AppPreferences> settingsProvider) {
    return new FeedbackSettingsFactory(settingsProvider);
  }

  public static SurveyScheduler newInstance(AppPreferences settings) {
    return new SurveyScheduler(settings);
  }

  @Override
  public SurveyScheduler get() {
    // Nothing is cached here, so two get() calls build two separate schedulers.
    return newInstance(settingsProvider.get());
  }
}
