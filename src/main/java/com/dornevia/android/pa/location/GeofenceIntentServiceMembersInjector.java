/*
 * Assigns a LocationEventHandler to a GeofenceIntentService's geofenceDelegate field through one
 * static setter.
 */
package com.dornevia.android.pa.location;

public final class GeofenceIntentServiceMembersInjector  {
  public static void injectGeofenceDelegate(GeofenceIntentService instance, LocationEventHandler geofenceDelegate) {
    instance.geofenceDelegate = geofenceDelegate;
  }
}
