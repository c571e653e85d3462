// Stand-in for Google Play services maps (com.google.android.gms:play-services-maps), whose map needs the Play
// services app on the phone: the map, called members only. It draws nothing; it keeps its markers, circles and
// camera for the app (and tests) to read, and tells its listeners of camera moves as the library does.
package com.google.android.gms.maps

import android.view.View
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.VisibleRegion
import kotlin.math.cos
import kotlin.math.pow

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

class CameraUpdate internal constructor(internal val target: LatLng, internal val zoom: Float)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate(latLng, zoom)
}

class UiSettings internal constructor() {
    var isMyLocationButtonEnabled = true
}

/** What the map's [view] shows of the world at the map's camera (256 dp per world width at zoom 0). */
class Projection internal constructor(private val camera: CameraPosition, private val view: View) {
    val visibleRegion: VisibleRegion
        get() {
            val density = view.resources.displayMetrics.density
            val lngSpan = 360.0 / 256 / 2.0.pow(camera.zoom.toDouble()) * view.width / density
            val latSpan = lngSpan * view.height / view.width.coerceAtLeast(1) * cos(Math.toRadians(camera.target.latitude))
            val (lat, lng) = camera.target
            return VisibleRegion(LatLngBounds(LatLng(lat - latSpan / 2, lng - lngSpan / 2), LatLng(lat + latSpan / 2, lng + lngSpan / 2)))
        }
}

/** The map of a [SupportMapFragment], shown in [view]. */
class GoogleMap internal constructor(private val view: View) {

    fun interface OnCameraIdleListener { fun onCameraIdle() }
    fun interface OnCameraMoveStartedListener {
        fun onCameraMoveStarted(reason: Int)
        companion object {
            const val REASON_GESTURE = 1
            const val REASON_DEVELOPER_ANIMATION = 3
        }
    }
    fun interface OnMarkerClickListener { fun onMarkerClick(marker: Marker): Boolean }
    fun interface OnInfoWindowClickListener { fun onInfoWindowClick(marker: Marker) }
    interface InfoWindowAdapter {
        fun getInfoWindow(marker: Marker): View?
        fun getInfoContents(marker: Marker): View?
    }

    private val shapes = mutableListOf<Any>()
    val circles get() = shapes.filterIsInstance<Circle>()
    val markers get() = shapes.filterIsInstance<Marker>()
    private var nextMarkerId = 0

    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f)
        private set
    val projection get() = Projection(cameraPosition, view)
    val uiSettings = UiSettings()
    /**
     * Setting this to true here needs no location permission and shows nothing, whereas the
     * library throws a SecurityException when no location permission is granted.
     */
    var isMyLocationEnabled = false
    internal var adapter: InfoWindowAdapter? = null
    /**
     * The marker-click and info-window-click listeners are only stored and this stub never calls
     * them, while the library calls them when the user taps a marker or its info window.
     */
    private var markerClickListener: OnMarkerClickListener? = null
    private var infoWindowClickListener: OnInfoWindowClickListener? = null
    private var cameraIdleListener: OnCameraIdleListener? = null
    private var cameraMoveStartedListener: OnCameraMoveStartedListener? = null

    fun addCircle(options: CircleOptions?) = Circle(this, requireNotNull(options)).also { shapes += it }

    fun addMarker(options: MarkerOptions) = Marker(this, "m${nextMarkerId++}", options).also { shapes += it }

    internal fun remove(shape: Any) { shapes -= shape }

    fun clear() = shapes.clear()

    fun moveCamera(update: CameraUpdate) {
        cameraMoveStartedListener?.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION)
        cameraPosition = CameraPosition(update.target, update.zoom)
        cameraIdleListener?.onCameraIdle()
    }

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) { cameraIdleListener = listener }
    fun setOnCameraMoveStartedListener(listener: OnCameraMoveStartedListener?) { cameraMoveStartedListener = listener }
    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) { markerClickListener = listener }
    fun setOnInfoWindowClickListener(listener: OnInfoWindowClickListener?) { infoWindowClickListener = listener }
    fun setInfoWindowAdapter(adapter: InfoWindowAdapter?) { this.adapter = adapter }
}
