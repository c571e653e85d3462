/*
 * Produces ProgramListFilterProvider objects from a DorneviaSdk, the accept-all program predicate
 * and a ProgramFilter; get() resolves the three providers and builds a new instance each call.
 */
package com.dornevia.android.pa.ui.home;

import com.dornevia.android.sdk.DorneviaSdk;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HomeSettingsViewModelFactory implements Factory<ProgramListFilterProvider> {
  private final Provider<DorneviaSdk> sdkProvider;

  /**
   * Typed to the concrete HearingAidAcceptAllPredicate, so only that class, whose test passes
   * every program, can be injected here.
   */
  private final Provider<HearingAidAcceptAllPredicate> predicateProvider;

  /**
   * Despite its name this supplies a ProgramFilter.
   */
  private final Provider<ProgramFilter> listenerProvider;

  public HomeSettingsViewModelFactory(Provider<DorneviaSdk> sdkProvider,
      Provider<HearingAidAcceptAllPredicate> predicateProvider,
      Provider<ProgramFilter> listenerProvider) {
    this.sdkProvider = sdkProvider;
    this.predicateProvider = predicateProvider;
    this.listenerProvider = listenerProvider;
  }

  public static HomeSettingsViewModelFactory create(Provider<DorneviaSdk> sdkProvider,
      Provider<HearingAidAcceptAllPredicate> predicateProvider,
      Provider<ProgramFilter> listenerProvider) {
    return new HomeSettingsViewModelFactory(sdkProvider, predicateProvider, listenerProvider);
  }

  /**
   * Lets callers construct the filter provider directly from ready values.
   */
  public static ProgramListFilterProvider newInstance(DorneviaSdk sdk,
      HearingAidAcceptAllPredicate predicate, ProgramFilter listener) {
    return new ProgramListFilterProvider(sdk, predicate, listener);
  }

  @Override
  public ProgramListFilterProvider get() {
    // Nothing is cached; each call resolves the providers again and returns a separate
    // ProgramListFilterProvider.
    return newInstance(sdkProvider.get(), predicateProvider.get(), listenerProvider.get());
  }
}
