/*
 * Dagger factory that builds IpDataDaoProvider from an SDK instance and two IpDataDatabase
 * providers. get resolves the SDK at call time but hands both database providers over unresolved,
 * so when or whether a database is built is left to IpDataDaoProvider. No instance is cached here,
 * and each get call constructs a new provider.
 */
package com.dornevia.android.sdk.hearigaids.device.personalprograms.db;

import com.dornevia.android.sdk.DorneviaSdk;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IpDataRepositoryFactory implements Factory<IpDataDaoProvider> {
  private final Provider<DorneviaSdk> sdkProvider;

  /**
   * The two database providers have the same type, so their order in the constructor and in create
   * decides which one is first and which is second.
   */
  private final Provider<IpDataDatabase> firstIpDataDatabaseProvider;

  private final Provider<IpDataDatabase> secondIpDataDatabaseProvider;

  public IpDataRepositoryFactory(
      Provider<DorneviaSdk> sdkProvider,
      Provider<IpDataDatabase> firstIpDataDatabaseProvider,
      Provider<IpDataDatabase> secondIpDataDatabaseProvider) {
    this.sdkProvider = sdkProvider;
    this.firstIpDataDatabaseProvider = firstIpDataDatabaseProvider;
    this.secondIpDataDatabaseProvider = secondIpDataDatabaseProvider;
  }

  public static IpDataRepositoryFactory create(
      Provider<DorneviaSdk> sdkProvider,
      Provider<IpDataDatabase> firstIpDataDatabaseProvider,
      Provider<IpDataDatabase> secondIpDataDatabaseProvider) {
    return new IpDataRepositoryFactory(sdkProvider, firstIpDataDatabaseProvider, secondIpDataDatabaseProvider);
  }

  public static IpDataDaoProvider newInstance(DorneviaSdk sdk,
      Provider<IpDataDatabase> firstIpDataDatabaseProvider,
      Provider<IpDataDatabase> secondIpDataDatabaseProvider) {
    return new IpDataDaoProvider(sdk, firstIpDataDatabaseProvider, secondIpDataDatabaseProvider);
  }

  @Override
  public IpDataDaoProvider get() {
    return newInstance(sdkProvider.get(), firstIpDataDatabaseProvider, secondIpDataDatabaseProvider);
  }
}
