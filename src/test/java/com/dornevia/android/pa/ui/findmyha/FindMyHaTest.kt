package com.dornevia.android.pa.ui.findmyha

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.pm.ActivityInfo
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dornevia.android.pa.controls.beacon.ProximityProgressBar
import com.dornevia.android.pa.controls.map.FindMyHaMapFragment
import com.dornevia.android.pa.location.LocationService
import com.dornevia.android.pa.ui.connection.ConnectionActivity
import com.dornevia.android.pa.ui.home.HomeActivity
import com.dornevia.android.pa.ui.more.MoreTab
import com.dornevia.android.pa.ui.more.MoreTab.idle
import com.dornevia.android.pa.ui.more.MoreTab.openFromMore
import com.dornevia.android.pa.ui.more.MoreTab.screen
import com.dornevia.android.patientapp.AppScreens
import com.dornevia.android.sdk.awaitBothSidesConnected
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.magnify.R
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Find my hearing aid, on the user's emulated hearing aids, reached as a person reaches it. */
@RunWith(RobolectricTestRunner::class)
class FindMyHaTest {

    private val app = AppScreens.app

    @Before
    fun connectedWithLocationAllowed() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        app.appComponent.appPreferences().apply { isOnboardingShown = true; isTermsOfUseAccepted = true; isLocationServicesGranted = true }
        assertTrue(awaitBothSidesConnected(app.dorneviaSdk))
    }

    private fun homeScreen() = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup()

    private fun startHome(): HomeActivity = homeScreen().get().also { idle() }

    /** The search tab of Find my hearing aid, opened from the More tab. */
    private fun openSearch(home: HomeActivity): SearchHaFragment {
        val findMyHa = home.openFromMore(R.string.general_findmyhas) as FindMyHaFragment
        findMyHa.requireView().findViewById<ViewPager>(R.id.viewPager)!!.currentItem = 1
        idle()
        return findMyHa.childFragmentManager.fragments.filterIsInstance<SearchHaFragment>().single()
    }

    private fun SearchHaFragment.hint() = requireView().findViewById<TextView>(R.id.proximityText)!!.text.toString()
    private fun SearchHaFragment.proximity() = requireView().findViewById<ProximityProgressBar>(R.id.proximityProgress)!!.progress
    private fun SearchHaFragment.shows(id: Int) = requireView().findViewById<View>(id)!!.isShown

    /** The emulated radio's signal strength of the hearing aids, in dBm. */
    private fun signalStrength(rssi: Int) = app.sendBroadcast(
        Intent("com.dornevia.android.sdk.device.ACTION_READ_REMOTE_RSSI").putExtra(BluetoothDevice.EXTRA_RSSI, rssi))

    @Test
    fun theSearchTabShowsTheSelectedSidesProximityAsItsSignalChanges() {
        val search = openSearch(startHome())
        search.requireView().findViewById<View>(R.id.leftButton)!!.performClick()
        // A connected side: the beacon, the side's hint, then its proximity while the signal is weak.
        assertTrue(awaitSdk(20) { search.shows(R.id.beaconViewWithHa) && search.hint() == app.getString(R.string.findmyhas_search_away) })
        assertTrue(search.hint(), !search.shows(R.id.dialogSearchingHa))
        val far = search.proximity()

        signalStrength(-50)
        assertTrue(search.hint(), awaitSdk { search.hint() == app.getString(R.string.findmyhas_search_close) })
        assertTrue("${search.proximity()} after $far", search.proximity() > far)
    }

    @Test
    fun aSideThatIsNotConnectedShowsAsSearching() {
        val search = openSearch(startHome())
        search.requireView().findViewById<View>(R.id.leftButton)!!.performClick()
        assertTrue(awaitSdk(20) { search.shows(R.id.beaconViewWithHa) })

        linkDrops()
        assertTrue(awaitSdk { app.dorneviaSdk.deviceService.model == BinauralConnectionState.DISCONNECTED })
        assertTrue(awaitSdk(20) { search.shows(R.id.dialogSearchingHa) && !search.shows(R.id.beaconViewWithHa) })
    }

    @Test
    fun theMapShowsWhereEachSideWasLastSeenWhileConnected() {
        // The app's location service records the phone's place while the hearing aids are connected.
        val service = Robolectric.buildService(LocationService::class.java).create().startCommand(0, 1)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 48.2082; longitude = 16.3738; time = System.currentTimeMillis()
        })
        idle()
        service.destroy()
        linkDrops()
        assertTrue(awaitSdk { app.dorneviaSdk.deviceService.model == BinauralConnectionState.DISCONNECTED })

        // Lost: the action opens the connection screen, which shows Find my hearing aid on its map tab.
        app.sendBroadcast(Intent("com.dornevia.android.dua.action.FIND_MY_HA").setPackage(app.packageName))
        idle()
        val connection = Robolectric.buildActivity(ConnectionActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(awaitSdk(20) { runCatching { connection.screen() is FindMyHaFragment }.getOrDefault(false) })
        val mapTab = (connection.screen() as FindMyHaFragment).childFragmentManager.fragments.filterIsInstance<FindHaOnMapFragment>().single()
        var markers = emptyList<LatLng>()
        assertTrue(awaitSdk(20) {
            (mapTab.childFragmentManager.findFragmentById(R.id.find_ha_map) as FindMyHaMapFragment).getMapAsync { map -> markers = map.markers.map { it.position } }
            markers.size == 2
        })
        assertEquals(listOf(LatLng(48.2082, 16.3738), LatLng(48.2082, 16.3738)), markers)
    }

    private fun linkDrops() = app.sendBroadcast(Intent("com.dornevia.android.sdk.device.ACTION_CONNECTION_STATE")
        .putExtra("com.dornevia.android.sdk.device.EXTRA_BLE_ADAPTER_CONNECTION_STATE", 0))

    @Test
    fun theActionOpensHomeWhileConnectedAndFindMyHaFromTheConnectionScreenOtherwise() {
        val home = homeScreen()
        app.sendBroadcast(Intent("com.dornevia.android.dua.action.FIND_MY_HA").setPackage(app.packageName))
        idle()
        // Home in front comes forward (Android hands a single-top start to the one in front) instead of a second home over it.
        val again = generateSequence { AppScreens.started(home.get()) }.first { it.component?.packageName == app.packageName }
        assertEquals(HomeActivity::class.java.name, again.component!!.className)
        assertTrue(again.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0
            || app.packageManager.getActivityInfo(again.component!!, 0).launchMode != ActivityInfo.LAUNCH_MULTIPLE)
        home.pause().stop().destroy()
        idle()

        // Nothing of the app in front (as when the hearing aids are lost): the connection screen, which routes on.
        app.sendBroadcast(Intent("com.dornevia.android.dua.action.FIND_MY_HA").setPackage(app.packageName))
        idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ConnectionActivity::class.java.name, started.component!!.className)
        val connection = Robolectric.buildActivity(ConnectionActivity::class.java, started).setup().get()
        assertTrue(awaitSdk(20) { runCatching { connection.screen() is FindMyHaFragment }.getOrDefault(false) })
    }
}
