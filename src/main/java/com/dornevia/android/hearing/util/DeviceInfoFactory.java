/*
 * Dagger factory that builds a UriResourceLoader from the injected Context. newInstance builds one
 * directly from a Context, and create wraps the provider.
 */
package com.dornevia.android.hearing.util;

import android.content.Context;

public final class DeviceInfoFactory implements dagger.internal.Factory<UriResourceLoader> {
    private final javax.inject.Provider<Context> contextProvider;

    public DeviceInfoFactory(javax.inject.Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static DeviceInfoFactory create(javax.inject.Provider<Context> contextProvider) {
        return new DeviceInfoFactory(contextProvider);
    }

    public static UriResourceLoader newInstance(Context context) {
        return new UriResourceLoader(context);
    }

    @Override
    public UriResourceLoader get() {
        // Nothing is cached, so each call builds a fresh loader.
        return newInstance(contextProvider.get());
    }
}
