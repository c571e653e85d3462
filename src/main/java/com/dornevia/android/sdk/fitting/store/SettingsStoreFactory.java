/*
 * Dagger factory that builds a PreferencesProvider from two SharedPreferences providers and a
 * DemoSpecification provider.
 */
package com.dornevia.android.sdk.fitting.store;

import android.content.SharedPreferences;

import com.dornevia.android.sdk.DemoSpecification;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingsStoreFactory implements Factory<PreferencesProvider> {
    private final Provider<SharedPreferences> primaryPrefs;
    private final Provider<SharedPreferences> secondaryPrefs;
    private final Provider<DemoSpecification> appConfigProvider;

    public static final SettingsStoreFactory create(Provider<SharedPreferences> primary, Provider<SharedPreferences> secondary, Provider<DemoSpecification> appConfig) {
        return new SettingsStoreFactory(primary, secondary, appConfig);
    }

    /**
     * Both preference providers are passed on without being resolved, while the DemoSpecification
     * must already be an instance.
     */
    public static final PreferencesProvider provide(Provider<SharedPreferences> primary, Provider<SharedPreferences> secondary, DemoSpecification appConfig) {
        return new PreferencesProvider(primary, secondary, appConfig);
    }

    @Override
    public PreferencesProvider get() {
        // Each call resolves appConfigProvider again and builds a new PreferencesProvider, since
        // nothing is cached in this factory.
        return provide(this.primaryPrefs, this.secondaryPrefs, this.appConfigProvider.get());
    }

    public SettingsStoreFactory(Provider<SharedPreferences> primaryPrefs, Provider<SharedPreferences> secondaryPrefs, Provider<DemoSpecification> appConfigProvider) {
        this.primaryPrefs = primaryPrefs;
        this.secondaryPrefs = secondaryPrefs;
        this.appConfigProvider = appConfigProvider;
    }
}
