/*
 * Provides static setters that write four dependencies straight into fields of a LocationService.
 * Because the fields are assigned after construction, each one must be set before the service
 * reads it.
 */
package com.dornevia.android.pa.location;

import com.google.android.gms.location.SettingsClient;
import com.dornevia.android.patientapp.ActivityTracker;
import com.dornevia.android.pa.observable.DorneviaSdkInteractor;

public final class LocationServiceMembersInjector  {
  public static void injectInteractor(LocationService instance,
      DorneviaSdkInteractor interactor) {
    instance.dorneviaSdkInteractor = interactor;
  }

  public static void injectLocationClient(LocationService instance,
      com.google.android.gms.location.FusedLocationProviderClient locationProviderClient) {
    instance.locationProviderClient = locationProviderClient;
  }

  public static void injectTracker(LocationService instance, ActivityTracker tracker) {
    // The ActivityTracker is stored in the field named simpleActivityLifecycleListener, not in a
    // field named after the tracker.
    instance.simpleActivityLifecycleListener = tracker;
  }

  public static void injectSettings(LocationService instance, SettingsClient client) {
    instance.settingsClient = client;
  }
}
