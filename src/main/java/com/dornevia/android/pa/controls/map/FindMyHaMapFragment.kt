package com.dornevia.android.pa.controls.map
// TEMPORARY scratch
import androidx.fragment.app.Fragment
import com.dornevia.android.pa.controls.map.geofence.GeoFenceMapListener
class FindMyHaMapFragment : Fragment() {
    fun setBeyondMapCallbacks(listener: GeoFenceMapListener) {}
}
