package com.dornevia.android.pa.location

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.dornevia.android.pa.ui.addlocation.location
import com.dornevia.android.sdk.storage.models.ProgramPreferences

/**
 * Keeps only latitude and longitude; altitude, accuracy and time are dropped.
 */
fun Location.toLatLng() = LatLng(latitude, longitude)

/** The program's stored place, or null when it has none. */
fun ProgramPreferences.toLatLng(): LatLng? = if (hasValidLocation()) location else null
