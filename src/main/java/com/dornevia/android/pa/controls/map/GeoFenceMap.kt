package com.dornevia.android.pa.controls.map

import android.os.Bundle
import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.dornevia.android.pa.controls.map.geofence.GeoFenceMapListener

/**
 * The add-location screen's map (R.id.map). It hands the ready map to its listener and keeps the
 * camera on a location; [currentZoom] stays -1 until the camera has been placed once.
 */
class GeoFenceMap : SupportMapFragment(), OnMapReadyCallback {

    var googleMap: GoogleMap? = null
        private set
    var currentZoom = -1f
        private set
    private var listener: GeoFenceMapListener? = null
    private var userInteracted = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getMapAsync(this)
    }

    /** The map goes with the view: the next view's map has its camera placed anew. */
    override fun onDestroyView() {
        googleMap = null
        currentZoom = -1f
        super.onDestroyView()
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

    fun removeBeyondMapCallback() {
        listener = null
    }

    fun setMyLocationEnabled(enabled: Boolean) {
        googleMap?.isMyLocationEnabled = enabled
    }

    fun setMyLocationButtonEnabled(enabled: Boolean) {
        googleMap?.uiSettings?.isMyLocationButtonEnabled = enabled
    }

    fun clearMap() {
        googleMap?.clear()
    }

    /** Keeps the zoom the camera has; the first placement zooms to [DEFAULT_ZOOM]. */
    fun setCameraToLocation(location: LatLng?) {
        val map = googleMap ?: return
        location ?: return
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, if (currentZoom == -1f) DEFAULT_ZOOM else currentZoom))
        currentZoom = map.cameraPosition.zoom
    }

    /** From now on a move of the camera by the user's gesture counts as interaction, and the zoom is followed. */
    fun setCameraChangeListener() {
        val map = googleMap ?: return
        map.setOnCameraMoveStartedListener { reason ->
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) userInteracted = true
        }
        map.setOnCameraIdleListener { currentZoom = map.cameraPosition.zoom }
    }

    fun hasUserInteractedWithMap() = userInteracted

    companion object {
        const val DEFAULT_ZOOM = 16f
    }
}
