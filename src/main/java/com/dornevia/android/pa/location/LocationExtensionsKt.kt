package com.dornevia.android.pa.location

import android.location.Location
import com.google.android.gms.maps.model.LatLng

/**
 * Keeps only latitude and longitude; altitude, accuracy and time are dropped.
 */
fun Location.toLatLong() = LatLng(latitude, longitude)
