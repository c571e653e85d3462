/*
 * Drives the map screen where a hearing-aid program's geofence is added or removed. The expected
 * order is that loadProgram sets targetProgramInfo, and initGeofence then decides between the add
 * and remove modes. After that, onMapReady runs initMap, which gets a first position from the last
 * known location or from live updates. That position goes through LocationSuccessListener,
 * LocationUpdateCallback and applyLocation into currentLocation and the marker circle.
 * handleConfirmation checks the device location settings before it removes the geofence or adds
 * one at currentLocation. The UI is told of outcomes through the SingleLiveEvent fields.
 */
package com.dornevia.android.pa.ui.addlocation

import android.annotation.SuppressLint
import android.location.Location
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.tasks.OnFailureListener
import common.lifecycle.event.SingleLiveEvent
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Circle
import com.dornevia.android.pa.controls.map.GeoFenceMap
import com.dornevia.android.pa.controls.map.geofence.GeoFenceMapListener
import com.dornevia.android.pa.controls.map.geofence.getAvailableGeofence
import com.dornevia.android.pa.controls.map.geofence.getCurrentGeofenceCircle
import com.dornevia.android.pa.controls.map.geofence.getExistingGeofenceCircle
import com.dornevia.android.pa.controls.map.geofence.getNonAvailableGeofence
import com.dornevia.android.pa.location.GeofenceManager
import com.dornevia.android.pa.location.LocationView
import com.dornevia.android.pa.location.toLatLng
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.observable.base.SafeMediatorLiveData
import com.dornevia.android.pa.preferences.AppPreferences
import com.dornevia.android.pa.router.RouterDestination
import com.dornevia.android.pa.router.home.HomeRouter
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.hearing.tracking.TrackingEvents
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.pa.ui.base.postUnit
import com.dornevia.android.hearing.util.ResourceProvider
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.storage.models.ProgramPreferences
import com.dornevia.magnify.R

/**
 * ViewModel for adding or removing the geofence location of a program.
 */
@Suppress("TooManyFunctions", "LongParameterList")
class AddLocationViewModel(
    private val dorneviaSdkInteractor: DorneviaSdkInteractor,
    private val geofenceHelper: GeofenceManager,
    private val resourceResolver: ResourceProvider,
    internal val fusedLocationProviderClient: FusedLocationProviderClient,
    private val locationSettingsClient: SettingsClient,
    private val appSharedPreferences: AppPreferences,
    private val router: HomeRouter,
    coroutineProvider: ScopeProvider,
    private val trackerManager: AnalyticsTracker
) : BaseViewModel(coroutineProvider = coroutineProvider,
    interactor = dorneviaSdkInteractor), LifecycleObserver, GeoFenceMapListener,
    LocationView {

    private val sdkInteractor
        get() = dorneviaSdkInteractor

    init {
        // The demo flag is copied to the helper once, at construction; it is not re-read later in
        // this class.
        geofenceHelper.isDemoMode = sdkInteractor.isDemoMode
    }

    /**
     * Assigned from outside; every map operation here goes through map?.run, so each one does
     * nothing while this is null.
     */
    var map: GeoFenceMap? = null
    /**
     * Set only by loadProgram, and only when the key resolves to a program. Reading it earlier
     * throws, and geofenceModel, trackAddLocation, saveLocation and the confirmation paths all
     * read it.
     */
    internal lateinit var targetProgramInfo: HaDeviceProgram
    /**
     * Written by LocationSuccessListener, LocationUpdateCallback and applyLocation. refreshMarker
     * reads it unchecked, so its callers set it first, while confirmGeofence checks isInitialized.
     */
    internal lateinit var currentLocation: LatLng
    /**
     * Holds the last drawn position circle, so that refreshMarker can remove it and keep only one
     * on the map.
     */
    private var marker: Circle? = null
    /**
     * True until initGeofence finds a stored geofence. It picks which circles drawGeofences draws.
     */
    private var isNewGeofence: Boolean = true

    /**
     * Starts as the add label and switches to the remove label in initGeofence when a geofence
     * already exists.
     */
    val buttonText = SafeMediatorLiveData(R.string.geofence_add_button)

    val locationEnabledEvent = SingleLiveEvent<Boolean>()
    val mapLocationEnabledEvent = SingleLiveEvent<Boolean>()
    val errorEvent = SingleLiveEvent<Unit>()
    val backEvent = SingleLiveEvent<Unit>()
    val alreadyInFenceEvent = SingleLiveEvent<Unit>()
    val saveEvent = SingleLiveEvent<Unit>()
    /**
     * Unlike the other events, this one posts a Unit each time it becomes active. It is not posted
     * anywhere else in this class.
     */
    val cameraUpdateEvent = ActiveUnitEvent()
    val geofenceAddedEvent = SingleLiveEvent<Unit>()
    val geofenceRemovedEvent = SingleLiveEvent<Unit>()
    val mapReady = SingleLiveEvent<Unit>()

    /**
     * Evaluated on the first findGeofence call and cached for the ViewModel's life. A value read
     * as null stays null even after saveLocation stores new preferences.
     */
    private val geofenceModel by lazy { this.sdkInteractor.getProgramPreferences(targetProgramInfo) }

    /**
     * Read once at construction; both the helper's known locations and the drawn circles come from
     * this list.
     */
    private val geofences = this.sdkInteractor.getProgramStorageList()

    /**
     * One shared instance, so removeLocationUpdates in stopLocationUpdates unregisters the same
     * callback that was requested.
     */
    internal val locationCallback = LocationUpdateCallback(this)

    override fun onCleared() {
        clearMap()
        map = null
        marker = null
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // The my-location layer is turned on only when adding a new geofence. In remove mode the
        // map shows only the saved circle.
        if (!hasExistingGeofence()) {
            map?.run {
                setMyLocationButtonEnabled(false)
                setMyLocationEnabled(true)
            }
        }

        initMap(googleMap)
        mapReady.postUnit()
    }

    /**
     * Runs on pause only if this ViewModel is added as a lifecycle observer. Updates restart only
     * through another requestLocationUpdates call.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stopLocationUpdates() {
        clearMap()
        fusedLocationProviderClient.removeLocationUpdates(locationCallback)
    }

    @SuppressLint("MissingPermission")
    private fun initMap(googleMap: GoogleMap) {
        // Two or more denials skip both locating and drawing: with 1 denial the code goes on, with
        // 2 it returns here.
        if (appSharedPreferences.locationPermissionDenials > 1) {
            mapLocationEnabledEvent.postValue(true)
            return
        }

        map?.run {
            // The camera has already been placed, nothing to initialize
            if (currentZoom != -1f) {
                return
            }
            // A successful task may still carry a null location, which LocationSuccessListener
            // answers by requesting live updates.
            val task = fusedLocationProviderClient.lastLocation
            task.addOnSuccessListener(
                LocationSuccessListener(
                    map = this,
                    model = this@AddLocationViewModel,
                    googleMap = googleMap
                )
            )

            task.addOnFailureListener(
                OnFailureListener {
                    it.printStackTrace()
                    // When no last location can be read, this falls back to continuous updates
                    // delivered to locationCallback.
                    fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, null)
                }
            )
        }

        // The return above exits initMap itself, because run is inline, so once the camera has
        // been placed the geofences are not drawn again. With a null map they are still drawn.
        drawGeofences(googleMap)
    }

    private fun drawGeofences(googleMap: GoogleMap) {
        // The helper's known locations are refreshed before drawing, because isNearKnownLocation
        // relies on them.
        geofenceHelper.updateLocations(geofences)

        // Add mode shows every stored geofence as an existing circle. Remove mode shows only this
        // program's circle, and it raises errorEvent if that circle has no valid location.
        if (isNewGeofence) {
            geofences.forEach {
                val geolocation = it.toLatLng()
                googleMap.addCircle(geolocation?.run { getExistingGeofenceCircle(resourceResolver) })
            }
        } else {
            if (hasExistingGeofence()) {
                val geolocation = findGeofence()?.toLatLng()
                googleMap.addCircle(geolocation?.run { getCurrentGeofenceCircle(resourceResolver) })
            } else {
                errorEvent.postUnit()
            }
        }
    }

    internal fun refreshMarker(googleMap: GoogleMap) {
        marker?.remove()
        updateMarker(currentLocation, googleMap)
    }

    /**
     * With a stored geofence the circle is drawn at the saved position, whatever location is
     * passed in. Otherwise the circle is drawn as not available near a known location and as
     * available elsewhere.
     */
    private fun updateMarker(location: LatLng, googleMap: GoogleMap) {
        val options = if (hasExistingGeofence()) {
            val currentFence = findGeofence()?.toLatLng()
            currentFence?.run { getCurrentGeofenceCircle(resourceResolver) }
        } else {
            when (geofenceHelper.isNearKnownLocation(location)) {
                true -> location.getNonAvailableGeofence(resourceResolver)
                else -> location.getAvailableGeofence(resourceResolver)
            }
        }

        marker = googleMap.addCircle(options)
    }

    /**
     * Called for each live fix. On the first fix (zoom still -1) it centres the camera and
     * installs the change listener; afterwards it only follows the user until they touch the map.
     */
    internal fun applyLocation(location: Location) {
        map?.run {
            currentLocation = location.toLatLng()
            googleMap?.run { refreshMarker(this) }
            // No zoom set yet: center the camera on the current location
            if (currentZoom == -1f) {
                setCameraToLocation(currentLocation)
                setCameraChangeListener()
            }

            // As long as the user hasn't interacted with the map,
            // keep the camera on the current location
            if (!hasUserInteractedWithMap()) {
                setCameraToLocation(currentLocation)
            }
        }
    }

    /**
     * A true isConfirmation removes the program's geofence, and false adds one at currentLocation.
     * Both run only once the settings check reports location as usable; otherwise saveEvent fires.
     */
    fun handleConfirmation(isConfirmation: Boolean) {

        checkLocationSettings { enabled ->

            if (enabled) {

                if (isConfirmation) {
                    geofenceRemovedEvent.postUnit()
                    geofenceHelper.removeGeofence(targetProgramInfo)
                    trackerManager.launchProgramRefresh(targetProgramInfo)

                    // Navigating back is limited to when this screen is still the current
                    // destination, so that another screen is not popped.
                    if (router.currentDestination == RouterDestination.ADD_LOCATION) {
                        router.navigateBack()
                    }
                } else {
                    confirmGeofence()
                }
            } else {
                saveEvent.postUnit()
            }
        }
    }

    /**
     * Hands the router to BaseViewModel.
     */
    override fun compute(): HomeRouter = router

    internal fun findGeofence(): ProgramPreferences? {
        return geofenceModel
    }

    internal fun hasExistingGeofence(): Boolean {
        // False both when no preferences are stored and when they hold no valid location.
        return findGeofence()?.hasValidLocation() ?: false
    }

    fun loadProgram(keyProgram: Int) {
        // An unknown key leaves targetProgramInfo unset.
        sdkInteractor?.getProgramByKey(keyProgram)?.let {
            targetProgramInfo = it
        }
    }

    fun postLocationEnabled(isLocationPermissionEnabled: Boolean) {
        locationEnabledEvent.postValue(isLocationPermissionEnabled)
    }

    /**
     * LocationView callbacks persist through saveLocation: a shown location is stored, and refresh
     * stores null.
     */
    override fun showLocation(location: LatLng) {
        saveLocation(location)
    }

    override fun refresh() {
        saveLocation(null)
    }

    override fun showMessage(@StringRes messageRes: Int) {
        val message = "onError() called with: error = $messageRes"
    }

    /**
     * With stored preferences, the location (possibly null) is written into them. Without any, a
     * new record is stored only for a non-null location, so refresh then does nothing. Program
     * tracking fires only for a non-null location.
     */
    private fun saveLocation(location: LatLng?) {

        val data = findGeofence()

        if (data != null) {
            sdkInteractor.updateProgramPreferences(data, location)
        } else {

            val programPreferences = location?.run {
                ProgramPreferences(
                    derivedKey = targetProgramInfo.derivedKey,
                    latitude = this.latitude,
                    longitude = this.longitude
                )
            }

            programPreferences?.let {
                sdkInteractor.storeProgramPreferences(it)
            }
        }

        location?.run { trackerManager.launchProgramUpdate(targetProgramInfo) }
    }

    /**
     * The callback gets exactly one answer: the computed usability on success, or false when the
     * settings check fails.
     */
    private fun checkLocationSettings(function: ((Boolean) -> Unit)) {

        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(locationRequest)
        val client = locationSettingsClient.checkLocationSettings(builder.build())

        client.addOnSuccessListener(
            SettingsSuccessListener(
                function = function
            )
        )

        client.addOnFailureListener(
            SettingsFailureListener(
                function = function
            )
        )
    }

    fun openLocationPrimer() {
        router.navigateToLocationPrimerFromAddLocation()
    }

    fun trackAddLocation() {
        // Requires targetProgramInfo to be loaded.
        trackerManager.trackHelpUsed("add_location", TrackingEvents.ModeLabels.forProgram(targetProgramInfo))
    }

    /**
     * Must run before onMapReady so that drawGeofences sees the right mode. It also registers this
     * ViewModel as the helper's storing callback, whose showLocation and refresh methods write
     * through saveLocation.
     */
    fun initGeofence() {
        geofenceHelper.updateProgram(findGeofence())
        geofenceHelper.updateLocations(geofences)
        geofenceHelper.geofenceStoringCallback = this
        geofenceHelper.currentProgram = findGeofence()
        if (hasExistingGeofence()) {
            isNewGeofence = false
            buttonText.setValue(R.string.geofence_remove)
        }
    }

    @SuppressLint("MissingPermission")
    fun requestLocationUpdates() {
        // Live tracking is needed only when adding a geofence; in remove mode the camera just
        // moves to the saved location.
        if (!hasExistingGeofence()) {
            fusedLocationProviderClient.requestLocationUpdates(
                locationRequest,
                locationCallback,
                null
            )
        } else {
            // If the current geofence has a valid data, the map needs to focus on it
            map?.run {
                setCameraToLocation(findGeofence()?.toLatLng())
            }
        }
    }

    private fun clearMap() {
        map?.run {
            setMyLocationEnabled(false)
            setMyLocationButtonEnabled(false)
            removeBeyondMapCallback()
            clearMap()
        }
    }

    private fun confirmGeofence() {
        // Without any location fix yet, confirming does nothing.
        if (this::currentLocation.isInitialized) {
            // A position near a known location is rejected with alreadyInFenceEvent and nothing is
            // stored.
            when (geofenceHelper.isNearKnownLocation(currentLocation)) {
                false -> {
                    geofenceHelper.addGeofence(targetProgramInfo, currentLocation)
                    geofenceAddedEvent.postUnit()

                    if (router.currentDestination == RouterDestination.ADD_LOCATION) {
                        router.navigateBack()
                    }
                }
                else -> alreadyInFenceEvent.postUnit()
            }
        }
    }
}
