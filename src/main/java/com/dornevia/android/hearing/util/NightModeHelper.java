/*
 * Sets the app-wide AppCompat night mode from a stored code: 0 means never night, 1 means always
 * night, and 2 follows the system setting.
 */
package com.dornevia.android.hearing.util;

import androidx.appcompat.app.AppCompatDelegate;

import kotlin.jvm.JvmStatic;

public final class NightModeHelper {

    private NightModeHelper() {
    }

    @JvmStatic
    public static final void setNightMode(int mode) {
        // Any other value leaves the current default mode unchanged.
        switch (mode) {
            case 0:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case 1:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case 2:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
        }
    }
}
