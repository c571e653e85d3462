/*
 * Supplies AppPreferences to Dagger. Each get() resolves the PreferencesProvider and
 * SharedPreferences providers and passes the values, in that order, through the static create
 * overload to the AppPreferences constructor. Every call yields a new AppPreferences.
 */
package com.dornevia.android.pa.preferences;

import android.content.SharedPreferences;

import com.dornevia.android.sdk.fitting.store.PreferencesProvider;

import dagger.internal.Factory;

public final class UserPreferencesFactory implements Factory<AppPreferences> {
    /**
     * sdk holds the PreferencesProvider source, whose value goes first to the constructor.
     */
    private final javax.inject.Provider<PreferencesProvider> sdk;
    private final javax.inject.Provider<SharedPreferences> preferences;

    public UserPreferencesFactory(javax.inject.Provider<PreferencesProvider> sdk, javax.inject.Provider<SharedPreferences> preferences) {
        this.sdk = sdk;
        this.preferences = preferences;
    }

    public static UserPreferencesFactory create(javax.inject.Provider<PreferencesProvider> sdk, javax.inject.Provider<SharedPreferences> preferences) {
        return new UserPreferencesFactory(sdk, preferences);
    }

    public static AppPreferences create(PreferencesProvider preferencesProvider, SharedPreferences sharedPreferences) {
        return new AppPreferences(preferencesProvider, sharedPreferences);
    }

    @Override
    public AppPreferences get() {
        return create(
                sdk.get(), preferences.get());
    }
}
