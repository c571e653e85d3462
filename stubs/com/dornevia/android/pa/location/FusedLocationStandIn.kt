package com.dornevia.android.pa.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy

/**
 * Stand-in for Google Play services' fused location ([FusedLocationProviderClient]), which needs the
 * Play services app on the phone. Where Play services are missing (as under Robolectric) the last
 * location and the location updates come from the phone's own [LocationManager] (its enabled
 * providers but the passive one). Only the members the app calls are served; the others throw.
 */
class FusedLocationStandIn(private val context: Context) :
    FusedLocationProviderClient by unsupported(FusedLocationProviderClient::class.java) {

    private val locationManager get() = context.getSystemService(LocationManager::class.java)
    private val listeners = HashMap<LocationCallback, LocationListener>()

    private fun providers() = locationManager.getProviders(true) - LocationManager.PASSIVE_PROVIDER

    /** The newest of the providers' last known locations (null when none has one). */
    @SuppressLint("MissingPermission")
    override fun getLastLocation(): Task<Location> = try {
        @Suppress("UNCHECKED_CAST")
        Tasks.forResult(providers().mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }) as Task<Location>
    } catch (e: SecurityException) {
        Tasks.forException(e)
    }

    @SuppressLint("MissingPermission")
    override fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void> {
        removeLocationUpdates(callback)
        val listener = LocationListener { callback.onLocationResult(LocationResult.create(listOf(it))) }
        return try {
            providers().forEach {
                locationManager.requestLocationUpdates(it, request.intervalMillis, request.minUpdateDistanceMeters,
                    listener, looper ?: Looper.getMainLooper())
            }
            listeners[callback] = listener
            Tasks.forResult<Void>(null)
        } catch (e: SecurityException) {
            locationManager.removeUpdates(listener)
            Tasks.forException(e)
        }
    }

    override fun removeLocationUpdates(callback: LocationCallback): Task<Void> {
        listeners.remove(callback)?.let { locationManager.removeUpdates(it) }
        return Tasks.forResult<Void>(null)
    }

    companion object {
        private fun playServicesAvailable(context: Context) = runCatching {
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        }.getOrDefault(false)

        /** Play services' own fused location where Play services are available, else this stand-in. */
        @JvmStatic
        fun of(context: Context): FusedLocationProviderClient =
            if (playServicesAvailable(context)) LocationServices.getFusedLocationProviderClient(context)
            else FusedLocationStandIn(context)

        /** Play services' own geofencing where Play services are available, else [GeofencingStandIn]. */
        @JvmStatic
        fun geofencing(context: Context): GeofencingClient =
            if (playServicesAvailable(context)) LocationServices.getGeofencingClient(context)
            else GeofencingStandIn(context)

        /** The members a stand-in does not serve: each throws, as the app never calls them. */
        internal fun <T> unsupported(type: Class<T>): T = type.cast(
            Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
                throw UnsupportedOperationException("${type.simpleName}.${method.name}: not served by the stand-in")
            })
    }
}
