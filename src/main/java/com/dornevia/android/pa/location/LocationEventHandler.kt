/*
 * Handles geofence entry intents by resolving the triggering program key through the interactor
 * and passing that program to the tracker's launchProgramRemoval. It also registers connection
 * broadcast receivers with itself as the IntentNavigator and reinitializes the device service when
 * the hearing aids report DISCONNECTED. registerReceivers must run before unregisterReceivers, or
 * the lateinit delegate throws.
 */
package com.dornevia.android.pa.location

import android.content.Context
import android.content.Intent
import com.google.android.gms.location.GeofencingEvent
import com.dornevia.android.pa.observable.ConnectionStateLiveData
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.ui.base.ContextConnectionReceiversDelegate
import com.dornevia.android.pa.ui.base.IntentNavigator
import com.dornevia.android.hearing.util.hasLocationPermissions
import com.dornevia.android.sdk.connection2.BinauralConnectionState

class LocationEventHandler(
    private val interactor: DorneviaSdkInteractor,
    private val trackerManager: AnalyticsTracker
) : IntentNavigator {
    private lateinit var contextConnectioReceiver: ContextConnectionReceiversDelegate

    fun registerReceivers(context: Context) {
        contextConnectioReceiver = ContextConnectionReceiversDelegate(
            context,
            this
        )
        // Register for communication state changes
        contextConnectioReceiver.registerBroadcastReceivers()
        if (context.hasLocationPermissions()) {
            ConnectionStateLiveData(interactor.sdk)
        }
    }

    fun handleGeofenceTransition(intent: Intent?) {
        // A null intent, a null event or an event with an error leaves everything untouched.
        val geofencingEvent = intent?.let { GeofencingEvent.fromIntent(it) }
        if (geofencingEvent != null && !geofencingEvent.hasError()) {
            geofencingEvent.triggeringGeofences?.let {
                // Only the first triggering geofence is handled, even when several fire together.
                it.firstOrNull()?.let { geofence ->
                    val programId = geofence.requestId.toInt()
                    interactor.getProgramByKey(programId)?.let { program ->
                        trackerManager.launchProgramRemoval(program)
                    }
                }
            }
        }
    }

    fun unregisterReceivers() {
        contextConnectioReceiver.unregisterBroadcastReceivers()
    }

    override fun onNewIntent(intent: Intent) {
        val state =
            BinauralConnectionState.fromString(intent.getStringExtra("ExtraConnectionState"))
        // Only DISCONNECTED acts; for any other state, or a missing extra, nothing happens.
        when (state) {
            BinauralConnectionState.DISCONNECTED -> {
                interactor.sdk.deviceService.initialize()
            }
            else -> {
                //do nothing
            }
        }
    }

    override fun navigateTo(intent: Intent) {
        // no op
    }

    override fun close() {
        // no op
    }
}
