/*
 * Compares the current foreground and background location permissions with the values last stored
 * in AppPreferences to detect a revocation. isLocationPermissionGranted either reports a detected
 * revocation and clears the stored flags, or records the current state so the next call compares
 * against it.
 */
package com.dornevia.android.hearing.util

import androidx.appcompat.app.AppCompatActivity
import com.dornevia.android.patientapp.DorneviaApp
import com.dornevia.android.pa.preferences.AppPreferences

class LocationPermissionChecker(dorneviaApp: DorneviaApp, private val appSharedPreferences: AppPreferences) {

    /**
     * True when either permission differs from its stored value and is now denied; a newly granted
     * permission alone does not count. Example: stored true, now false gives true; stored false,
     * now true gives false.
     */
    private fun hasConfigChanged(activity: AppCompatActivity) = (appSharedPreferences.lastForegroundLocation != activity.hasForegroundLocationPermission()
                                                                                && !activity.hasForegroundLocationPermission()) ||
            (appSharedPreferences.lastBackgroundLocation != activity.hasBackgroundLocationPermission()
                                                                                && !activity.hasBackgroundLocationPermission())

    // If both permission flags are saved and a permission has been revoked since, clears the flags and returns true;
    // otherwise saves the current permission state
    fun isLocationPermissionGranted(activity: AppCompatActivity): Boolean {
        if (appSharedPreferences.hasPreference("FOREGROUND_LOCATION_PERMISSION") &&
            appSharedPreferences.hasPreference("BACKGROUND_LOCATION_PERMISSION") &&
            hasConfigChanged(activity)
        ) {
            clearLocationPermissionFlags()
            // The flags were just removed, so the following call takes the else branch and stores
            // the state again.
            return true
        } else {
            saveLocationState(activity)
        }
        return false
    }

    // Saves the current foreground and background location permission state
    fun saveLocationState(activity: AppCompatActivity) {
        appSharedPreferences.lastForegroundLocation = activity.hasForegroundLocationPermission()
        appSharedPreferences.lastBackgroundLocation = activity.hasBackgroundLocationPermission()
    }

    private fun clearLocationPermissionFlags() {
        appSharedPreferences.removePreference("FOREGROUND_LOCATION_PERMISSION")
        appSharedPreferences.removePreference("BACKGROUND_LOCATION_PERMISSION")
    }
}
