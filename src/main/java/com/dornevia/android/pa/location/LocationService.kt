/*
 * Runs a foreground service that keeps a notification in step with the hearing-aid connection and
 * passes fused location fixes to dorneviaSdkInteractor.lastLocation. A start command first checks
 * location settings through settingsClient. On success it requests periodic updates on
 * locationCallback, and on a resolvable failure it starts a resolution from the tracked current
 * activity. The inherited broadcast hooks set connectionState and connectionFlowState, and their
 * observers rebuild the notification or push the stored location. A new fix replaces
 * currentLocation only when compareLocations rates it better and the state is not DISCONNECTED.
 */
package com.dornevia.android.pa.location

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import android.location.Location
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.dornevia.android.patientapp.ActivityTracker
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.hearing.util.hasBackgroundLocationPermission
import com.dornevia.android.hearing.util.hasForegroundLocationPermission
import com.dornevia.android.hearing.util.startForegroundId
import com.dornevia.android.hearing.util.startForegroundWithNotification
import com.dornevia.android.sdk.connection2.BinauralConnectionState as ConnectionState
import com.dornevia.android.sdk.connection2.ConnectionState as ConnectionFlowState
import com.dornevia.magnify.R
import dagger.android.AndroidInjection
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.properties.Delegates

/**
 * Foreground service that forwards the device location to dorneviaSdkInteractor while hearing aids
 * are connected, and mirrors the connection state in its notification.
 */
class LocationService : BaseLocationService() {

    /**
     * This is set true only after settings succeed and updates are requested, and false only after
     * removal completes. It keeps repeated start commands from requesting updates again.
     */
    private var requestingLocationUpdates: Boolean = false

    /**
     * This is the baseline for compareLocations and the value sendLastLocation forwards. It stays
     * null until a stored location or the first accepted fix arrives.
     */
    private var currentLocation: Location? = null
    private var locationRequest: LocationRequest = createLocationRequest()
    @Suppress("JoinDeclarationAndAssignment")
    private var locationSettingsRequest: LocationSettingsRequest

    @Inject
    lateinit var locationProviderClient: FusedLocationProviderClient
    @Inject
    lateinit var settingsClient: SettingsClient
    @Inject
    lateinit var dorneviaSdkInteractor: DorneviaSdkInteractor
    @Inject
    lateinit var simpleActivityLifecycleListener: ActivityTracker


    init {
        locationSettingsRequest = buildSettingsRequest(locationRequest)
    }

    override fun onCreate() {
        // Injection must come before super.onCreate(), which registers the broadcast receiver
        // whose callbacks read dorneviaSdkInteractor.
        AndroidInjection.inject(this)
        super.onCreate()
        // Both branches start the foreground state under id 789. Only the branch with permission
        // builds the full notification and loads the stored state.
        if (!hasForegroundLocationPermission()) {
            startForegroundId(this, 789)
        } else {
            showNotification()
            // The stored left location wins over the right one. Seeding it means the first live
            // fix is judged against it and not accepted unconditionally.
            currentLocation = dorneviaSdkInteractor.serviceStorageData?.let { it.leftLocation ?: it.rightLocation }
            updateConnectionState()
        }
    }

    override fun onDestroy() {
        removeLocationUpdates()
        super.onDestroy()
    }

    @SuppressLint("MissingSuperCall")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // With START_STICKY the system may restart the service with a null intent. That case falls
        // through to the settings check like any other start.
        if (intent != null && !TextUtils.isEmpty(intent.action) && intent.action == "android.action.STOP_SERVICE") {
            stopForeground(true)
            stopSelf()
        } else if (!requestingLocationUpdates && (hasForegroundLocationPermission() || hasBackgroundLocationPermission())) {
            checkLocationSettings()
        }

        updateConnectionState()

        return START_STICKY
    }

    private fun updateConnectionState() {
        // Demo mode forces DISCONNECTED, so the notification shows both aids as disconnected. It
        // also makes locationCallback stop forwarding fixes.
        connectionState = if (dorneviaSdkInteractor.isDemoMode) ConnectionState.DISCONNECTED else {
            dorneviaSdkInteractor.connectionState
        }
    }


    override fun onConnectionFlowStateChanged(newConnectionFlowState: ConnectionFlowState) {

        // In demo mode broadcast states are dropped, which keeps the forced DISCONNECTED from
        // updateConnectionState in place.
        if (!dorneviaSdkInteractor.isDemoMode) {

            connectionFlowState = newConnectionFlowState
        }

    }

    override fun onConnectionStateChanged(newState: ConnectionState) {
        if (!dorneviaSdkInteractor.isDemoMode) {

            connectionState = newState
        }

    }

    /**
     * With the default empty text no content text is set, and the expanded style shows an empty
     * body.
     */
    private fun showNotification(text: String = "") {

        val intent = packageManager.getLaunchIntentForPackage("com.dornevia.magnify")
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)

        startForegroundWithNotification(this, 789) {
            setContentIntent(pendingIntent)
            if (text.isNotEmpty()) {
                setContentText(text)
            }
            setStyle(NotificationCompat.BigTextStyle().bigText(text))
            color = getColor(R.color.notification_icon_color)
            setSmallIcon(R.drawable.ic_notification)
        }
    }

    /**
     * The notification changes only when the value really changes. The last location is pushed on
     * every assignment of a state ordered after ATTEMPTING_TO_CONNECT, even a repeated one.
     */
    private var connectionFlowState: ConnectionFlowState by Delegates.observable(ConnectionFlowState.NOT_CONNECTED) { _, old, new ->
        buildSettingsRequest()
        if (old != new) notifyFlowState(new)
        if (new > ConnectionFlowState.ATTEMPTING_TO_CONNECT) sendLastLocation()
    }

    /**
     * Delegates.observable runs on every assignment, so setting the same state again still
     * rebuilds the notification.
     */
    private var connectionState: ConnectionState by Delegates.observable(ConnectionState.DISCONNECTED) { _, _, new ->

        showConnectionNotification(new)

    }

    /**
     * Only ATTEMPTING_TO_CONNECT and NO_HEARING_AIDS produce text, and 0 marks "no text". For
     * every other flow state the current notification is left as it is.
     */
    private fun notifyFlowState(state: ConnectionFlowState?) {
        val connectedTextRes = when (state) {
            ConnectionFlowState.ATTEMPTING_TO_CONNECT, ConnectionFlowState.NO_HEARING_AIDS -> R.string.discover_both_disconnected
            else -> 0
        }
        if (connectedTextRes != 0) {
            val disconnectedText = getString(connectedTextRes)
            showNotification(disconnectedText)
        }
    }

    private fun showConnectionNotification(state: ConnectionState?) {

        // LEFT_OF_TWO means the left aid of a pair is connected and the right is not. RIGHT_OF_TWO
        // is the reverse, still listing the left aid first.
        val temp = when (state) {
            null, ConnectionState.DISCONNECTED -> getString(R.string.discover_both_disconnected)

            ConnectionState.LEFT_OF_ONE -> {
                getString(R.string.general_left_ha) + ": " +
                        getString(R.string.general_conneted)
            }
            ConnectionState.LEFT_OF_TWO -> {
                getString(R.string.general_left_ha) + ": " +
                        getString(R.string.general_conneted) + "\n" +
                        getString(R.string.general_right_ha) + ": " +
                        getString(R.string.battery_not_connected)
            }
            ConnectionState.RIGHT_OF_ONE -> {
                getString(R.string.general_right_ha) + ": " +
                        getString(R.string.general_conneted)
            }
            ConnectionState.RIGHT_OF_TWO -> {
                getString(R.string.general_left_ha) + ": " +
                        getString(R.string.battery_not_connected) + "\n" +
                        getString(R.string.general_right_ha) + ": " +
                        getString(R.string.general_conneted)
            }
            ConnectionState.TWO_OF_TWO -> {
                getString(R.string.general_left_ha) + ": " +
                        getString(R.string.general_conneted) + "\n" +
                        getString(R.string.general_right_ha) + ": " +
                        getString(R.string.general_conneted)
            }
        }
        showNotification(temp)
    }

    private val locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            super.onLocationResult(result)
            result.let {
                // A result without a last location is ignored.
                val newLocation = it.lastLocation ?: return
                if (compareLocations(currentLocation, newLocation)) {
                    // While disconnected, a better fix is neither stored nor sent, so the
                    // comparison baseline stays at the older location.
                    if (connectionState != ConnectionState.DISCONNECTED) {
                        currentLocation = newLocation
                        sendLastLocation()
                    }
                }
            }
        }

        override fun onLocationAvailability(availability: LocationAvailability) {
            super.onLocationAvailability(availability)

        }
    }

    /**
     * Only ApiException failures are handled; any other exception is dropped.
     */
    private fun handleFailure(e: Exception) {
        (e as? ApiException)?.let {
            handleResolvableFailure(it)
        }
    }

    @SuppressLint("MissingPermission")
    private fun handleLocationSuccessful(response: LocationSettingsResponse) {
        // Without foreground permission the flag stays false, so a later start command runs the
        // settings check again.
        if (hasForegroundLocationPermission())  {
            requestingLocationUpdates = true
            locationProviderClient.requestLocationUpdates(locationRequest, locationCallback, null)
        }
    }

    private fun handleResolvableFailure(e: ApiException) {
        // The resolution dialog needs a visible activity. If none is tracked, or the status is not
        // RESOLUTION_REQUIRED, the failure goes unanswered and updates are never requested.
        simpleActivityLifecycleListener.currentActivity?.let {
            try {
                // Show the dialog by calling startResolutionForResult().
                if (e.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED && e is ResolvableApiException) {
                    e.startResolutionForResult(it, 987)
                }
            } catch (sendEx: IntentSender.SendIntentException) {
                // Ignore the error.
            }
        }
    }

    /**
     * Both outcomes arrive asynchronously through the Task listeners, so requestingLocationUpdates
     * is still false when this returns.
     */
    private fun checkLocationSettings() {
        val task = settingsClient.checkLocationSettings(locationSettingsRequest)

        task.addOnFailureListener(::handleFailure)
        task.addOnSuccessListener(::handleLocationSuccessful)
    }

    private fun removeLocationUpdates() {
        locationProviderClient.removeLocationUpdates(locationCallback)
            .addOnCompleteListener { requestingLocationUpdates = false }
    }

    private fun sendLastLocation() {
        currentLocation?.let {
            dorneviaSdkInteractor.lastLocation = it
        }
    }

    companion object {

        private val maxLocationAgeMillis: Long = TimeUnit.MILLISECONDS.convert(2, TimeUnit.MINUTES)

        /**
         * Returns whether newLocation should replace oldLocation. A gap over 120000 ms decides at
         * once: old at 0 and new at 130000 gives true. For a 60000 ms gap, with accuracy 10 old
         * and 50 new, the delta is 40: the new fix is less accurate but within 200, so the answer
         * is true for the same provider and false otherwise.
         */
        private fun compareLocations(oldLocation: Location?, newLocation: Location): Boolean {

            if (oldLocation == null) {
                return true
            }

            val timeDelta = newLocation.time - oldLocation.time
            val isSignificantlyNewer = timeDelta > maxLocationAgeMillis
            val isSignificantlyOlder = timeDelta < -maxLocationAgeMillis
            val isNewer = timeDelta > 0

            if (isSignificantlyNewer) {
                return true
            } else if (isSignificantlyOlder) {
                return false
            }

            // toInt() truncates, so a difference under one metre counts as equal accuracy. A newer
            // fix then passes through the isNewer && !isLessAccurate case.
            val accuracyDelta = (newLocation.accuracy - oldLocation.accuracy).toInt()
            val isLessAccurate = accuracyDelta > 0
            val isMoreAccurate = accuracyDelta < 0
            val isSignificantlyLessAccurate = accuracyDelta > 200

            val isFromSameProvider = isSameProvider(newLocation, oldLocation)

            return when {
                isMoreAccurate -> true
                isNewer && !isLessAccurate -> true
                isNewer && !isSignificantlyLessAccurate && isFromSameProvider -> true
                else -> false
            }
        }

        private fun isSameProvider(location1: Location?, location2: Location?): Boolean {
            // Two locations with null providers count as the same provider.
            if (location1?.provider == null) {
                return location2?.provider == null
            }
            return location1.provider == location2?.provider
        }

        @JvmStatic
        fun createLocationRequest() = LocationRequest().apply {
            interval = 10000L
            fastestInterval = 5000L
            priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        }

        @JvmStatic
        fun buildSettingsRequest(locationRequest: LocationRequest = createLocationRequest()): LocationSettingsRequest {
            return LocationSettingsRequest.Builder()
                .run {
                    addLocationRequest(locationRequest)
                    build()
                }
        }
    }
}
