package com.dornevia.android.hearing.util;

import android.content.Context;

/**
 * Every get() builds a new UriResourceLoader from the provider's current Context, and nothing is
 * cached.
 */
public final class DeviceInfoFactory implements d.c.c_2<UriResourceLoader> {
    private final e.a.a<Context> contextProvider;

    public DeviceInfoFactory(e.a.a<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static DeviceInfoFactory create(e.a.a<Context> contextProvider) {
        return new DeviceInfoFactory(contextProvider);
    }

    public static UriResourceLoader newInstance(Context context) {
        return new UriResourceLoader(context);
    }

    @Override
    public UriResourceLoader get() {
        return newInstance(contextProvider.get());
    }
}
