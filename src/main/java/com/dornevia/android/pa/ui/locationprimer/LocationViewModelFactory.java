/*
 * Creates LocationViewModel instances for Dagger from ten injected providers, including the Google
 * Play services location SettingsClient. The constructor and create only keep the providers, so no
 * dependency is built until get() is called. get() then resolves every provider once, left to
 * right in field order, and passes the ten results to provideLocationViewModel. That method is the
 * only caller of the LocationViewModel constructor here. The three parameter lists share one
 * order, so a new dependency has to be added at the same position in each.
 */
package com.dornevia.android.pa.ui.locationprimer;

import com.google.android.gms.location.SettingsClient;
import com.dornevia.android.pa.observable.SimpleConnectionStateInteractor;
import com.dornevia.android.pa.preferences.AppPreferences;
import com.dornevia.android.pa.preferences.SessionPreferences;
import com.dornevia.android.pa.router.connection.ConnectionRouter;
import com.dornevia.android.pa.router.home.HomeRouter;
import com.dornevia.android.pa.sharing.interactor.ConsentInteractor;
import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.hearing.util.AndroidResourceResolver;
import com.dornevia.android.sdk.connection.mapping.ConnectionStatePairMapper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocationViewModelFactory implements Factory<LocationViewModel> {
  /**
   * Supplies the ConsentInteractor passed first to the view model.
   */
  private final Provider<ConsentInteractor> sessionProvider;

  private final Provider<AppPreferences> appStateProvider;

  private final Provider<SessionPreferences> pairingProvider;

  private final Provider<ConnectionRouter> connectionRouterProvider;

  private final Provider<HomeRouter> homeRouterProvider;

  /**
   * Supplies a ConnectionStatePairMapper, the sixth constructor argument.
   */
  private final Provider<ConnectionStatePairMapper> deviceProvider;

  private final Provider<AnalyticsTracker> trackingProvider;

  /**
   * Supplies the Google Play services SettingsClient handed to the view model as its eighth
   * argument.
   */
  private final Provider<SettingsClient> locationClientProvider;

  /**
   * Supplies the AndroidResourceResolver passed ninth.
   */
  private final Provider<AndroidResourceResolver> permissionHelperProvider;

  private final Provider<SimpleConnectionStateInteractor> interactorProvider;

  public LocationViewModelFactory(
      Provider<ConsentInteractor> sessionProvider,
      Provider<AppPreferences> appStateProvider,
      Provider<SessionPreferences> pairingProvider,
      Provider<ConnectionRouter> connectionRouterProvider,
      Provider<HomeRouter> homeRouterProvider,
      Provider<ConnectionStatePairMapper> deviceProvider,
      Provider<AnalyticsTracker> trackingProvider,
      Provider<SettingsClient> locationClientProvider,
      Provider<AndroidResourceResolver> permissionHelperProvider,
      Provider<SimpleConnectionStateInteractor> interactorProvider) {
    this.sessionProvider = sessionProvider;
    this.appStateProvider = appStateProvider;
    this.pairingProvider = pairingProvider;
    this.connectionRouterProvider = connectionRouterProvider;
    this.homeRouterProvider = homeRouterProvider;
    this.deviceProvider = deviceProvider;
    this.trackingProvider = trackingProvider;
    this.locationClientProvider = locationClientProvider;
    this.permissionHelperProvider = permissionHelperProvider;
    this.interactorProvider = interactorProvider;
  }

  /**
   * Builds a fresh view model on each call. The ten provider lookups happen in argument order, so
   * if one provider throws, construction stops before the later providers are asked.
   */
  @Override
  public LocationViewModel get() {
    return provideLocationViewModel(
        sessionProvider.get(),
        appStateProvider.get(),
        pairingProvider.get(),
        connectionRouterProvider.get(),
        homeRouterProvider.get(),
        deviceProvider.get(),
        trackingProvider.get(),
        locationClientProvider.get(),
        permissionHelperProvider.get(),
        interactorProvider.get());
  }

  /**
   * Static entry point used in place of the constructor. It does not check the providers, so a
   * null provider only shows up when get() dereferences it.
   */
  public static LocationViewModelFactory create(
      Provider<ConsentInteractor> sessionProvider,
      Provider<AppPreferences> appStateProvider,
      Provider<SessionPreferences> pairingProvider,
      Provider<ConnectionRouter> connectionRouterProvider,
      Provider<HomeRouter> homeRouterProvider,
      Provider<ConnectionStatePairMapper> deviceProvider,
      Provider<AnalyticsTracker> trackingProvider,
      Provider<SettingsClient> locationClientProvider,
      Provider<AndroidResourceResolver> permissionHelperProvider,
      Provider<SimpleConnectionStateInteractor> interactorProvider) {
    return new LocationViewModelFactory(
        sessionProvider,
        appStateProvider,
        pairingProvider,
        connectionRouterProvider,
        homeRouterProvider,
        deviceProvider,
        trackingProvider,
        locationClientProvider,
        permissionHelperProvider,
        interactorProvider);
  }

  /**
   * Lets callers that already hold the ten instances skip the providers. The values are forwarded
   * by position, so this signature must follow the LocationViewModel constructor order exactly.
   */
  public static LocationViewModel provideLocationViewModel(
      ConsentInteractor session,
      AppPreferences appState,
      SessionPreferences pairing,
      ConnectionRouter connectionRouter,
      HomeRouter homeRouter,
      ConnectionStatePairMapper device,
      AnalyticsTracker tracking,
      SettingsClient locationClient,
      AndroidResourceResolver permissionHelper,
      SimpleConnectionStateInteractor interactor) {
    return new LocationViewModel(
        session,
        appState,
        pairing,
        connectionRouter,
        homeRouter,
        device,
        tracking,
        locationClient,
        permissionHelper,
        interactor);
  }
}
