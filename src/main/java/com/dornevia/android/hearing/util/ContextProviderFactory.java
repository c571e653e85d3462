/*
 * Dagger factory that builds a new AndroidResourceResolver on every get(), reading the Context
 * from the provider at that moment; provide() builds one straight from a given Context.
 */
package com.dornevia.android.hearing.util;

import android.content.Context;

public final class ContextProviderFactory implements dagger.internal.Factory<AndroidResourceResolver> {
    private final javax.inject.Provider<Context> contextProvider;

    public ContextProviderFactory(javax.inject.Provider<Context> provider) {
        this.contextProvider = provider;
    }

    public static ContextProviderFactory create(javax.inject.Provider<Context> provider) {
        return new ContextProviderFactory(provider);
    }

    public static AndroidResourceResolver provide(Context context) {
        return new AndroidResourceResolver(context);
    }

    @Override
    public AndroidResourceResolver get() {
        // No instance is kept, so each call yields a separate resolver.
        return provide(this.contextProvider.get());
    }
}
