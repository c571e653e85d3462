/*
 * Builds a ProgramFilter from an injected boolean. Each get call reads the provider anew and
 * unboxes the value, so a null from valueProvider throws NullPointerException; newInstance accepts
 * the plain value directly.
 */
package com.dornevia.android.pa.ui.home;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BooleanHomeFactory implements Factory<ProgramFilter> {
    private final Provider<Boolean> valueProvider;

    public BooleanHomeFactory(Provider<Boolean> valueProvider) {
        this.valueProvider = valueProvider;
    }

    public static BooleanHomeFactory create(Provider<Boolean> valueProvider) {
        return new BooleanHomeFactory(valueProvider);
    }

    public static ProgramFilter newInstance(boolean value) {
        return new ProgramFilter(value);
    }

    @Override
    public ProgramFilter get() {
        return newInstance(valueProvider.get().booleanValue());
    }
}
