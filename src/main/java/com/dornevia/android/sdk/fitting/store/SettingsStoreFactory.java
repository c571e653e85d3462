package com.dornevia.android.sdk.fitting.store;

import android.content.SharedPreferences;

import com.dornevia.android.sdk.DemoSpecification;
import d.c.c_2;
import e.a.a;

/**
 * Each get() builds a new PreferencesProvider, and nothing is cached.
 */
public final class SettingsStoreFactory implements c_2<PreferencesProvider> {
    private final a<SharedPreferences> primaryPrefs;
    private final a<SharedPreferences> secondaryPrefs;
    private final a<DemoSpecification> appConfigProvider;

    /**
     * Returns a fresh factory on every call and stores the arguments as given.
     */
    public static final SettingsStoreFactory create(a<SharedPreferences> primary, a<SharedPreferences> secondary, a<DemoSpecification> appConfig) {
        return new SettingsStoreFactory(primary, secondary, appConfig);
    }

    public static final PreferencesProvider provide(a<SharedPreferences> primary, a<SharedPreferences> secondary, DemoSpecification appConfig) {
        return new PreferencesProvider(primary, secondary, appConfig);
    }

    @Override
    public PreferencesProvider get() {
        // Only the config is resolved here, on every call. Both SharedPreferences holders are
        // passed on unresolved.
        return provide(this.primaryPrefs, this.secondaryPrefs, this.appConfigProvider.get());
    }

    public SettingsStoreFactory(a<SharedPreferences> primaryPrefs, a<SharedPreferences> secondaryPrefs, a<DemoSpecification> appConfigProvider) {
        this.primaryPrefs = primaryPrefs;
        this.secondaryPrefs = secondaryPrefs;
        this.appConfigProvider = appConfigProvider;
    }
}
