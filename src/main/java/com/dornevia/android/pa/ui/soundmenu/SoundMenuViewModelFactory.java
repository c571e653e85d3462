/*
 * Creates SoundMenuViewModel instances for dependency injection from four stored providers. get()
 * takes one value from each provider at call time and hands them to newInstance, which calls the
 * view model constructor, so each call returns a new view model.
 */
package com.dornevia.android.pa.ui.soundmenu;

import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.personalprograms.ProgramResourceFactory;
import com.dornevia.android.pa.router.home.HomeRouter;
import com.dornevia.android.sdk.coroutines.ScopeProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SoundMenuViewModelFactory implements Factory<SoundMenuViewModel> {
  private final Provider<DorneviaSdkInteractor> interactorProvider;

  /**
   * Supplies the ProgramResourceFactory that becomes the view model's second constructor argument.
   */
  private final Provider<ProgramResourceFactory> soundPresetsProvider;

  private final Provider<ScopeProvider> sdkProvider;

  private final Provider<HomeRouter> homeRouterProvider;

  public SoundMenuViewModelFactory(
      Provider<DorneviaSdkInteractor> interactorProvider,
      Provider<ProgramResourceFactory> soundPresetsProvider,
      Provider<ScopeProvider> sdkProvider,
      Provider<HomeRouter> homeRouterProvider
  ) {
    this.interactorProvider = interactorProvider;
    this.soundPresetsProvider = soundPresetsProvider;
    this.sdkProvider = sdkProvider;
    this.homeRouterProvider = homeRouterProvider;
  }

  /**
   * Static counterpart to the constructor, taking the providers in the same order.
   */
  public static SoundMenuViewModelFactory create(
      Provider<DorneviaSdkInteractor> interactorProvider,
      Provider<ProgramResourceFactory> soundPresetsProvider,
      Provider<ScopeProvider> sdkProvider,
      Provider<HomeRouter> homeRouterProvider
  ) {
    return new SoundMenuViewModelFactory(interactorProvider, soundPresetsProvider, sdkProvider, homeRouterProvider);
  }

  /**
   * Builds the view model from ready values without any providers; get() delegates here.
   */
  public static SoundMenuViewModel newInstance(
    DorneviaSdkInteractor interactor,
    ProgramResourceFactory programResourceFactory,
    ScopeProvider scopeProvider,
    HomeRouter homeRouter
  ) {
    return new SoundMenuViewModel(interactor, programResourceFactory, scopeProvider, homeRouter);
  }

  @Override public SoundMenuViewModel get() {
    // Providers are queried in argument order, and that order must match the parameters of
    // newInstance.
    return newInstance(interactorProvider.get(), soundPresetsProvider.get(), sdkProvider.get(), homeRouterProvider.get());
  }
}
