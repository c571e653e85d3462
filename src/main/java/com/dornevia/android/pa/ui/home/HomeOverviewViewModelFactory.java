/*
 * Produces ProgramListLiveData from a DorneviaSdkInteractor and a ProgramListFilterProvider; get()
 * resolves both providers and returns a new instance on each call.
 */
package com.dornevia.android.pa.ui.home;

import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HomeOverviewViewModelFactory implements Factory<ProgramListLiveData> {
  private final Provider<DorneviaSdkInteractor> interactorProvider;

  private final Provider<ProgramListFilterProvider> detailsProvider;

  public HomeOverviewViewModelFactory(Provider<DorneviaSdkInteractor> interactorProvider,
      Provider<ProgramListFilterProvider> detailsProvider) {
    this.interactorProvider = interactorProvider;
    this.detailsProvider = detailsProvider;
  }

  public static HomeOverviewViewModelFactory create(
      Provider<DorneviaSdkInteractor> interactorProvider,
      Provider<ProgramListFilterProvider> detailsProvider) {
    return new HomeOverviewViewModelFactory(interactorProvider, detailsProvider);
  }

  /**
   * Bypasses the providers when both dependencies are already at hand.
   */
  public static ProgramListLiveData newInstance(DorneviaSdkInteractor interactor,
      ProgramListFilterProvider details) {
    return new ProgramListLiveData(interactor, details);
  }

  @Override
  public ProgramListLiveData get() {
    // No caching: two get() calls give two independent ProgramListLiveData objects.
    return newInstance(interactorProvider.get(), detailsProvider.get());
  }
}
