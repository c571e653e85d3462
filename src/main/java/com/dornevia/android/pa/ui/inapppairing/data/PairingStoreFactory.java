/*
 * Creates PairingStore objects from an InAppPairingDao and a DorneviaSdk. Both are fetched from
 * their providers each time get() runs, so each call yields a new store.
 */
package com.dornevia.android.pa.ui.inapppairing.data;

import com.dornevia.android.sdk.DorneviaSdk;
import com.dornevia.android.sdk.hearigaids.ble.pairing.db.InAppPairingDao;

public final class PairingStoreFactory implements dagger.internal.Factory<PairingStore> {
    private final javax.inject.Provider<InAppPairingDao> dbProvider;
    private final javax.inject.Provider<DorneviaSdk> sdkProvider;

    public PairingStoreFactory(javax.inject.Provider<InAppPairingDao> dbProvider, javax.inject.Provider<DorneviaSdk> sdkProvider) {
        this.dbProvider = dbProvider;
        this.sdkProvider = sdkProvider;
    }

    public static PairingStoreFactory create(javax.inject.Provider<InAppPairingDao> dbProvider, javax.inject.Provider<DorneviaSdk> sdkProvider) {
        return new PairingStoreFactory(dbProvider, sdkProvider);
    }

    /**
     * Constructs the store straight from resolved values, dao first and SDK second, matching
     * PairingStore's constructor.
     */
    public static PairingStore newInstance(InAppPairingDao inAppPairingDao, DorneviaSdk hearingAidSdk) {
        return new PairingStore(inAppPairingDao, hearingAidSdk);
    }

    @Override
    public PairingStore get() {
        // The dao provider is read before the SDK provider because Java evaluates arguments left
        // to right.
        return newInstance(this.dbProvider.get(), this.sdkProvider.get());
    }
}
