/*
 * Creates AddLocationViewModel instances for Dagger from nine providers stored at construction.
 * get() resolves them and hands the values to the static create overload, which passes them
 * unchanged to the AddLocationViewModel constructor. The argument order in get(), in create and in
 * the constructor must therefore stay in step. FusedLocationProviderClient and SettingsClient come
 * from the Google Play services location library, and the rest are app or SDK types. No result is
 * cached, so each get() returns a new view model.
 */
package com.dornevia.android.pa.ui.addlocation;

import com.google.android.gms.location.SettingsClient;
import com.dornevia.android.pa.location.GeofenceManager;
import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.preferences.AppPreferences;
import com.dornevia.android.pa.router.home.HomeRouter;
import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.hearing.util.ResourceProvider;
import com.dornevia.android.sdk.coroutines.ScopeProvider;

import dagger.internal.Factory;

public final class AddLocationViewModelFactory implements Factory<AddLocationViewModel> {
    private final javax.inject.Provider<DorneviaSdkInteractor> interactor;

    /**
     * locationRepository holds the GeofenceManager source and helper the ResourceProvider source;
     * their values go second and third to the view model.
     */
    private final javax.inject.Provider<GeofenceManager> locationRepository;

    private final javax.inject.Provider<ResourceProvider> helper;

    /**
     * This field holds what the constructor calls geofenceClient, of type
     * com.google.android.gms.location.FusedLocationProviderClient. The SettingsClient instance is kept separately in locationClient.
     */
    private final javax.inject.Provider<com.google.android.gms.location.FusedLocationProviderClient> fusedLocation;

    /**
     * Kept apart from fusedLocation, and swapping the two in get() would fail to compile because
     * their Provider type parameters differ.
     */
    private final javax.inject.Provider<SettingsClient> locationClient;

    private final javax.inject.Provider<AppPreferences> preferences;

    private final javax.inject.Provider<HomeRouter> router;

    /**
     * settings holds the ScopeProvider source, whose value is passed eighth; tracker holds the
     * AnalyticsTracker source, passed ninth.
     */
    private final javax.inject.Provider<ScopeProvider> settings;

    private final javax.inject.Provider<AnalyticsTracker> tracker;

    /**
     * Stores the nine providers without calling any of them, so building the factory does not
     * require any dependency to be available yet.
     */
    public AddLocationViewModelFactory(javax.inject.Provider<DorneviaSdkInteractor> interactor, javax.inject.Provider<GeofenceManager> locationRepository,
                                       javax.inject.Provider<ResourceProvider> helper, javax.inject.Provider<com.google.android.gms.location.FusedLocationProviderClient> geofenceClient,
                                       javax.inject.Provider<SettingsClient> locationClient, javax.inject.Provider<AppPreferences> preferences,
                                       javax.inject.Provider<HomeRouter> router, javax.inject.Provider<ScopeProvider> settings, javax.inject.Provider<AnalyticsTracker> tracker) {
        this.interactor = interactor;
        this.locationRepository = locationRepository;
        this.helper = helper;
        this.fusedLocation = geofenceClient;
        this.locationClient = locationClient;
        this.preferences = preferences;
        this.router = router;
        this.settings = settings;
        this.tracker = tracker;
    }

    /**
     * Returns a new factory around the same nine providers, again without resolving any of them.
     */
    public static AddLocationViewModelFactory create(javax.inject.Provider<DorneviaSdkInteractor> interactor, javax.inject.Provider<GeofenceManager> locationRepository,
                                                     javax.inject.Provider<ResourceProvider> helper, javax.inject.Provider<com.google.android.gms.location.FusedLocationProviderClient> geofenceClient,
                                                     javax.inject.Provider<SettingsClient> locationClient, javax.inject.Provider<AppPreferences> preferences,
                                                     javax.inject.Provider<HomeRouter> router, javax.inject.Provider<ScopeProvider> settings, javax.inject.Provider<AnalyticsTracker> tracker) {
        return new AddLocationViewModelFactory(interactor, locationRepository, helper, geofenceClient,
                locationClient, preferences, router, settings, tracker);
    }

    /**
     * Builds the view model from already-resolved values. Several parameters are named differently
     * from the fields, such as homeRouter and scopeProvider, so only position ties each argument
     * to its constructor parameter.
     */
    public static AddLocationViewModel create(DorneviaSdkInteractor dorneviaSdkInteractor, GeofenceManager locationRepository,
                                              ResourceProvider helper, com.google.android.gms.location.FusedLocationProviderClient geofenceClient, SettingsClient locationClient,
                                              AppPreferences preferences, HomeRouter homeRouter, ScopeProvider scopeProvider, AnalyticsTracker tracker) {
        return new AddLocationViewModel(dorneviaSdkInteractor, locationRepository, helper,
                geofenceClient, locationClient, preferences, homeRouter, scopeProvider, tracker);
    }

    @Override
    public AddLocationViewModel get() {
        // The order must match the AddLocationViewModel constructor. The FusedLocationProviderClient value goes
        // fourth, the SettingsClient value fifth and the tracker last. Each source is read once per call, so
        // every new view model triggers nine get() calls.
        return create(
                interactor.get(),
                locationRepository.get(),
                helper.get(),
                fusedLocation.get(),
                locationClient.get(),
                preferences.get(),
                router.get(),
                settings.get(),
                tracker.get());
    }
}
