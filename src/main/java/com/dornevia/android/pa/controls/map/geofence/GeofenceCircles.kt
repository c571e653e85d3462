/*
 * Builds Google Maps circle options centred on a LatLng for the geofence map. Every variant has a
 * fixed 200 m radius and differs only in its pair of line and fill colours and in whether the
 * stroke is dashed. The four public extensions each pass their own colour resources and dash flag
 * to the one private builder. The colours are resolved to colour ints through the given
 * ResourceProvider.
 */
package com.dornevia.android.pa.controls.map.geofence

import androidx.annotation.ColorRes
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.dornevia.android.hearing.util.ResourceProvider
import com.dornevia.magnify.R

private fun LatLng.buildCircle(resourceProvider: ResourceProvider,
                               @ColorRes lineColor: Int,
                               @ColorRes fillColor: Int,
                               shouldDash: Boolean) = CircleOptions().apply {
    center(this@buildCircle)
    strokeColor(resourceProvider.getColor(lineColor))
    fillColor(resourceProvider.getColor(fillColor))
    // CircleOptions radius is in metres, so every geofence circle covers 200 m regardless of
    // variant.
    radius(200.0)

    if (shouldDash) {
        // This repeats a 35 px dash and a 20 px gap along the outline; when shouldDash is false no
        // pattern is set and the stroke stays solid.
        strokePattern(listOf(Dash(35f), Gap(20f)))
    }
}

/**
 * This uses the same colours as getAvailableGeofence; the two differ only in that this one has a
 * solid stroke.
 */
fun LatLng.getCurrentGeofenceCircle(resourceResolver: ResourceProvider) = buildCircle(
        resourceResolver,
        R.color.geofence_circle_line_blue,
        R.color.geofence_circle_fill_primary,
        shouldDash = false)

fun LatLng.getExistingGeofenceCircle(resourceResolver: ResourceProvider) = buildCircle(
        resourceResolver,
        R.color.geofence_circle_line_gray,
        R.color.geofence_circle_fill_gray,
        shouldDash = false)

fun LatLng.getNonAvailableGeofence(resourceResolver: ResourceProvider) = buildCircle(
        resourceResolver,
        R.color.geofence_circle_line_red,
        R.color.geofence_circle_fill_red,
        shouldDash = true)

fun LatLng.getAvailableGeofence(resourceResolver: ResourceProvider) = buildCircle(
        resourceResolver,
        R.color.geofence_circle_line_blue,
        R.color.geofence_circle_fill_primary,
        shouldDash = true)
