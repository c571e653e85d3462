/*
 * Turns each live location fix into ViewModel state. It moves the camera, stores currentLocation
 * and then hands the fix to applyLocation.
 */
package com.dornevia.android.pa.ui.addlocation

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.dornevia.android.pa.location.toLatLng

class LocationUpdateCallback(private val model: AddLocationViewModel) : LocationCallback() {

    override fun onLocationResult(result: LocationResult) {

        // Fixes are ignored while the ViewModel has no map.
        model.map?.run {

            if (result != null) {
                result.lastLocation?.run {

                    val latLng = this.toLatLng()
                    setCameraToLocation(latLng)
                    setCameraChangeListener()
                    // Set before applyLocation, which redraws the marker from it.
                    model.currentLocation = latLng
                    model.applyLocation(this)
                }
            }
        }
    }
}
