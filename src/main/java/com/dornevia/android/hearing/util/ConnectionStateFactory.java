/*
 * Dagger factory that builds a ConnectionFlowManager from three providers: a
 * SimpleConnectionStateInteractor, a PairingConfig and a ScopeProvider. get takes one value from
 * each provider in that order and passes them to newInstance, which calls the constructor with the
 * same order. Nothing is cached, so each get yields a separate manager.
 */
package com.dornevia.android.hearing.util;

import com.dornevia.android.pa.observable.SimpleConnectionStateInteractor;
import com.dornevia.android.pa.ui.inapppairing.data.PairingConfig;
import com.dornevia.android.sdk.coroutines.ScopeProvider;

public final class ConnectionStateFactory implements dagger.internal.Factory<ConnectionFlowManager> {
    private final javax.inject.Provider<SimpleConnectionStateInteractor> interactorProvider;

    private final javax.inject.Provider<PairingConfig> pairingProvider;

    /**
     * Supplies the ScopeProvider that goes to ConnectionFlowManager as its third argument.
     */
    private final javax.inject.Provider<ScopeProvider> sdkProvider;

    public ConnectionStateFactory(javax.inject.Provider<SimpleConnectionStateInteractor> interactorProvider,
                                  javax.inject.Provider<PairingConfig> pairingProvider,
                                  javax.inject.Provider<ScopeProvider> sdkProvider) {
        this.interactorProvider = interactorProvider;
        this.pairingProvider = pairingProvider;
        this.sdkProvider = sdkProvider;
    }

    public static ConnectionStateFactory create(
            javax.inject.Provider<SimpleConnectionStateInteractor> interactorProvider,
            javax.inject.Provider<PairingConfig> pairingProvider,
            javax.inject.Provider<ScopeProvider> sdkProvider) {
        return new ConnectionStateFactory(interactorProvider, pairingProvider, sdkProvider);
    }

    /**
     * Usable without providers when the three values are already at hand. The argument order is
     * the one the ConnectionFlowManager constructor takes.
     */
    public static ConnectionFlowManager newInstance(
            SimpleConnectionStateInteractor interactor,
            PairingConfig pairingConfig, ScopeProvider sdkProvider) {
        return new ConnectionFlowManager(interactor,pairingConfig,sdkProvider);
    }

    @Override
    public ConnectionFlowManager get() {
        return newInstance(interactorProvider.get(), pairingProvider.get(), sdkProvider.get());
    }
}
