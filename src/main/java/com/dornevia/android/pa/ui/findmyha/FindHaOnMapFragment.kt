/*
 * Shows the last known positions of the right and left devices on a Google map, with a circle, a
 * tinted marker per side and one info window adapter that shows last-seen dates. The map-ready and
 * resume callbacks only do work when foreground location permission is granted. The
 * activity-scoped view model supplies locations, connection state and device info through LiveData
 * observed on the view lifecycle. Locations are cached in rightLatLng/leftLatLng, the state in
 * connectionState and the adapter in infoDialog, and markers are rebuilt only once a connection
 * state has arrived. Camera moves and marker taps decide, from how far apart the two sides are
 * relative to the visible region, whether the adapter shows both sides together or a single side.
 */
package com.dornevia.android.pa.ui.findmyha

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.snackbar.Snackbar
import com.dornevia.android.pa.binding.FragmentFindHaOnMapBinding
import com.dornevia.android.pa.controls.dialogs.LastSeenInfoWindowAdapter
import com.dornevia.android.pa.controls.map.FindMyHaMapFragment
import com.dornevia.android.pa.controls.map.geofence.GeoFenceMapListener
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.hearing.util.detachFragment
import com.dornevia.android.hearing.util.addObserverAutoCancel
import com.dornevia.ui.catalog.util.getColorFromRes
import com.dornevia.android.hearing.util.hasForegroundLocationPermission
import com.dornevia.android.hearing.util.observeNonNull
import com.dornevia.android.hearing.util.observeOnceNonNull
import com.dornevia.android.hearing.util.observeValue
import com.dornevia.android.sdk.connection2.BinauralConnectionState as ConnectionState
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.storage.models.DeviceInfo as HaLastLocation
import com.dornevia.magnify.R
import java.util.Date
import kotlin.math.abs

@SuppressLint("MissingPermission")
class FindHaOnMapFragment : BaseFragment(), GeoFenceMapListener {

    /**
     * Set once from the view model's first non-null emission per side; updateMarkers draws a
     * marker for each side that is set, and shouldShowCommonDialog needs both to compare them.
     */
    private var rightLatLng: LatLng? = null
    private var leftLatLng: LatLng? = null

    /**
     * Assigned only after onMapReady passes the permission check, so until then every map call
     * through map?. does nothing.
     */
    private var map: GoogleMap? = null
    private var rightMarker: Marker? = null
    private var leftMarker: Marker? = null
    private var infoDialog: LastSeenInfoWindowAdapter? = null
    /**
     * Latest state from the view model; while it is null updateMarkers draws nothing, and
     * setupInfoWindowDialog hands it to a newly built adapter.
     */
    private var connectionState: ConnectionState? = null

    private lateinit var binding: FragmentFindHaOnMapBinding
    /**
     * Backed by the activity's ViewModelStore, so every fragment of that activity using this lazy
     * gets the same instance, and it outlives this fragment's view.
     */
    private val viewModel: FindMyHaViewModel by createViewModelLazy(
            FindMyHaViewModel::class,
            { requireActivity().viewModelStore },
            factoryProducer = { viewModelFactory })

    lateinit var locationClient: SettingsClient

    /**
     * Zooming changes the visible span and can flip the together/separate decision, so the adapter
     * is updated and any open info window is hidden and reshown to render the new choice.
     */
    private val cameraIdleListener = GoogleMap.OnCameraIdleListener {
        infoDialog?.let { dialog ->
            dialog.setConnected(shouldShowCommonDialog())
            rightMarker.resetMarker()
            leftMarker.resetMarker()
        }
    }

    /**
     * Compares the tapped marker's id with the two stored markers; returning true consumes the tap
     * and skips the map's default handling, and false leaves other markers to that default.
     */
    private val markerClickListener = GoogleMap.OnMarkerClickListener { marker ->
        when {
            rightMarker?.takeIf { marker.id.compareTo(it.id) == 0 } != null -> {
                openDialog(Side.RIGHT, rightMarker)
                true
            }
            leftMarker?.takeIf { marker.id.compareTo(it.id) == 0 } != null -> {
                openDialog(Side.LEFT, leftMarker)
                true
            }
            else -> false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        lifecycle.addObserverAutoCancel(viewModel, Lifecycle.Event.ON_PAUSE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        binding = FragmentFindHaOnMapBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Without permission the map is never stored, so setupMap, marker and circle drawing all stay
     * no-ops for this map.
     */
    override fun onMapReady(map: GoogleMap) {
        if (!hasForegroundLocationPermission())
            return

        this.map = map
        // false makes setupMap clear everything already on the map before drawing.
        setupMap(false)
        // Each side is drawn only on its first non-null location; both calls move the camera, so
        // it ends on whichever side arrives last.
        viewModel.rightLocation.observeOnceNonNull(viewLifecycleOwner) { right ->
            rightLatLng = right
            drawLastLocation(right)
        }
        viewModel.leftLocation.observeOnceNonNull(viewLifecycleOwner) { left ->
            leftLatLng = left
            drawLastLocation(left)
        }
    }

    /**
     * Keeps the location-settings check to once per fragment instance even though onResume runs on
     * every return.
     */
    private var locationRequestSent = false
    private var locationSnackbar: Snackbar? = null

    override fun onPause() {
        super.onPause()
        // The snackbar is indefinite, so it has to be dismissed explicitly when the fragment
        // leaves the foreground.
        locationSnackbar?.dismiss()
    }

    @SuppressLint("MissingPermission")
    override fun onResume() {
        super.onResume()

        val findMyHaMapFragment = childFragmentManager.findFragmentById(R.id.find_ha_map) as FindMyHaMapFragment
        // Re-registered on every resume so the child map fragment reports its callbacks to this
        // instance.
        findMyHaMapFragment.setBeyondMapCallbacks(this)

        if (hasForegroundLocationPermission()) {
            // We have permission, so request location updates
            viewModel.requestLocationUpdates()

            if (!locationRequestSent) {
                checkIfLocationIsEnabled(true)
                locationRequestSent = true
            }
        } else if (appSharedPreferences.locationPermissionDenials > 1) {
            // Somehow, we never gained the required permissions -> show the snackbar
            showLocationSnackbar()
        }

    }

    private fun showLocationSnackbar() {
        // Built once and reused, so repeated resumes show the same snackbar rather than stacking
        // new ones.
        if (locationSnackbar == null) {
            locationSnackbar = Snackbar.make(binding.container, R.string.location_required_title, Snackbar.LENGTH_INDEFINITE).apply {
                setAction(R.string.allow_general) {
                    // The action detaches this fragment through detachFragment.
                    detachFragment(this@FindHaOnMapFragment)
                }
            }
        }
        locationSnackbar?.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.connectionState.observeNonNull(viewLifecycleOwner) { state ->
            initScreenForConnectionState(state)
        }
        viewModel.deviceInfoLiveData.observeValue(viewLifecycleOwner) { haLastLocation ->
            setupInfoWindowDialog(haLastLocation)
        }
    }

    /**
     * reset is false on first map setup, which clears the map, and true on connection-state
     * changes, which keeps circles and markers. Every call also asks the view model to refresh
     * locations and re-attaches the three listeners.
     */
    private fun setupMap(reset: Boolean) {

        map?.let { map ->

            if (!reset) {
                map.clear()
            }

            viewModel.updateLocations()

            // A tap on an info window only closes it.
            map.setOnInfoWindowClickListener(MarkerInfoWindowHider)
            map.setOnCameraIdleListener(cameraIdleListener)
            map.setOnMarkerClickListener(markerClickListener)
        }
    }

    override fun onDone() {
        startObservingRouting(viewModel)
    }

    override fun onNewIntent(intent: Intent) {
        viewModel.handleIntent(intent)
    }

    /**
     * Shows a short snackbar only when Maps is reported unavailable, and only while the fragment
     * has a view.
     */
    override fun showNoGoogleMapsMessage(isGoogleMapsAvailable: Boolean) {
        view?.let { v ->
            isGoogleMapsAvailable.takeIf { !it }?.apply {
                Snackbar.make(v, R.string.programs_nogooglemaps, Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    private fun openDialog(side: Side, marker: Marker?) {
        infoDialog?.let { dialog ->
            updateInfoDialog(dialog, side, marker)
        }
    }

    /**
     * The side and the connected flag must be set before showInfoWindow, because the map reads the
     * adapter's content at the moment the window is shown.
     */
    private fun updateInfoDialog(dialog: LastSeenInfoWindowAdapter, side: Side, marker: Marker?) {
        dialog.setConnected(shouldShowCommonDialog())
        dialog.setSide(side)
        marker?.showInfoWindow()
    }

    /**
     * Example: viewport spans 0.01 in latitude and 0.02 in longitude, and the sides differ by
     * 0.0005 and 0.001. Then 0.0005*10=0.005<0.01 and 0.001*6=0.006<0.02, so it returns true
     * (shown together). With a latitude gap of 0.002, 0.02>0.01 fails and it returns false. A zero
     * difference on either axis, whether from a missing side or identical coordinates, also
     * returns true.
     */
    private fun shouldShowCommonDialog(): Boolean {
        map?.let { map ->

            val projection = map.projection
            val viewPort = projection.visibleRegion

            val distanceVerticalViewPort = distance(viewPort.latLngBounds.northeast.latitude, viewPort.latLngBounds.southwest.latitude)
            val distanceHorizontalViewPort = distance(viewPort.latLngBounds.northeast.longitude, viewPort.latLngBounds.southwest.longitude)

            var distanceVerticalLeftRight = 0.0
            var distanceHorizontalLeftRight = 0.0

            rightLatLng?.let { right ->
                leftLatLng?.let { left ->
                    distanceVerticalLeftRight = distance(right.latitude, left.latitude)
                    distanceHorizontalLeftRight = distance(right.longitude, left.longitude)
                }
            }

            // Return true when one of the sides is missing info
            if (distanceVerticalLeftRight == 0.0 || distanceHorizontalLeftRight == 0.0) {
                return true
            }

            val verticalZoomFactor = 10
            // Gives 6.0, a looser multiple than the vertical 10.
            val horizontalZoomFactor = verticalZoomFactor * 0.6

            val isCommon = (distanceVerticalViewPort > distanceVerticalLeftRight * verticalZoomFactor
                    && distanceHorizontalViewPort > distanceHorizontalLeftRight * horizontalZoomFactor)
            return isCommon
        }
        // Return true on doubt
        return true
    }

    /**
     * Without device info the adapter gets the current time for both sides and TWO_OF_TWO instead
     * of the stored state.
     */
    private fun setupInfoWindowDialog(haLastLocation: HaLastLocation?) {
        if (haLastLocation != null) {
            val leftLastDate: Date = haLastLocation.leftLastDate
            val rightLastDate: Date = haLastLocation.rightLastDate

            showInfoDialog(leftLastDate, rightLastDate, connectionState)
        } else {
            showInfoDialog(Date(), Date(), ConnectionState.TWO_OF_TWO)
        }
        // Markers are rebuilt after every adapter replacement, drawing only sides whose location
        // is known.
        updateMarkers()
    }

    private fun updateMarkers() {
        // Each present side's old marker is removed before a new one is added, so each side has at
        // most one marker.
        if (connectionState != null) {
            rightLatLng?.let { right ->
                rightMarker?.remove()
                rightMarker = map?.let { map ->
                    val options = MarkerOptions()
                    options.position(right)
                    // Right is tilted +20 degrees with hue 0, left -20 degrees with hue 210, so
                    // the two sides stay distinguishable when close together.
                    options.rotation(20f)
                    map.addMarker(options)
                }
                rightMarker?.setIcon(BitmapDescriptorFactory.defaultMarker(0f))

            }
            leftLatLng?.let { left ->
                leftMarker?.remove()
                leftMarker = map?.let { map ->
                    val options = MarkerOptions()
                    options.position(left)
                    options.rotation(-20f)
                    map.addMarker(options)
                }
                leftMarker?.setIcon(BitmapDescriptorFactory.defaultMarker(210f))
            }
        }
    }

    private fun showInfoDialog(leftLastDate: Date, rightLastDate: Date, state: ConnectionState?) {
        // A new adapter is built each time and replaces the previous one on the map and in
        // infoDialog.
        val customInfoWindow = LastSeenInfoWindowAdapter(activity, leftLastDate, rightLastDate, state)
        infoDialog = customInfoWindow
        map?.setInfoWindowAdapter(customInfoWindow)
    }

    /**
     * Absolute difference in degrees along one axis, not a geographic distance.
     */
    private fun distance(l1: Double, l2: Double): Double {
        return abs(l1 - l2)
    }

    private fun drawLastLocation(lastLocation: LatLng) {
        // Draw a circle around the HA's last location and move the camera there
        val fillColor = context?.getColorFromRes(R.color.skinnableColorPrimary)
        val strokeColor = context?.getColorFromRes(R.color.skinnableColorPrimaryOpacity50)

        // Zoom 17 centred on the location; the circle below has a 200 m radius.
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(lastLocation, 17f)

        map?.apply {
            val circleOptions = CircleOptions()
                    .center(lastLocation)
                    .radius(200.0)
                    .fillColor(fillColor!!)
                    .strokeColor(strokeColor!!)
            addCircle(circleOptions)
            moveCamera(cameraUpdate)
        }
    }

    //region Connection state

    private fun initScreenForConnectionState(state: ConnectionState) {
        // Stored first so that later updateMarkers calls, triggered by device info, see a non-null
        // state.
        connectionState = state

        // Update info dialog for the current state
        infoDialog?.apply {
            setLocationState(state)
            rightMarker?.resetMarker()
            leftMarker?.resetMarker()
        }

        // Passing true keeps the drawn content while re-requesting locations and re-attaching
        // listeners.
        if (map != null) {
            setupMap(true)
        }
    }

    /**
     * Hiding then showing makes the map re-read the adapter; it does nothing for a null marker or
     * a closed window.
     */
    private fun Marker?.resetMarker() {
        this?.takeIf(Marker::isInfoWindowShown)?.apply {
            hideInfoWindow()
            showInfoWindow()
        }
    }

    //endregion

    companion object
}
