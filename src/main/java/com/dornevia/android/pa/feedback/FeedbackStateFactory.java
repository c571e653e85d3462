/*
 * Dagger factory for SurveyRequestProvider that holds six providers; each get() pulls one value
 * from every provider and passes them, in constructor order, through newInstance to build a fresh
 * request provider. Three of the providers have the same type, Provider<String>, so only their
 * position tells them apart. The constructor, create() and get() all keep that position, and
 * newInstance receives the three strings as application version, platform and region.
 */
package com.dornevia.android.pa.feedback;

import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.preferences.AppPreferences;
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.PersonalProgramDaoProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FeedbackStateFactory implements Factory<SurveyRequestProvider> {
  /**
   * The three String providers are told apart only by order: the first feeds applicationVersion,
   * the second appPlatform and the third appRegion in newInstance.
   */
  private final Provider<String> firstStringProvider;

  private final Provider<String> secondStringProvider;

  private final Provider<String> thirdStringProvider;

  private final Provider<AppPreferences> settingsProvider;

  private final Provider<PersonalProgramDaoProvider> personalProgramsProvider;

  private final Provider<DorneviaSdkInteractor> sdkInteractorProvider;

  public FeedbackStateFactory(Provider<String> firstStringProvider,
                              Provider<String> secondStringProvider, Provider<String> thirdStringProvider,
                              Provider<AppPreferences> settingsProvider,
                              Provider<PersonalProgramDaoProvider> personalProgramsProvider,
                              Provider<DorneviaSdkInteractor> sdkInteractorProvider) {
    this.firstStringProvider = firstStringProvider;
    this.secondStringProvider = secondStringProvider;
    this.thirdStringProvider = thirdStringProvider;
    this.settingsProvider = settingsProvider;
    this.personalProgramsProvider = personalProgramsProvider;
    this.sdkInteractorProvider = sdkInteractorProvider;
  }

  public static FeedbackStateFactory create(Provider<String> firstStringProvider,
                                            Provider<String> secondStringProvider, Provider<String> thirdStringProvider,
                                            Provider<AppPreferences> settingsProvider,
                                            Provider<PersonalProgramDaoProvider> personalProgramsProvider,
                                            Provider<DorneviaSdkInteractor> sdkInteractorProvider) {
    return new FeedbackStateFactory(firstStringProvider, secondStringProvider, thirdStringProvider,
        settingsProvider, personalProgramsProvider, sdkInteractorProvider);
  }

  /**
   * Builds the request provider straight from ready values, without providers; swapping two of the
   * String arguments still compiles but mixes up version, platform and region.
   */
  public static SurveyRequestProvider newInstance(String applicationVersion,
                                                  String appPlatform,
                                                  String appRegion,
                                                  AppPreferences settings,
                                                  PersonalProgramDaoProvider personalPrograms,
                                                  DorneviaSdkInteractor interactor) {
    return new SurveyRequestProvider(applicationVersion, appPlatform, appRegion, settings, personalPrograms, interactor);
  }

  @Override
  public SurveyRequestProvider get() {
    // Every provider is read once per call, left to right, and nothing is cached, so each get()
    // returns a new SurveyRequestProvider.
    return newInstance(firstStringProvider.get(),
        secondStringProvider.get(), thirdStringProvider.get(), settingsProvider.get(),
        personalProgramsProvider.get(), sdkInteractorProvider.get());
  }
}
