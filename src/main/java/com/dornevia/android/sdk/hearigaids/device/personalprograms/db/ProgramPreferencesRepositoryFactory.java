/*
 * Dagger factory for ProgramPreferencesDaoProvider, wired the same way as the IpData factory. The
 * SDK is resolved on each get call, while both ProgramPreferencesDatabase providers are passed
 * along unresolved for ProgramPreferencesDaoProvider to use. Each get returns a new provider, with
 * no caching here.
 */
package com.dornevia.android.sdk.hearigaids.device.personalprograms.db;

import com.dornevia.android.sdk.DorneviaSdk;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProgramPreferencesRepositoryFactory implements
    Factory<ProgramPreferencesDaoProvider> {
  private final Provider<DorneviaSdk> sdkProvider;

  /**
   * Both database providers share one type, so only argument position separates the first from the
   * second, and swapping them at a call site still compiles.
   */
  private final Provider<ProgramPreferencesDatabase> firstDatabaseProvider;

  private final Provider<ProgramPreferencesDatabase> secondDatabaseProvider;

  public ProgramPreferencesRepositoryFactory(
      Provider<DorneviaSdk> sdkProvider,
      Provider<ProgramPreferencesDatabase> firstDatabaseProvider,
      Provider<ProgramPreferencesDatabase> secondDatabaseProvider) {
    this.sdkProvider = sdkProvider;
    this.firstDatabaseProvider = firstDatabaseProvider;
    this.secondDatabaseProvider = secondDatabaseProvider;
  }

  public static ProgramPreferencesRepositoryFactory create(
      Provider<DorneviaSdk> sdkProvider,
      Provider<ProgramPreferencesDatabase> firstDatabaseProvider,
      Provider<ProgramPreferencesDatabase> secondDatabaseProvider) {
    return new ProgramPreferencesRepositoryFactory(sdkProvider, firstDatabaseProvider, secondDatabaseProvider);
  }

  /**
   * newInstance lets a caller that already holds an SDK build the provider directly, without going
   * through the Factory.
   */
  public static ProgramPreferencesDaoProvider newInstance(DorneviaSdk sdk,
      Provider<ProgramPreferencesDatabase> firstDatabaseProvider,
      Provider<ProgramPreferencesDatabase> secondDatabaseProvider) {
    return new ProgramPreferencesDaoProvider(sdk, firstDatabaseProvider, secondDatabaseProvider);
  }

  @Override
  public ProgramPreferencesDaoProvider get() {
    return newInstance(sdkProvider.get(), firstDatabaseProvider, secondDatabaseProvider);
  }
}
