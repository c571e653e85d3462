package com.dornevia.android.pa.controls.map

import android.os.Bundle
import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.dornevia.android.pa.controls.map.geofence.GeoFenceMapListener

/**
 * Find my hearing aid's map (R.id.find_ha_map): it hands the ready map to its listener, the map
 * tab, which draws the places where the hearing aids were last seen.
 */
class FindMyHaMapFragment : SupportMapFragment(), OnMapReadyCallback {

    private var googleMap: GoogleMap? = null
    private var listener: GeoFenceMapListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        listener?.onMapReady(googleMap)
    }

    /** A listener set after the map is ready is told at once. */
    fun setBeyondMapCallbacks(listener: GeoFenceMapListener) {
        this.listener = listener
        googleMap?.let(listener::onMapReady)
    }
}
