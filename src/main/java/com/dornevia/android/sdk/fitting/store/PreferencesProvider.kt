/*
 * Returns the demo or the mission SharedPreferences, checking demoSpecification.isDemoMode() on
 * every get call, so a mode switch takes effect without rebuilding this object. Each store is
 * fetched from its Provider lazily, only once. close clears only the demo store.
 */
package com.dornevia.android.sdk.fitting.store

import android.content.SharedPreferences
import com.dornevia.android.sdk.DemoSpecification
import javax.inject.Provider

class PreferencesProvider(
    private val missionModeProvider: Provider<SharedPreferences>,
    private val demoModeProvider: Provider<SharedPreferences>,
    private val demoSpecification: DemoSpecification
) : Provider<SharedPreferences>, AutoCloseable {

    private val demoPreferences: SharedPreferences by lazy { demoModeProvider.get() }

    private val missionPreferences: SharedPreferences by lazy { missionModeProvider.get() }

    override fun close() {
        demoPreferences.edit().clear().apply()
    }

    override fun get(): SharedPreferences = if (demoSpecification.isDemoMode()) {
        demoPreferences
    } else {
        missionPreferences
    }
}
