package com.dornevia.android.pa.location

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.dornevia.android.pa.controls.map.GeoFenceMap
import com.dornevia.android.pa.ui.addlocation.AddLocationFragment
import com.dornevia.android.pa.ui.home.HomeActivity
import com.dornevia.android.pa.ui.more.MoreTab
import com.dornevia.android.patientapp.AppScreens
import com.dornevia.android.patientapp.AppScreens.idle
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Programs tagged from home with the place the phone is at, on the user's emulated hearing aids: their fences, the transitions, the removal. */
@RunWith(RobolectricTestRunner::class)
class GeotaggingTest {

    private val app = AppScreens.app

    private val locationManager get() = app.getSystemService(LocationManager::class.java)

    private val here = LatLng(52.5200, 13.4050)

    private val fences get() = (app.appComponent.geofencingClient() as GeofencingStandIn).geofences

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
        AppScreens.touch(home.findViewById(R.id.more))
        AppScreens.tapItem(AppScreens.sheetList({ home.navHostChildren() }), R.id.addLocationFragment)
        idle()
        // The program menu stays open over the screen; the back key closes it.
        (home.navHostChildren().findFragmentByTag("bottomSheet") as? DialogFragment)?.dialog?.onBackPressed()
        idle()
        val screen = home.navHostChildren().fragments.filterIsInstance<AddLocationFragment>().single()
        assertTrue(awaitSdk { (screen.childFragmentManager.findFragmentById(R.id.map) as GeoFenceMap).currentZoom != -1f })
        return screen
    }

    private fun AddLocationFragment.map() = (childFragmentManager.findFragmentById(R.id.map) as GeoFenceMap).googleMap!!

    /** Taps another program in home's program list; returns it once the hearing aids have it. */
    private fun switchProgram(home: HomeActivity): Int {
        val selector = home.findViewById<RecyclerView>(R.id.programSelector)
        val before = app.dorneviaSdk.deviceService.currentProgram!!.programKey
        val other = (0 until selector.adapter!!.itemCount).first { position ->
            selector.adapter!!.getItemId(position) != before.toLong() && selector.findViewHolderForAdapterPosition(position) != null
        }
        AppScreens.tap(selector, selector.findViewHolderForAdapterPosition(other)!!.itemView)
        val key = selector.adapter!!.getItemId(other).toInt()
        assertTrue(awaitSdk { app.dorneviaSdk.deviceService.currentProgram?.programKey == key })
        return key
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun programsTaggedAtTwoPlacesFromTheLauncherHaveFencesThatFireOnEnteringUntilATagIsRemoved() {
        // Location allowed all the time and the local analytics log on; the phone at P1 before the app starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val log = app.appComponent.localStorageAnalyticsTracker().apply { isLocalStorageAnalyticsTrackerEnabled = true }
        moveTo(here.latitude, here.longitude)
        val home = AppScreens.startHome().get().also { idle() }
        val a = app.dorneviaSdk.deviceService.currentProgram!!.programKey.toString()

        // The first visit: the map shows where the phone is, as a free place (dashed circle of the fence's size).
        var screen = openAddLocation(home)
        assertEquals(here, screen.map().cameraPosition.target)
        val free = screen.map().circles.single()
        assertEquals(listOf(here, 200.0), listOf(free.center, free.radius))
        assertNotNull(free.strokePattern)
        val button = screen.requireView().findViewById<TextView>(R.id.create)
        assertEquals(app.getString(R.string.geofence_add_button), button.text.toString())

        // Its help, once in the toolbar, points at the button.
        assertEquals(1, MoreTab.texts(screen.requireView()).count { it == app.getString(R.string.action_help_title) })
        AppScreens.touch(screen.requireView().findViewById(R.id.action_help))
        idle()
        (home.navHostChildren().findFragmentByTag("helpOverlay") as DialogFragment).requireDialog().onBackPressed()
        idle()

        // Program A tagged at P1: its fence is registered; back home.
        AppScreens.touch(button)
        idle()
        val fence = fences.getValue(a)
        assertEquals(listOf(here.latitude, here.longitude, 200.0), listOf(fence.latitude, fence.longitude, fence.radius.toDouble()))
        assertEquals(R.id.homeFragment, (home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination!!.id)

        // Program B, switched to in home's list, tagged at P2 (1 km away).
        val b = switchProgram(home).toString()
        moveTo(52.5290, 13.4050)
        screen = openAddLocation(home)
        AppScreens.touch(screen.requireView().findViewById(R.id.create))
        idle()
        assertEquals(setOf(a, b), fences.keys)
        while (nextServiceIntent() != null) Unit

        // Into P1's fence: the geofence service is started with A's fence entered, and tracks the program used there.
        moveTo(52.5201, 13.4051)
        val entered = nextServiceIntent()!!
        assertEquals(GeofenceIntentService::class.java.name, entered.component!!.className)
        val event = GeofencingEvent.fromIntent(entered)!!
        assertEquals(Geofence.GEOFENCE_TRANSITION_ENTER, event.geofenceTransition)
        assertEquals(listOf(a), event.triggeringGeofences!!.map { it.requestId })
        assertNull(nextServiceIntent())
        val service = Robolectric.buildService(GeofenceIntentService::class.java, entered).create().startCommand(0, 1)
        // The service tracks on a coroutine: the log is read again while an event may still be added to it.
        assertTrue(awaitSdk { "program_used_geotagging" in runCatching { log.serializeSession() }.getOrDefault("") })
        service.destroy()

        // B's screen again: its own fence (solid) and the removal; A's fence stays.
        screen = openAddLocation(home)
        assertTrue(screen.map().circles.isNotEmpty() && screen.map().circles.all { it.center == LatLng(52.5290, 13.4050) && it.strokePattern == null })
        val remove = screen.requireView().findViewById<TextView>(R.id.create)
        assertEquals(app.getString(R.string.geofence_remove), remove.text.toString())
        AppScreens.touch(remove)
        idle()
        assertEquals(setOf(a), fences.keys)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun aPlaceNearAnotherProgramsFenceIsRefused() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        moveTo(here.latitude, here.longitude)
        val home = AppScreens.startHome().get().also { idle() }
        val interactor = app.appComponent.interactor()
        val current = app.dorneviaSdk.deviceService.currentProgram
        val other = interactor.programList.first { it.programKey != current?.programKey }
        interactor.updateProgramPreferences(interactor.getProgramPreferences(other), LatLng(52.5210, 13.4050))
        val program = app.dorneviaSdk.deviceService.currentProgram!!

        // The other program's fence (grey) and this place, taken (red, dashed).
        val screen = openAddLocation(home)
        val map = (screen.childFragmentManager.findFragmentById(R.id.map) as GeoFenceMap).googleMap!!
        val strokes = map.circles.associate { it.center to it.strokeColor }
        assertEquals(mapOf(LatLng(52.5210, 13.4050) to app.getColor(R.color.geofence_circle_line_gray),
            here to app.getColor(R.color.geofence_circle_line_red)), strokes)

        AppScreens.touch(screen.requireView().findViewById(R.id.create))
        idle()
        assertNotNull(home.navHostChildren().findFragmentByTag("location_tag"))
        assertFalse(fences.containsKey(program.programKey.toString()))
        assertFalse(interactor.getProgramPreferences(program).hasValidLocation())
    }

    /** Home's program menu -> add location, without location access all the time: the location primer in its place. */
    private fun openAddLocationPrimer(home: HomeActivity) {
        AppScreens.touch(home.findViewById(R.id.more))
        AppScreens.tapItem(AppScreens.sheetList({ home.navHostChildren() }), R.id.addLocationFragment)
        idle()
        val navController = (home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        assertTrue(awaitSdk { navController.currentDestination?.id == R.id.locationPrimerFragment })
    }

    /** The add-location screen in front shows where the phone is, within 5 s: the map on it, and its circle. */
    private fun assertShowsHere(home: HomeActivity) {
        val map = { home.navHostChildren().fragments.filterIsInstance<AddLocationFragment>().singleOrNull()?.takeIf { it.isResumed }
            ?.let { (it.childFragmentManager.findFragmentById(R.id.map) as GeoFenceMap).googleMap } }
        assertTrue(awaitSdk(10) { map()?.cameraPosition?.target == here })
        assertEquals(listOf(here), map()!!.circles.map { it.center })
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun withoutLocationAccessAllTheTimeTheScreenLeadsToThePrimerWhoseAllowShowsWhereThePhoneIs() {
        moveTo(here.latitude, here.longitude)
        val screen = AppScreens.startHome()
        val home = screen.get().also { idle() }
        openAddLocationPrimer(home)

        // "Allow": the dialog for location all the time pauses the screen; allowed, the screen's map shows the phone's place.
        AppScreens.touch(home.findViewById(R.id.allowButton))
        AppScreens.answerPermission(screen)
        assertShowsHere(home)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun withLocationNeverAllowedThePrimersAllowOpensTheAppsSettingsWhereItIsAllowed() {
        moveTo(here.latitude, here.longitude)
        val screen = AppScreens.startHome(allowLocation = false)
        val home = screen.get().also { idle() }
        openAddLocationPrimer(home)

        // "Allow" opens the app's own settings (no dialog can ask for location all the time without location allowed).
        AppScreens.touch(home.findViewById(R.id.allowButton))
        val settings = AppScreens.started(home)!!
        assertEquals(listOf(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", app.packageName, null)),
            listOf(settings.action, settings.data))

        // There location is allowed all the time; back: the primer moves on to the screen, which shows the phone's place.
        screen.pause().stop()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        screen.restart().resume()
        assertShowsHere(home)
    }
}
