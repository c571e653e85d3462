package com.dornevia.android.hearing.util

import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.ApiKey
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Stand-in for Google Play services' location settings check ([SettingsClient]), which needs the
 * Play services app on the phone. Where Play services are missing (as under Robolectric) the check
 * answers from the phone's own [LocationManager]: location on gives the providers' states, location
 * off fails with SETTINGS_CHANGE_UNAVAILABLE, as Play services report settings they cannot change.
 */
class LocationSettingsStandIn(private val context: Context) : SettingsClient {

    override fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse> {
        val locationManager = context.getSystemService(LocationManager::class.java)
        if (!LocationManagerCompat.isLocationEnabled(locationManager)) {
            return Tasks.forException(ApiException(Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE)))
        }
        val providers = locationManager.allProviders
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        val states = LocationSettingsStates(gps, network, false,
            LocationManager.GPS_PROVIDER in providers, LocationManager.NETWORK_PROVIDER in providers, false)
        return Tasks.forResult(LocationSettingsResponse(LocationSettingsResult(Status.RESULT_SUCCESS, states)))
    }

    override fun isGoogleLocationAccuracyEnabled(): Task<Boolean> = Tasks.forResult(false)

    /** Keys the Play services connection, which this stand-in does not have. */
    override fun getApiKey(): ApiKey<Api.ApiOptions.NoOptions> =
        throw UnsupportedOperationException("no Play services connection")

    companion object {
        /** Play services' own settings client where Play services are available, else this stand-in. */
        @JvmStatic
        fun of(context: Context): SettingsClient {
            val available = runCatching {
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
            }.getOrDefault(false)
            return if (available) LocationServices.getSettingsClient(context) else LocationSettingsStandIn(context)
        }
    }
}
