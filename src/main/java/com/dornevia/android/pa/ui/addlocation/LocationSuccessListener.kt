/*
 * Handles the last known location for initMap. It stores the location in the ViewModel and places
 * the camera and change listener. With an existing geofence the camera goes to the saved position
 * instead, and then the marker is redrawn.
 */
package com.dornevia.android.pa.ui.addlocation

import android.location.Location
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.maps.GoogleMap
import com.dornevia.android.pa.controls.map.GeoFenceMap
import com.dornevia.android.pa.location.toLatLng

internal class LocationSuccessListener(
    private val map: GeoFenceMap,
    private val model: AddLocationViewModel,
    private val googleMap: GoogleMap

) : OnSuccessListener<Location> {

    override fun onSuccess(location: Location?) {
        // The run block ends in a Unit value, never null, so the elvis branch runs only for a null
        // location.
        location?.run {
            model.currentLocation = location.toLatLng()

            val position = when (model.hasExistingGeofence()) {
                true -> model.findGeofence()?.toLatLng()
                else -> model.currentLocation
            }

            map.setCameraToLocation(position)
            map.setCameraChangeListener()
            model.refreshMarker(googleMap)

        } ?: run {
            // With no last location, this falls back to live updates on the ViewModel's shared
            // callback.
            model.fusedLocationProviderClient.requestLocationUpdates(model.locationRequest, model.locationCallback, null)
        }
    }
}
