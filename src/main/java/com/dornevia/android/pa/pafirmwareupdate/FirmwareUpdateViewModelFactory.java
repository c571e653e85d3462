/*
 * Dagger factory that builds a FirmwareUpdateViewModel from eleven injected dependencies. The
 * constructor and create() only store the providers, and all the work happens in get(). That
 * method reads every provider once, in declaration order, and hands the values to newInstance,
 * which passes them to the view model constructor in that same order. Nothing is cached, so each
 * get() returns a new view model, and the provider types and positions alone decide which value
 * fills which constructor slot.
 */
package com.dornevia.android.pa.pafirmwareupdate;

import com.dornevia.android.pa.sharing.interactor.ConsentInteractor;
import com.dornevia.android.pa.observable.FirmwareUpdateInteractor;
import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.preferences.AppPreferences;
import com.dornevia.android.pa.preferences.SessionPreferences;
import com.dornevia.android.pa.router.firmware_update.FirmwareUpdaterRouter;
import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.hearing.util.ResourceProvider;
import com.dornevia.android.sdk.firmware.FirmwareHeader;
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration;
import dagger.internal.Factory;
import javax.inject.Provider;

import java.util.ArrayList;

public final class FirmwareUpdateViewModelFactory implements Factory<FirmwareUpdateViewModel> {
  private final Provider<DorneviaSdkInteractor> sdkInteractorProvider;

  /**
   * Holds the ConsentInteractor passed second to the view model; arguments are matched by type and
   * position, not by this field's name.
   */
  private final Provider<ConsentInteractor> connectionStateProvider;

  private final Provider<FirmwareUpdaterRouter> routerProvider;

  private final Provider<AppPreferences> preferencesProvider;

  private final Provider<SessionPreferences> stateManagerProvider;

  private final Provider<FirmwareUpdateInteractor> firmwareInteractorProvider;

  private final Provider<ResourceProvider> utilProvider;

  /**
   * The factory passes the int array reference straight through to the view model without copying
   * or checking its contents.
   */
  private final Provider<int[]> intArrayProvider;

  /**
   * A mutable ArrayList of brand configurations, handed over by reference in the same way as the
   * array above.
   */
  private final Provider<ArrayList<HaBrandConfiguration>> deviceListProvider;

  private final Provider<FirmwareHeader> sdkConfigProvider;

  private final Provider<AnalyticsTracker> trackingProvider;

  /**
   * Only stores the eleven providers; no provider is read until get() runs.
   */
  public FirmwareUpdateViewModelFactory(Provider<DorneviaSdkInteractor> sdkInteractorProvider,
                                        Provider<ConsentInteractor> connectionStateProvider,
                                        Provider<FirmwareUpdaterRouter> routerProvider,
                                        Provider<AppPreferences> preferencesProvider,
                                        Provider<SessionPreferences> stateManagerProvider,
                                        Provider<FirmwareUpdateInteractor> firmwareInteractorProvider,
                                        Provider<ResourceProvider> utilProvider, Provider<int[]> intArrayProvider,
                                        Provider<ArrayList<HaBrandConfiguration>> deviceListProvider,
                                        Provider<FirmwareHeader> sdkConfigProvider,
                                        Provider<AnalyticsTracker> trackingProvider) {
    this.sdkInteractorProvider = sdkInteractorProvider;
    this.connectionStateProvider = connectionStateProvider;
    this.routerProvider = routerProvider;
    this.preferencesProvider = preferencesProvider;
    this.stateManagerProvider = stateManagerProvider;
    this.firmwareInteractorProvider = firmwareInteractorProvider;
    this.utilProvider = utilProvider;
    this.intArrayProvider = intArrayProvider;
    this.deviceListProvider = deviceListProvider;
    this.sdkConfigProvider = sdkConfigProvider;
    this.trackingProvider = trackingProvider;
  }

  /**
   * Static entry point equivalent to the constructor, with the same parameter order.
   */
  public static FirmwareUpdateViewModelFactory create(Provider<DorneviaSdkInteractor> sdkInteractorProvider,
                                                      Provider<ConsentInteractor> connectionStateProvider, Provider<FirmwareUpdaterRouter> routerProvider,
                                                      Provider<AppPreferences> preferencesProvider,
                                                      Provider<SessionPreferences> stateManagerProvider,
                                                      Provider<FirmwareUpdateInteractor> firmwareInteractorProvider, Provider<ResourceProvider> utilProvider,
                                                      Provider<int[]> intArrayProvider, Provider<ArrayList<HaBrandConfiguration>> deviceListProvider,
                                                      Provider<FirmwareHeader> sdkConfigProvider, Provider<AnalyticsTracker> trackingProvider) {
    return new FirmwareUpdateViewModelFactory(sdkInteractorProvider, connectionStateProvider, routerProvider,
        preferencesProvider, stateManagerProvider, firmwareInteractorProvider, utilProvider, intArrayProvider,
        deviceListProvider, sdkConfigProvider, trackingProvider);
  }

  /**
   * Builds the view model from ready values; parameters named utilProvider, intArrayProvider and
   * similar hold plain values here, not providers, and their order mirrors the view model
   * constructor.
   */
  public static FirmwareUpdateViewModel newInstance(DorneviaSdkInteractor sdkInteractor,
                                                    ConsentInteractor connectionState, FirmwareUpdaterRouter router, AppPreferences preferences,
                                                    SessionPreferences stateManager, FirmwareUpdateInteractor firmwareInteractor,
                                                    ResourceProvider utilProvider, int[] intArrayProvider,
                                                    ArrayList<HaBrandConfiguration> deviceListProvider, FirmwareHeader sdkConfigProvider,
                                                    AnalyticsTracker trackingProvider) {
    return new FirmwareUpdateViewModel(sdkInteractor, connectionState, router, preferences, stateManager,
        firmwareInteractor, utilProvider, intArrayProvider, deviceListProvider, sdkConfigProvider, trackingProvider);
  }

  @Override
  public FirmwareUpdateViewModel get() {
    // Each get() reads every provider exactly once, left to right, so a provider that builds new
    // objects yields fresh dependencies for each view model; an exception from any provider aborts
    // the call before the view model is built.
    return newInstance(sdkInteractorProvider.get(),
        connectionStateProvider.get(), routerProvider.get(), preferencesProvider.get(),
        stateManagerProvider.get(), firmwareInteractorProvider.get(),
        utilProvider.get(), intArrayProvider.get(), deviceListProvider.get(),
        sdkConfigProvider.get(), trackingProvider.get());
  }
}
