/*
 * Dagger factory producing a BondReceiverFactory from a Context and a ScopeProvider. of wraps the
 * two providers, and get resolves them and calls create. create also builds the object from plain
 * values for callers outside injection.
 */
package com.dornevia.android.sdk.bluetooth.bond;

import android.content.Context;

import com.dornevia.android.sdk.coroutines.ScopeProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageFactory implements Factory<BondReceiverFactory> {

    private final Provider<Context> contextProvider;
    private final Provider<ScopeProvider> sessionProvider;

    public StorageFactory(Provider<Context> contextProvider, Provider<ScopeProvider> sessionProvider) {
        this.contextProvider = contextProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public BondReceiverFactory get() {
        // The context is read before the scope provider, and a new BondReceiverFactory comes back
        // on every call.
        return create(this.contextProvider.get(), this.sessionProvider.get());
    }

    public static StorageFactory of(Provider<Context> contextProvider, Provider<ScopeProvider> sessionProvider) {
        return new StorageFactory(contextProvider, sessionProvider);
    }

    public static BondReceiverFactory create(Context context, ScopeProvider session) {
        return new BondReceiverFactory(context, session);
    }
}
