/*
 * Dagger factory for BleSocketFactoryImpl that needs only a Context. get reads the context
 * provider and passes the value to create, which constructs a new instance on every call. of wraps
 * a provider for injection.
 */
package com.dornevia.android.sdk.ble2;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextFactory implements Factory<BleSocketFactoryImpl> {
    private final Provider<Context> contextProvider;

    public ContextFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public BleSocketFactoryImpl get() {
        return create(this.contextProvider.get());
    }

    public static ContextFactory of(Provider<Context> contextProvider) {
        return new ContextFactory(contextProvider);
    }

    public static BleSocketFactoryImpl create(Context context) {
        return new BleSocketFactoryImpl(context);
    }
}
