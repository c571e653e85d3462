package com.dornevia.android.pa.location

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.dornevia.android.pa.controls.map.GeoFenceMap
import com.dornevia.android.pa.ui.addlocation.AddLocationFragment
import com.dornevia.android.pa.ui.home.HomeActivity
import com.dornevia.android.patientapp.AppScreens
import com.dornevia.android.sdk.awaitBothSidesConnected
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.magnify.R
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** A program tagged from home with the place the phone is at, on the user's emulated hearing aids: its fence, the transitions, the removal. */
@RunWith(RobolectricTestRunner::class)
class GeotaggingTest {

    private val app = AppScreens.app

    private val locationManager get() = app.getSystemService(LocationManager::class.java)

    private val here = LatLng(52.5200, 13.4050)

    private val fences get() = (app.appComponent.geofencingClient() as GeofencingStandIn).geofences

    private fun idle() = repeat(5) { ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS) }

    private fun moveTo(latitude: Double, longitude: Double) {
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis()
        })
        ShadowLooper.idleMainLooper()
    }

    private fun nextServiceIntent(): Intent? = shadowOf(app).nextStartedService

    private fun FragmentActivity.navHostChildren() =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager

    /** Home's program menu -> add location: the screen, once its map is ready. */
    private fun openAddLocation(home: HomeActivity): AddLocationFragment {
        home.findViewById<android.view.View>(R.id.more).performClick()
        AppScreens.tapItem(AppScreens.sheetList({ home.navHostChildren() }), R.id.addLocationFragment)
        idle()
        val screen = home.navHostChildren().fragments.filterIsInstance<AddLocationFragment>().single()
        assertTrue(awaitSdk { (screen.childFragmentManager.findFragmentById(R.id.map) as GeoFenceMap).currentZoom != -1f })
        return screen
    }

    /** Home on the connected hearing aids, with the phone at [here]. */
    private fun startHome(): HomeActivity {
        app.appComponent.appPreferences().apply { isOnboardingShown = true; isTermsOfUseAccepted = true }
        assertTrue(awaitBothSidesConnected(app.dorneviaSdk))
        moveTo(52.5200, 13.4050)
        return Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get().also { idle() }
    }

    @Test
    fun aProgramTaggedFromHomeHasAFenceThatFiresOnEnteringUntilTheTagIsRemoved() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val home = startHome()
        val program = app.dorneviaSdk.deviceService.currentProgram!!

        // The map shows where the phone is, as a free place (dashed circle of the fence's size).
        var screen = openAddLocation(home)
        var map = (screen.childFragmentManager.findFragmentById(R.id.map) as GeoFenceMap).googleMap!!
        assertEquals(here, map.cameraPosition.target)
        val free = map.circles.single()
        assertEquals(listOf(here, 200.0), listOf(free.center, free.radius))
        assertNotNull(free.strokePattern)
        val button = screen.requireView().findViewById<TextView>(R.id.create)
        assertEquals(app.getString(R.string.geofence_add_button), button.text.toString())

        // Its help points at the button.
        screen.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_help, 0)
        idle()
        val help = home.navHostChildren().findFragmentByTag("helpOverlay") as DialogFragment
        help.requireDialog().onBackPressed()
        idle()

        // Tagged: the fence is registered and the place stored with the program; back home.
        button.performClick()
        idle()
        val fence = fences.getValue(program.programKey.toString())
        assertEquals(listOf(here.latitude, here.longitude, 200.0), listOf(fence.latitude, fence.longitude, fence.radius.toDouble()))
        assertEquals(here, app.appComponent.interactor().getProgramPreferences(program).toLatLng())
        assertEquals(R.id.homeFragment, (home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination!!.id)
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

        // The screen again: the program's own fence (solid) and the removal; no fence is left, and entering starts nothing.
        screen = openAddLocation(home)
        map = (screen.childFragmentManager.findFragmentById(R.id.map) as GeoFenceMap).googleMap!!
        assertTrue(map.circles.isNotEmpty() && map.circles.all { it.center == here && it.strokePattern == null })
        val remove = screen.requireView().findViewById<TextView>(R.id.create)
        assertEquals(app.getString(R.string.geofence_remove), remove.text.toString())
        remove.performClick()
        idle()
        assertTrue(fences.isEmpty())
        assertFalse(app.appComponent.interactor().getProgramPreferences(program).hasValidLocation())
        moveTo(52.5290, 13.4050)
        moveTo(52.5200, 13.4050)
        assertNull(nextServiceIntent())
    }

    @Test
    fun aPlaceNearAnotherProgramsFenceIsRefused() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        assertTrue(awaitBothSidesConnected(app.dorneviaSdk))
        val interactor = app.appComponent.interactor()
        val current = app.dorneviaSdk.deviceService.currentProgram
        val other = interactor.programList.first { it.programKey != current?.programKey }
        interactor.updateProgramPreferences(interactor.getProgramPreferences(other), LatLng(52.5210, 13.4050))
        val home = startHome()
        val program = app.dorneviaSdk.deviceService.currentProgram!!

        // The other program's fence (grey) and this place, taken (red, dashed).
        val screen = openAddLocation(home)
        val map = (screen.childFragmentManager.findFragmentById(R.id.map) as GeoFenceMap).googleMap!!
        val strokes = map.circles.associate { it.center to it.strokeColor }
        assertEquals(mapOf(LatLng(52.5210, 13.4050) to app.getColor(R.color.geofence_circle_line_gray),
            here to app.getColor(R.color.geofence_circle_line_red)), strokes)

        screen.requireView().findViewById<TextView>(R.id.create).performClick()
        idle()
        assertNotNull(home.navHostChildren().findFragmentByTag("location_tag"))
        assertFalse(fences.containsKey(program.programKey.toString()))
        assertFalse(interactor.getProgramPreferences(program).hasValidLocation())
    }

    @Test
    fun withoutLocationAccessTheScreenLeadsToTheLocationPrimer() {
        val home = startHome()
        home.findViewById<android.view.View>(R.id.more).performClick()
        AppScreens.tapItem(AppScreens.sheetList({ home.navHostChildren() }), R.id.addLocationFragment)
        idle()
        val navController = (home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        assertTrue(awaitSdk { navController.currentDestination?.id == R.id.locationPrimerFragment })
    }
}
