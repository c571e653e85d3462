/*
 * Exposes the preferences' latitude and longitude as one LatLng, rebuilt on each read.
 */
package com.dornevia.android.pa.ui.addlocation

import com.google.android.gms.maps.model.LatLng
import com.dornevia.android.sdk.storage.models.ProgramPreferences

val ProgramPreferences.location: LatLng
    get() = LatLng(latitude, longitude)
