package com.dornevia.android.pa.preferences;

import android.content.SharedPreferences;

import com.dornevia.android.sdk.fitting.store.PreferencesProvider;

import d.c.c_2;

/**
 * Builds a new AppPreferences on every get(). The sdk field holds the PreferencesProvider.
 */
public final class UserPreferencesFactory implements c_2<AppPreferences> {
    private final e.a.a<PreferencesProvider> sdk;
    private final e.a.a<SharedPreferences> preferences;

    public UserPreferencesFactory(e.a.a<PreferencesProvider> sdk, e.a.a<SharedPreferences> preferences) {
        this.sdk = sdk;
        this.preferences = preferences;
    }

    public static UserPreferencesFactory create(e.a.a<PreferencesProvider> sdk, e.a.a<SharedPreferences> preferences) {
        return new UserPreferencesFactory(sdk, preferences);
    }

    public static AppPreferences create(PreferencesProvider preferencesProvider, SharedPreferences sharedPreferences) {
        return new AppPreferences(preferencesProvider, sharedPreferences);
    }

    @Override
    public AppPreferences get() {
        // PreferencesProvider goes first and SharedPreferences second, matching the AppPreferences
        // constructor.
        return create(
                sdk.get(), preferences.get());
    }
}
