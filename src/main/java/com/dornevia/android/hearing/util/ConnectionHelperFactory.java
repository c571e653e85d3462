package com.dornevia.android.hearing.util;

import android.content.Context;

/**
 * Every get() builds a new ThemeChangeHandler from the provider's current Context, and nothing is
 * cached.
 */
public final class ConnectionHelperFactory implements d.c.c_2<ThemeChangeHandler> {
    private final e.a.a<Context> contextProvider;

    public ConnectionHelperFactory(e.a.a<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ConnectionHelperFactory create(e.a.a<Context> contextProvider) {
        return new ConnectionHelperFactory(contextProvider);
    }

    public static ThemeChangeHandler newInstance(Context context) {
        return new ThemeChangeHandler(context);
    }

    @Override
    public ThemeChangeHandler get() {
        return newInstance(contextProvider.get());
    }
}
