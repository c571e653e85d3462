package com.dornevia.android.pa.ui.findmyha

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornevia.android.pa.controls.beacon.ProximityProgressBar
import com.dornevia.android.pa.controls.map.FindMyHaMapFragment
import com.dornevia.android.pa.location.LocationService
import com.dornevia.android.pa.ui.connection.ConnectionActivity
import com.dornevia.android.pa.ui.home.HomeActivity
import com.dornevia.android.patientapp.AppScreens.idle
import com.dornevia.android.pa.ui.more.MoreTab.openFromMore
import com.dornevia.android.pa.ui.more.MoreTab.screen
import com.dornevia.android.pa.ui.more.MoreTab.texts
import com.dornevia.android.patientapp.AppScreens
import com.dornevia.android.sdk.ble2.EmulatedBluetoothDevice
import com.dornevia.android.sdk.connection.BleDevice
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.magnify.R
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Find my hearing aid, on the user's emulated hearing aids, reached as a person reaches it. */
@RunWith(RobolectricTestRunner::class)
class FindMyHaTest {

    private val app = AppScreens.app

    private val hearingAids get() = app.dorneviaSdk.deviceService

    /** The emulated hearing aid on [side], as its broadcasts name it. */
    private fun hearingAid(side: Side) = EmulatedBluetoothDevice(hearingAids.getDeviceBySide(side).deviceId)

    /** The search tab, by touch; the pager settles as the screen draws its next frame. */
    private fun openSearch(home: HomeActivity, findMyHa: FindMyHaFragment): SearchHaFragment {
        val tabs = findMyHa.requireView().findViewById<ViewGroup>(R.id.tabLayout)!!.getChildAt(0) as ViewGroup
        AppScreens.touch(tabs.getChildAt(1))
        idle()
        home.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        return findMyHa.childFragmentManager.fragments.filterIsInstance<SearchHaFragment>().single()
    }

    private fun SearchHaFragment.hint() = requireView().findViewById<TextView>(R.id.proximityText)!!.text.toString()
    private fun SearchHaFragment.proximity() = requireView().findViewById<ProximityProgressBar>(R.id.proximityProgress)!!.progress
    private fun SearchHaFragment.shows(id: Int) = requireView().findViewById<View>(id)!!.isShown
    private fun SearchHaFragment.touch(id: Int) {
        assertTrue(awaitSdk(20) { shows(id) })
        AppScreens.touch(requireView().findViewById<View>(id)!!)
    }

    /** The emulated radio's signal strength of [hearingAid], in dBm. */
    private fun signalStrength(hearingAid: BleDevice, rssi: Int) = app.sendBroadcast(
        Intent("com.dornevia.android.sdk.device.ACTION_READ_REMOTE_RSSI").putExtra(BluetoothDevice.EXTRA_RSSI, rssi)
            .putExtra("com.dornevia.android.sdk.device.EXTRA_DEVICE", hearingAid))

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun withOneSideLostTheSearchTabSearchesForItAndShowsTheOtherSidesProximityAsItsSignalChanges() {
        val home = AppScreens.startHome().get().also { idle() }
        val (left, right) = hearingAid(Side.LEFT) to hearingAid(Side.RIGHT)
        val findMyHa = home.openFromMore(R.string.general_findmyhas) as FindMyHaFragment
        // Its toolbar shows its help once.
        assertEquals(1, texts(findMyHa.requireView()).count { it == app.getString(R.string.action_help_title) })
        val search = openSearch(home, findMyHa)

        // The right hearing aid's link drops: the right side, touched, is searched for.
        linkDrops(right)
        assertTrue(awaitSdk { hearingAids.model == BinauralConnectionState.LEFT_OF_TWO })
        search.touch(R.id.rightButton)
        assertTrue(awaitSdk(20) { search.shows(R.id.dialogSearchingHa) && !search.shows(R.id.beaconViewWithHa) })
        // The left side's hint, still due from its selection on the drop, does not follow.
        awaitSdk(6) { false }
        assertFalse(search.hint(), app.getString(R.string.findmyhas_search_left) in search.hint())

        // The left side, touched: its hint, then its proximity as its signal grows and fades.
        search.touch(R.id.leftButton)
        assertTrue(search.hint(), awaitSdk(20) { search.hint() == app.getString(R.string.findmyhas_search_away) })
        val far = search.proximity()
        signalStrength(left, -50)
        assertTrue(search.hint(), awaitSdk { search.hint() == app.getString(R.string.findmyhas_search_close) })
        val close = search.proximity()
        assertTrue("$close after $far", close > far)
        signalStrength(left, -85)
        assertTrue(search.hint(), awaitSdk { search.hint() == app.getString(R.string.findmyhas_search_away) })
        assertTrue("${search.proximity()} after $close", search.proximity() < close)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theMapShowsWhereEachSideWasLastSeenWhileConnected() {
        // Find my hearing aid, opened by touch, starts the app's location service (followed as Android runs it),
        // which records the phone's place while the hearing aids are connected.
        val home = AppScreens.startHome().get().also { idle() }
        val findMyHa = home.openFromMore(R.string.general_findmyhas) as FindMyHaFragment
        val started = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == LocationService::class.java.name }
        val service = Robolectric.buildService(LocationService::class.java, started).create().startCommand(0, 1)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 48.2082; longitude = 16.3738; time = System.currentTimeMillis()
        })
        idle()
        service.destroy()

        // Lost: the map tab shows each side's marker where it was last seen.
        linkDrops()
        assertTrue(awaitSdk { hearingAids.model == BinauralConnectionState.DISCONNECTED })
        val mapTab = findMyHa.childFragmentManager.fragments.filterIsInstance<FindHaOnMapFragment>().single()
        var markers = emptyList<LatLng>()
        assertTrue(awaitSdk(20) {
            (mapTab.childFragmentManager.findFragmentById(R.id.find_ha_map) as FindMyHaMapFragment).getMapAsync { map -> markers = map.markers.map { it.position } }
            markers.size == 2
        })
        assertEquals(listOf(LatLng(48.2082, 16.3738), LatLng(48.2082, 16.3738)), markers)
    }

    /** The link of [hearingAid] (of both when null) drops. */
    private fun linkDrops(hearingAid: BleDevice? = null) = app.sendBroadcast(Intent("com.dornevia.android.sdk.device.ACTION_CONNECTION_STATE")
        .putExtra("com.dornevia.android.sdk.device.EXTRA_BLE_ADAPTER_CONNECTION_STATE", 0)
        .putExtra("com.dornevia.android.sdk.device.EXTRA_DEVICE", hearingAid))

    /** The action as a user's shortcut sends it; the app's start it leads to, single-top to home while the app is open. */
    private fun findMyHaAction(home: HomeActivity): Intent {
        app.sendBroadcast(Intent("com.dornevia.android.dua.action.FIND_MY_HA").setPackage(app.packageName))
        idle()
        val start = generateSequence { AppScreens.started(home) }.first { it.component?.packageName == app.packageName }
        assertEquals(HomeActivity::class.java.name, start.component!!.className)
        assertTrue(start.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0
            || app.packageManager.getActivityInfo(start.component!!, 0).launchMode != ActivityInfo.LAUNCH_MULTIPLE)
        return start
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theActionOpensFindMyHaOnHomeInFrontOrInTheBackgroundAndFromTheConnectionScreenWithTheAppClosed() {
        val home = AppScreens.startHome().also { idle() }

        // Home in front: Android hands the start to it (onNewIntent), which shows Find my hearing aid.
        home.newIntent(findMyHaAction(home.get()))
        idle()
        assertTrue(home.get().screen() is FindMyHaFragment)

        // Back to the home tab, then the app in the background (the home button): the task comes to the front
        // with the start (started again, then the new intent, then resumed).
        home.get().onBackPressedDispatcher.onBackPressed()
        idle()
        AppScreens.touch(home.get().findViewById(R.id.home_navigation))
        idle()
        assertFalse(home.get().screen() is FindMyHaFragment)
        home.pause().stop()
        val start = findMyHaAction(home.get())
        home.restart().newIntent(start).resume()
        idle()
        assertTrue(home.get().screen() is FindMyHaFragment)
        home.pause().stop().destroy()
        idle()

        // Nothing of the app open (as when the hearing aids are lost): the connection screen, which routes on.
        app.sendBroadcast(Intent("com.dornevia.android.dua.action.FIND_MY_HA").setPackage(app.packageName))
        idle()
        val started = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.packageName == app.packageName }
        assertEquals(ConnectionActivity::class.java.name, started.component!!.className)
        val connection = Robolectric.buildActivity(ConnectionActivity::class.java, started).setup().get()
        assertTrue(awaitSdk(20) { runCatching { connection.screen() is FindMyHaFragment }.getOrDefault(false) })
    }
}
