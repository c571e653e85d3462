/*
 * Keeps an in-memory list of program locations and registers or removes geofences with the
 * GeofencingClient, keyed by the program key, reporting each outcome to the LocationView in
 * geofenceStoringCallback. In demo mode the client is skipped and only the list and view change.
 * geofenceStoringCallback must be assigned before addGeofence, removeGeofence or a client failure
 * runs, since each reaches it. updateProgram should be called before removeGeofence, because the
 * refresh drops whatever location currentProgram holds.
 */
package com.dornevia.android.pa.location

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.maps.model.LatLng
import com.dornevia.android.pa.ui.addlocation.location
import com.dornevia.android.hearing.util.GeoUtils
import com.dornevia.android.hearing.util.hasLocationPermissions
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.ProgramPreferencesDao
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.ProgramPreferencesDaoProvider
import com.dornevia.android.sdk.storage.models.ProgramPreferences
import com.dornevia.magnify.R
import kotlin.properties.Delegates

class GeofenceManager(
    private val context: Context,
    private val geofencingClient: GeofencingClient,
    private val programPreferenceDaoProvider: ProgramPreferencesDaoProvider,
    private val geofencePendingIntent: PendingIntent
) {

    private var locations = mutableListOf<LatLng>()
    private var programPreferences: ProgramPreferencesDao = programPreferenceDaoProvider.get()
    /**
     * The observer runs on every assignment, even one that repeats the current value: it fetches a
     * fresh DAO and empties locations, so updateLocations must be called again to repopulate the
     * list.
     */
    var isDemoMode: Boolean by Delegates.observable(false) { _, _, _ ->
        programPreferences = programPreferenceDaoProvider.get()
        locations.clear()
    }

    /**
     * Read by refreshGeofences to decide which location to drop, and given the new coordinates
     * once an add request finishes; a null value is left null by the copy.
     */
    var currentProgram: ProgramPreferences? = null

    fun updateProgram(program: ProgramPreferences?) {
        currentProgram = program
    }

    fun updateLocations(programListPreferences: List<ProgramPreferences>) {
        // Replaces the whole list with the locations of programs that pass hasValidLocation;
        // requireNoNulls throws IllegalArgumentException if any of them still yields a null
        // location.
        locations = programListPreferences.filter { it.hasValidLocation() }
            .map { it.location }
            .requireNoNulls()
            .toMutableList()
    }

    // Within twice the geofence radius of a stored location
    fun isNearKnownLocation(location: LatLng) =
        locations.any { GeoUtils.distanceBetween(location, it) < 400 }

    @SuppressLint("MissingPermission")
    fun addGeofence(programInfo: HaDeviceProgram, location: LatLng) {
        // Without location permission the call returns silently, and the view is never told.
        if (!context.hasLocationPermissions()) return
        if (isDemoMode) {
            addLocation(location)
        } else {
            val request = geofencingClient.addGeofences(
                buildGeofencingRequest(programInfo, location),
                geofencePendingIntent
            )
            // A complete listener fires whether the task succeeded or failed, so this block runs
            // alongside the failure listener below.
            request.addOnCompleteListener {
                currentProgram = currentProgram?.copy(
                    latitude = location.latitude,
                    longitude = location.longitude
                )
                addLocation(location)
            }
            request.addOnFailureListener { geofenceStoringCallback.showMessage(R.string.geofence_error) }
        }
    }

    fun removeGeofence(programInfo: HaDeviceProgram) {
        if (isDemoMode) {
            refreshGeofences()
        } else {
            val request =
                geofencingClient.removeGeofences(mutableListOf(programInfo.programKey.toString()))
            request.addOnCompleteListener {
                refreshGeofences()
            }
            request.addOnFailureListener { geofenceStoringCallback.showMessage(R.string.geofence_error) }
        }
    }

    private fun buildGeofence(
        program: HaDeviceProgram,
        location: LatLng
    ): Geofence {
        // The geofence is a 200 m circle that fires only on entry and never expires;
        // LocationEventHandler parses its request id back to an Int.
        return Geofence.Builder()
            .setRequestId(program.programKey.toString())
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .setCircularRegion(
                location.latitude,
                location.longitude,
                200f
            )
            .build()
    }

    private fun buildGeofencingRequest(
        program: HaDeviceProgram,
        location: LatLng
    ): GeofencingRequest {
        return GeofencingRequest.Builder()
            .addGeofence(buildGeofence(program, location))
            .build()
    }

    private fun addLocation(location: LatLng) {
        locations.add(location)
        geofenceStoringCallback.showLocation(location)
    }

    private fun refreshGeofences() {
        // The current program's location leaves the known locations only when it has a valid
        // one; the view refreshes regardless.
        if (currentProgram?.hasValidLocation() == true) {
            val latLng = currentProgram!!.location
            // Matches exact LatLng equality and removes every matching entry, duplicates included.
            locations.removeAll { location ->
                location == latLng
            }
        }
        geofenceStoringCallback.refresh()
    }

    /**
     * Being lateinit, it throws UninitializedPropertyAccessException if addLocation,
     * refreshGeofences or a failure listener runs before it is set.
     */
    lateinit var geofenceStoringCallback: LocationView

    companion object {
        /**
         * Request code 0 with FLAG_UPDATE_CURRENT makes every call return the same PendingIntent
         * for GeofenceIntentService; it is mutable, as the geofencing fills in the transition.
         */
        @JvmStatic
        fun createPendingIntent(context: Context): PendingIntent = PendingIntent.getService(
            context,
            0,
            Intent(context, GeofenceIntentService::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
    }
}
