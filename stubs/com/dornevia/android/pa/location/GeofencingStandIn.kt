package com.dornevia.android.pa.location

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Stand-in for Google Play services' geofencing ([GeofencingClient]), which needs the Play services
 * app on the phone. It keeps the registered fences and follows the phone's own [LocationManager]:
 * each location is measured against each fence (inside = within its radius), and a change of side
 * (or the first location inside, when the request's initial trigger asks for it) sends the fence's
 * PendingIntent with the extras Play services fill in, so `GeofencingEvent.fromIntent` reads it.
 */
class GeofencingStandIn(private val context: Context) :
    GeofencingClient by FusedLocationStandIn.unsupported(GeofencingClient::class.java) {

    private class Fence(val geofence: Geofence, val intent: PendingIntent, val initialTrigger: Int) {
        var inside: Boolean? = null
    }

    private val locationManager get() = context.getSystemService(LocationManager::class.java)
    private val fences = LinkedHashMap<String, Fence>()
    private val listener = LocationListener { onLocation(it) }

    /** The fences registered now, by request id. */
    val geofences: Map<String, Geofence> get() = fences.mapValues { it.value.geofence }

    @SuppressLint("MissingPermission")
    override fun addGeofences(request: GeofencingRequest, intent: PendingIntent): Task<Void> {
        try {
            if (fences.isEmpty()) {
                (locationManager.getProviders(true) - LocationManager.PASSIVE_PROVIDER).forEach {
                    locationManager.requestLocationUpdates(it, 0L, 0f, listener, Looper.getMainLooper())
                }
            }
        } catch (e: SecurityException) {
            return Tasks.forException(e)
        }
        request.geofences.forEach { fences[it.requestId] = Fence(it, intent, request.initialTrigger) }
        FusedLocationStandIn(context).lastLocation.result?.let { onLocation(it) }
        return Tasks.forResult<Void>(null)
    }

    override fun removeGeofences(requestIds: List<String>): Task<Void> {
        requestIds.forEach { fences.remove(it) }
        if (fences.isEmpty()) locationManager.removeUpdates(listener)
        return Tasks.forResult<Void>(null)
    }

    private fun onLocation(location: Location) {
        fences.values.toList().forEach { fence ->
            val distance = FloatArray(1)
            Location.distanceBetween(location.latitude, location.longitude,
                fence.geofence.latitude, fence.geofence.longitude, distance)
            val inside = distance[0] <= fence.geofence.radius
            val was = fence.inside
            fence.inside = inside
            val transition = if (inside) Geofence.GEOFENCE_TRANSITION_ENTER else Geofence.GEOFENCE_TRANSITION_EXIT
            val fires = when (was) {
                null -> inside && fence.initialTrigger and GeofencingRequest.INITIAL_TRIGGER_ENTER != 0
                else -> was != inside
            }
            if (fires && fence.geofence.transitionTypes and transition != 0) send(fence, transition, location)
        }
    }

    private fun send(fence: Fence, transition: Int, location: Location) {
        val parcel = Parcel.obtain()
        val bytes = try {
            (fence.geofence as Parcelable).writeToParcel(parcel, 0)
            parcel.marshall()
        } finally {
            parcel.recycle()
        }
        fence.intent.send(context, 0, Intent()
            .putExtra("com.google.android.location.intent.extra.transition", transition)
            .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(bytes))
            .putExtra("com.google.android.location.intent.extra.triggering_location", location))
    }
}
