package com.dornevia.android.pa.location

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import com.dornevia.android.patientapp.AppScreens
import com.dornevia.android.sdk.awaitBothSidesConnected
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A program tagged with a place on the user's emulated hearing aids: its geofence, the transitions, the removal. */
@RunWith(RobolectricTestRunner::class)
class GeotaggingTest {

    private val app = AppScreens.app

    private val locationManager get() = app.getSystemService(LocationManager::class.java)

    private fun moveTo(latitude: Double, longitude: Double) {
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis()
        })
        ShadowLooper.idleMainLooper()
    }

    private fun nextServiceIntent(): Intent? = shadowOf(app).nextStartedService

    @Test
    fun aTaggedProgramsFenceFiresOnEnteringAndStopsWhenTheTagIsRemoved() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        app.appComponent.appPreferences().apply { isOnboardingShown = true; isTermsOfUseAccepted = true }
        assertTrue(awaitBothSidesConnected(app.dorneviaSdk))
        moveTo(52.5200, 13.4050)
        while (nextServiceIntent() != null) Unit
        val program = app.dorneviaSdk.deviceService.currentProgram!!
        val tagged = mutableListOf<LatLng>()
        var refreshed = 0
        val manager = app.appComponent.geofenceManager().apply {
            geofenceStoringCallback = object : LocationView {
                override fun showMessage(stringRes: Int) = throw AssertionError(app.getString(stringRes))
                override fun showLocation(latLng: LatLng) { tagged += latLng }
                override fun refresh() { refreshed++ }
            }
        }

        // Tagged with the current location: the fence is registered and the place is known.
        val here = LatLng(52.5200, 13.4050)
        manager.addGeofence(program, here)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(here), tagged)
        val fences = (app.appComponent.geofencingClient() as GeofencingStandIn).geofences
        val fence = fences.getValue(program.programKey.toString())
        assertEquals(listOf(here.latitude, here.longitude, 200.0), listOf(fence.latitude, fence.longitude, fence.radius.toDouble()))
        assertTrue(manager.isNearKnownLocation(LatLng(52.5210, 13.4050)))
        while (nextServiceIntent() != null) Unit

        // Out (1 km away): the fence fires only on entering.
        moveTo(52.5290, 13.4050)
        assertNull(nextServiceIntent())

        // Back in: the geofence service is started with the program's fence entered, and handles it.
        moveTo(52.5201, 13.4051)
        val entered = nextServiceIntent()!!
        assertEquals(GeofenceIntentService::class.java.name, entered.component!!.className)
        val event = GeofencingEvent.fromIntent(entered)!!
        assertEquals(Geofence.GEOFENCE_TRANSITION_ENTER, event.geofenceTransition)
        assertEquals(listOf(program.programKey.toString()), event.triggeringGeofences!!.map { it.requestId })
        Robolectric.buildService(GeofenceIntentService::class.java, entered).create().startCommand(0, 1).destroy()

        // The tag removed: no fence is left, and entering the place starts nothing.
        manager.removeGeofence(program)
        ShadowLooper.idleMainLooper()
        assertEquals(1, refreshed)
        assertTrue((app.appComponent.geofencingClient() as GeofencingStandIn).geofences.isEmpty())
        moveTo(52.5290, 13.4050)
        moveTo(52.5200, 13.4050)
        assertNull(nextServiceIntent())
    }
}
