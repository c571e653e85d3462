/*
 * Location helper extensions for an Activity and for Play services results. They classify a
 * location settings failure by status code, open either the location settings screen or this app's
 * details screen, and give a fallback test for location being enabled.
 */
package com.dornevia.android.hearing.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.LocationSettingsResponse

/** Status code that still needs resolving, or -1 when there is none. */
fun Exception.getResolutionErrorCode(resolutionHandled: Boolean): Int =
    if (this is ResolvableApiException && statusCode == CommonStatusCodes.RESOLUTION_REQUIRED && !resolutionHandled) {
        // Returned only while the resolution has not yet been handled, so a second call with true
        // falls through.
        CommonStatusCodes.RESOLUTION_REQUIRED
    } else if (this is ResolvableApiException && statusCode == LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE) {
        LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE
    } else {
        -1
    }

/**
 * Opens system location settings when location is present but not usable; otherwise it opens this
 * app's details page.
 */
fun LocationSettingsResponse.handleSettingsState(activity: Activity) =
    if (!locationSettingsStates!!.isLocationUsable && locationSettingsStates!!.isLocationPresent) {
        activity.navigateToLocationSettings()
    } else {
        // The package: URI with this app's package name picks the details page of this app.
        val appSettingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", activity.packageName, null)
        }
        activity.startActivity(appSettingsIntent)
    }

fun Activity.navigateToLocationSettings() =
    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))

/**
 * This is true only for SETTINGS_CHANGE_UNAVAILABLE on an ApiException with Wi-Fi connected. It does not
 * query location state itself.
 */
fun Activity.isLocationEnabled(exception: Exception): Boolean =
    exception is ApiException &&
            exception.statusCode == LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE &&
            isConnectedWifi(this)
