/*
 * Dagger factory for InAppPairingManager. Each get call asks both providers for a value and builds
 * a new manager, so nothing is cached here. The static create method wraps the providers, while
 * newInstance builds a manager directly from values that are already available.
 */
package com.dornevia.android.sdk.pairing.device.bonding;

import com.dornevia.android.sdk.coroutines.ScopeProvider;
import com.dornevia.android.sdk.hearigaids.ble.pairing.db.InAppPairingDao;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PairingStoreFactory implements Factory<InAppPairingManager> {
  private final Provider<ScopeProvider> sessionProvider;

  private final Provider<InAppPairingDao> pairingDbProvider;

  public PairingStoreFactory(Provider<ScopeProvider> sessionProvider,
      Provider<InAppPairingDao> pairingDbProvider) {
    this.sessionProvider = sessionProvider;
    this.pairingDbProvider = pairingDbProvider;
  }

  public static PairingStoreFactory create(Provider<ScopeProvider> sessionProvider,
      Provider<InAppPairingDao> pairingDbProvider) {
    return new PairingStoreFactory(sessionProvider, pairingDbProvider);
  }

  public static InAppPairingManager newInstance(ScopeProvider session, InAppPairingDao pairingDb) {
    return new InAppPairingManager(session, pairingDb);
  }

  @Override
  public InAppPairingManager get() {
    return newInstance(sessionProvider.get(), pairingDbProvider.get());
  }
}
