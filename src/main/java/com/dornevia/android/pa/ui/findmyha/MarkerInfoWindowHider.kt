/*
 * Map listener that hides a marker's info window whenever that window is tapped.
 */
package com.dornevia.android.pa.ui.findmyha

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

internal object MarkerInfoWindowHider : GoogleMap.OnInfoWindowClickListener {

    override fun onInfoWindowClick(marker: Marker) {
        marker.hideInfoWindow()
    }
}
