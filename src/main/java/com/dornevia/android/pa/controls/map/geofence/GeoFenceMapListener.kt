package com.dornevia.android.pa.controls.map.geofence

import com.google.android.gms.maps.GoogleMap

/**
 * Told by a map fragment when its map is ready, and whether maps can be shown at all.
 */
interface GeoFenceMapListener {

    fun onMapReady(googleMap: GoogleMap)

    fun showNoGoogleMapsMessage(isGoogleMapsAvailable: Boolean) {}
}
