/*
 * Dagger factory that builds a ThemeChangeHandler from the injected Context. newInstance builds
 * one directly, and create only wraps a Context provider.
 */
package com.dornevia.android.hearing.util;

import android.content.Context;

public final class ConnectionHelperFactory implements dagger.internal.Factory<ThemeChangeHandler> {
    private final javax.inject.Provider<Context> contextProvider;

    public ConnectionHelperFactory(javax.inject.Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ConnectionHelperFactory create(javax.inject.Provider<Context> contextProvider) {
        return new ConnectionHelperFactory(contextProvider);
    }

    public static ThemeChangeHandler newInstance(Context context) {
        return new ThemeChangeHandler(context);
    }

    @Override
    public ThemeChangeHandler get() {
        // The provider is queried again on each call, so every get returns a new handler.
        return newInstance(contextProvider.get());
    }
}
