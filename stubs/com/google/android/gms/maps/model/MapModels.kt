// Stand-in for Google Play services maps (com.google.android.gms:play-services-maps), whose map needs the Play
// services app on the phone: the map's model classes, called members only. They keep what the app sets on them
// (markers, circles, camera) for the app (and tests) to read; the map draws nothing.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)

class LatLngBounds(@JvmField val southwest: LatLng, @JvmField val northeast: LatLng)

class VisibleRegion(@JvmField val latLngBounds: LatLngBounds)

class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float)

class BitmapDescriptor internal constructor(val hue: Float)

object BitmapDescriptorFactory {
    @JvmStatic
    fun defaultMarker(hue: Float) = BitmapDescriptor(hue)
}

open class PatternItem internal constructor(val length: Float)

class Dash(length: Float) : PatternItem(length)

class Gap(length: Float) : PatternItem(length)

class MarkerOptions {
    var position: LatLng? = null
        private set
    var rotation = 0f
        private set

    fun position(latLng: LatLng) = apply { position = latLng }
    fun rotation(degrees: Float) = apply { rotation = degrees }
}

/** A marker on [map]; its info window is the map's [GoogleMap.InfoWindowAdapter] view, shown or not. */
class Marker internal constructor(private val map: GoogleMap, val id: String, options: MarkerOptions) {
    val position: LatLng = requireNotNull(options.position) { "a marker needs a position" }
    val rotation = options.rotation
    private var descriptor: BitmapDescriptor? = null
    val icon get() = descriptor
    var isInfoWindowShown = false
        private set

    fun setIcon(icon: BitmapDescriptor?) { descriptor = icon }

    fun showInfoWindow() {
        map.adapter?.let { it.getInfoWindow(this) ?: it.getInfoContents(this) }
        isInfoWindowShown = true
    }

    fun hideInfoWindow() { isInfoWindowShown = false }

    fun remove() = map.remove(this)
}

class CircleOptions {
    var center: LatLng? = null
        private set
    var radius = 0.0
        private set
    var strokeColor = 0xFF000000.toInt()
        private set
    var fillColor = 0
        private set
    var strokePattern: List<PatternItem>? = null
        private set

    fun center(latLng: LatLng) = apply { center = latLng }
    fun radius(meters: Double) = apply { radius = meters }
    fun strokeColor(color: Int) = apply { strokeColor = color }
    fun fillColor(color: Int) = apply { fillColor = color }
    fun strokePattern(pattern: List<PatternItem>?) = apply { strokePattern = pattern }
}

/** A circle on [map] as its options set it, until [remove]d. */
class Circle internal constructor(private val map: GoogleMap, options: CircleOptions) {
    val center: LatLng = requireNotNull(options.center) { "a circle needs a center" }
    val radius = options.radius
    val strokeColor = options.strokeColor
    val fillColor = options.fillColor
    val strokePattern = options.strokePattern

    fun remove() = map.remove(this)
}
