package com.dornevia.android.pa.ui.addlocation;

import com.google.android.gms.location.n;
import com.dornevia.android.pa.location.GeofenceManager;
import com.dornevia.android.pa.observable.DorneviaSdkInteractor;
import com.dornevia.android.pa.preferences.AppPreferences;
import com.dornevia.android.pa.router.home.HomeRouter;
import com.dornevia.android.hearing.tracking.AnalyticsTracker;
import com.dornevia.android.hearing.util.ResourceProvider;
import com.dornevia.android.sdk.coroutines.ScopeProvider;

import d.c.c_2;

/**
 * Creates a new AddLocationViewModel from nine injected sources on every get(), and nothing is
 * cached between calls.
 */
public final class AddLocationViewModelFactory implements c_2<AddLocationViewModel> {
    private final e.a.a<DorneviaSdkInteractor> interactor;

    private final e.a.a<GeofenceManager> locationRepository;

    private final e.a.a<ResourceProvider> helper;

    /**
     * This field holds what the constructor calls geofenceClient, of type
     * com.google.android.gms.location.a. The n instance is kept separately in locationClient.
     */
    private final e.a.a<com.google.android.gms.location.a> fusedLocation;

    private final e.a.a<n> locationClient;

    private final e.a.a<AppPreferences> preferences;

    private final e.a.a<HomeRouter> router;

    private final e.a.a<ScopeProvider> settings;

    private final e.a.a<AnalyticsTracker> tracker;

    /**
     * Parameter and field names differ. geofenceClient is stored in fusedLocation, and the
     * ScopeProvider is stored in settings.
     */
    public AddLocationViewModelFactory(e.a.a<DorneviaSdkInteractor> interactor, e.a.a<GeofenceManager> locationRepository,
                                       e.a.a<ResourceProvider> helper, e.a.a<com.google.android.gms.location.a> geofenceClient,
                                       e.a.a<n> locationClient, e.a.a<AppPreferences> preferences,
                                       e.a.a<HomeRouter> router, e.a.a<ScopeProvider> settings, e.a.a<AnalyticsTracker> tracker) {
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

    public static AddLocationViewModelFactory create(e.a.a<DorneviaSdkInteractor> interactor, e.a.a<GeofenceManager> locationRepository,
                                                     e.a.a<ResourceProvider> helper, e.a.a<com.google.android.gms.location.a> geofenceClient,
                                                     e.a.a<n> locationClient, e.a.a<AppPreferences> preferences,
                                                     e.a.a<HomeRouter> router, e.a.a<ScopeProvider> settings, e.a.a<AnalyticsTracker> tracker) {
        return new AddLocationViewModelFactory(interactor, locationRepository, helper, geofenceClient,
                locationClient, preferences, router, settings, tracker);
    }

    public static AddLocationViewModel create(DorneviaSdkInteractor dorneviaSdkInteractor, GeofenceManager locationRepository,
                                              ResourceProvider helper, com.google.android.gms.location.a geofenceClient, n locationClient,
                                              AppPreferences preferences, HomeRouter homeRouter, ScopeProvider scopeProvider, AnalyticsTracker tracker) {
        return new AddLocationViewModel(dorneviaSdkInteractor, locationRepository, helper,
                geofenceClient, locationClient, preferences, homeRouter, scopeProvider, tracker);
    }

    @Override
    public AddLocationViewModel get() {
        // The order must match the AddLocationViewModel constructor. The location.a value goes
        // fourth, the n value fifth and the tracker last. Each source is read once per call, so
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
