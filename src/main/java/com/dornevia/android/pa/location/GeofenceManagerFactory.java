/*
 * Supplies GeofenceManager instances through the dagger Factory interface. It combines an Android
 * Context, a Play services GeofencingClient, a ProgramPreferencesDaoProvider and a PendingIntent,
 * taken from four providers captured at construction. Each get() reads every provider once, in
 * that order, and passes the values to newInstance, which calls the GeofenceManager constructor
 * with the same order.
 */
package com.dornevia.android.pa.location;

import android.app.PendingIntent;

import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.ProgramPreferencesDaoProvider;

public final class GeofenceManagerFactory implements dagger.internal.Factory<GeofenceManager> {
  private final javax.inject.Provider<android.content.Context> contextProvider;

  private final javax.inject.Provider<com.google.android.gms.location.GeofencingClient> clientProvider;

  private final javax.inject.Provider<ProgramPreferencesDaoProvider> storeProvider;

  /**
   * The PendingIntent comes from its own provider rather than being created here, so its target
   * and flags are fixed wherever that provider is bound.
   */
  private final javax.inject.Provider<PendingIntent> intentProvider;

  public GeofenceManagerFactory(javax.inject.Provider<android.content.Context> contextProvider,
      javax.inject.Provider<com.google.android.gms.location.GeofencingClient> clientProvider,
      javax.inject.Provider<ProgramPreferencesDaoProvider> storeProvider,
      javax.inject.Provider<PendingIntent> intentProvider) {
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
    this.storeProvider = storeProvider;
    this.intentProvider = intentProvider;
  }

  @Override
  public GeofenceManager get() {
    return newInstance(contextProvider.get(), clientProvider.get(), storeProvider.get(), intentProvider.get());
  }

  public static GeofenceManagerFactory create(javax.inject.Provider<android.content.Context> contextProvider,
      javax.inject.Provider<com.google.android.gms.location.GeofencingClient> clientProvider,
      javax.inject.Provider<ProgramPreferencesDaoProvider> storeProvider,
      javax.inject.Provider<PendingIntent> intentProvider) {
    return new GeofenceManagerFactory(contextProvider, clientProvider, storeProvider, intentProvider);
  }

  /**
   * Can be used without providers, for example to build a manager with a substitute
   * GeofencingClient. No argument is checked for null here.
   */
  public static GeofenceManager newInstance(android.content.Context context,
      com.google.android.gms.location.GeofencingClient client, ProgramPreferencesDaoProvider store,
      PendingIntent intent) {
    return new GeofenceManager(context, client, store, intent);
  }
}
