/*
 * Dagger factory that builds a DeviceModeFactory from a ScopeProvider and a DeviceConfigSet. get
 * pulls both values from their providers and hands them to create. of wraps a pair of providers,
 * and create can also be called directly with plain values.
 */
package com.dornevia.android.sdk.ble.gatt2;

import com.dornevia.android.sdk.control.DeviceConfigSet;
import com.dornevia.android.sdk.coroutines.ScopeProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionFactory implements Factory<DeviceModeFactory> {

    private final Provider<ScopeProvider> sessionProvider;
    private final Provider<DeviceConfigSet> settingsProvider;

    public SessionFactory(Provider<ScopeProvider> sessionProvider, Provider<DeviceConfigSet> settingsProvider) {
        this.sessionProvider = sessionProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public DeviceModeFactory get() {
        // No caching: every call queries both providers and returns a new DeviceModeFactory.
        return create(this.sessionProvider.get(), this.settingsProvider.get());
    }

    public static SessionFactory of(Provider<ScopeProvider> sessionProvider, Provider<DeviceConfigSet> settingsProvider1) {
        return new SessionFactory(sessionProvider, settingsProvider1);
    }

    public static DeviceModeFactory create(ScopeProvider session, DeviceConfigSet settings) {
        return new DeviceModeFactory(session, settings);
    }
}
