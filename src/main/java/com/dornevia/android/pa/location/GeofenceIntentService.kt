/*
 * Passes each geofence intent to the injected LocationEventHandler, which handles it on the
 * IntentService worker thread. Receivers are registered on every start command, before the base
 * class queues the intent, and are unregistered when the service is destroyed.
 */
package com.dornevia.android.pa.location

import android.content.Intent
import dagger.android.DaggerIntentService
import javax.inject.Inject

/**
 * An IntentService that hands incoming Geofence intents to the geofence delegate.
 */
class GeofenceIntentService : DaggerIntentService(TAG) {
    
    companion object {
        // the intent service class  name
        private val TAG = GeofenceIntentService::class.java.simpleName
    }
    
    /**
     * Dagger injects this during DaggerIntentService's onCreate, so it is set before
     * onStartCommand first uses it.
     */
    @Inject
    lateinit var geofenceDelegate: LocationEventHandler

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        geofenceDelegate.registerReceivers(this)
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        geofenceDelegate.unregisterReceivers()
        super.onDestroy()
    }

    override fun onHandleIntent (intent: Intent?) {
        geofenceDelegate.handleGeofenceTransition(intent)
    }
}
