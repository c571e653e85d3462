/*
 * Drives the in-app pairing flow under Robolectric against the SDK's emulated hearing aids and
 * checks which destination the activity's nav host shows at each step. Every test reaches the
 * pairing activity through the connection screen's more-options sheet. The SDK scans and connects
 * on its own threads, so each wait goes through await, which alternates idling the main looper
 * with real sleeps until a condition holds or time runs out. The helpers build on each other:
 * openNewPairingScreen starts the activity, openHearingAidType grants location first,
 * openPairingScreen goes on to the pairing fragment, and scanned and pairFoundHearingAids wait for
 * the two lists to fill.
 */
package com.dornevia.android.pa.ui.inapppairing

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.dornevia.android.pa.ui.inapppairing.adapter.PairedDeviceAdapter
import com.dornevia.android.pa.ui.inapppairing.success.SuccessPairingActivity
import com.dornevia.android.patientapp.AppScreens
import com.dornevia.android.patientapp.DorneviaApp
import com.dornevia.android.sdk.awaitBothSidesConnected
import com.dornevia.android.sdk.connection2.Side
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.runBlocking
import com.dornevia.magnify.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** New pairing, started from the connection screen's more-options sheet as the user starts it, on the emulated hearing aids. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class InAppPairingTest {

    /**
     * Used both as a context and through shadowOf to grant permissions; its package name is also
     * what started() filters intents by.
     */
    private val app = ApplicationProvider.getApplicationContext<DorneviaApp>()

    /**
     * Runs before each test, so Bluetooth and location services start enabled; individual tests
     * turn them off or change permissions from this state.
     */
    @Before
    fun phoneWithBluetoothAndLocationOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
    }

    @Test
    fun aDeniedLocationPermissionKeepsItsStepAskingAndGrantingItMovesOnToTheHearingAidType() {
        // The controller is kept, not only the activity, so the test can pause and resume the
        // screen later.
        val screen = openNewPairingScreen()
        val pairing = screen.get()
        assertEquals(R.id.askForPermissionsFragment, pairing.destination())
        val locationAccess = pairing.findViewById<MaterialButton>(R.id.locationAccessButton)

        // The denial goes straight into onRequestPermissionsResult; settle then runs two seconds
        // so the screen would have time to move on if it wrongly did.
        answerPermission(pairing, PackageManager.PERMISSION_DENIED) { locationAccess.performClick() }
        settle(2)
        assertEquals(R.id.askForPermissionsFragment, pairing.destination())
        assertEquals(app.getString(R.string.location_access_ask), locationAccess.text.toString())
        assertTrue(locationAccess.isEnabled)

        // Granted in the phone's settings, the screen finds it when the user comes back.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Pausing and resuming runs the same lifecycle callbacks as coming back from the phone's
        // settings, which is when the screen checks the permission again.
        screen.pause().resume()
        assertTrue(await(10) { pairing.destination() == R.id.chooseHATypeFragment })
    }

    @Test
    fun rechargeableHearingAidsLeadToTheChargerRestartVideoForBothSides() {
        val pairing = openHearingAidType()
        pairing.findViewById<View>(R.id.rechargeableButton).performClick()
        assertTrue(await(10) { pairing.destination() == R.id.turnHaOffOnFragment })
        // Choosing rechargeable selects the charger clip for two hearing aids on the shared view
        // model.
        assertEquals(R.raw.inapp_charger_2ha, viewModel(pairing).videoId)
        assertEquals(app.getString(R.string.restart_both_video_title), pairing.findViewById<TextView>(R.id.restartHATitle).text.toString())
    }

    @Test
    fun bluetoothTurnedOffOnTheHearingAidTypeScreenBringsThePermissionScreenBack() {
        val screen = openNewPairingScreen()
        val pairing = screen.get()
        // Here the permission is granted only after the permission screen shows, so the flow
        // passes through that step instead of skipping it as openHearingAidType does.
        assertTrue(await(10) { pairing.destination() == R.id.askForPermissionsFragment })
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        screen.pause().resume()
        assertTrue(await(10) { pairing.destination() == R.id.chooseHATypeFragment })

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        // The state-change broadcast is sent explicitly along with disabling the adapter, so
        // receivers listening for ACTION_STATE_CHANGED see STATE_OFF.
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
        assertTrue(await(10) { pairing.destination() == R.id.askForPermissionsFragment })
        // After the first return, settle checks that the screen stays on the permission step
        // rather than moving back to the type screen.
        settle(2)
        assertEquals(R.id.askForPermissionsFragment, pairing.destination())
        assertEquals(app.getString(R.string.bluetooth_service_ask), pairing.findViewById<TextView>(R.id.bluetoothServiceButton).text.toString())
    }

    @Test
    fun theScanListsBothEmulatedHearingAidsAsOnePair() {
        val pairing = openPairingScreen()
        val found = scanned(pairing)
        // Two emulated devices, one row: the grouping joins the left and right sides into a single
        // entry.
        assertEquals(1, found.itemCount)
        val pair = found[0]
        assertEquals(setOf(Side.LEFT, Side.RIGHT), setOf(pair.side, pair.otherDevice.side))
        assertEquals(pair.otherDevice.address, pair.otherAddress)
        assertEquals(View.GONE, pairing.findViewById<View>(R.id.availableInAppPairingAlert).visibility)
    }

    @Test
    fun pairingBothHearingAidsLeadsThroughTheLocationPrimerToTheSuccessScreenAndOnHome() {
        val pairing = openPairingScreen()
        val paired = pairFoundHearingAids(pairing)
        assertEquals(2, paired.itemCount)
        // Two paired rows and two database records: one for each side, although the scan showed
        // them as a single row.
        assertEquals(2, runBlocking { app.dorneviaSdkComponent!!.getPairingDatabase().getDevices() }.size)

        pairing.findViewById<View>(R.id.pairButton).performClick()
        // Both connect; the first pairing goes by the location primer, and allowing location carries on to the success screen.
        assertTrue(await(30) { pairing.destination() == R.id.locationPrimerFragment })
        assertTrue(awaitBothSidesConnected(app.dorneviaSdk))
        AppScreens.touch(pairing.findViewById(R.id.allowButton))
        // started skips intents for other packages, such as the Bluetooth prompt, and returns the
        // first one for this app.
        val success = started(pairing)
        assertEquals(SuccessPairingActivity::class.java.name, success.component!!.className)

        // Robolectric records started activities without launching them, so the success screen is
        // built by hand from the recorded intent.
        val successScreen = Robolectric.buildActivity(SuccessPairingActivity::class.java, success).setup().get()
        AppScreens.touch(successScreen.findViewById(R.id.doneButton))
        assertEquals(com.dornevia.android.pa.ui.home.HomeActivity::class.java.name, started(successScreen).component!!.className)
    }

    @Test
    fun whenTheScanFindsNoHearingAidTheNoHearingAidDialogShows() {
        val pairing = openPairingScreen()
        // The emulated hearing aids answer a scan once; the scan windows after that find none.
        scanned(pairing)
        // The long wait covers several empty scan windows before the dialog appears under the tag
        // "dialog".
        assertTrue(await(60) { dialogOf(pairing, "dialog") is InAppPairingDialog })
        val dialog = dialogOf(pairing, "dialog")!!
        assertEquals(View.VISIBLE, dialog.requireDialog().findViewById<View>(R.id.needMoreHelp).visibility)
        dialog.requireDialog().findViewById<View>(R.id.closeButton).performClick()
        assertTrue(await(5) { dialogOf(pairing, "dialog") == null })
    }

    @Test
    fun removingAPairedHearingAidUnbondsAndForgetsIt() {
        val pairing = openPairingScreen()
        val paired = pairFoundHearingAids(pairing)
        val list = pairing.findViewById<RecyclerView>(R.id.pairedInAppPairingDevicesList)
        val device = paired[0]
        // tap sends raw touch events to the list, because the rows react to touches and not to
        // performClick.
        tap(list, list.findViewHolderForAdapterPosition(0)!!.itemView)

        val sheet = sheetList(pairing, "bottom_dialog")
        // The first row of the sheet opened for a paired device is the removal action.
        tap(sheet, sheet.findViewHolderForAdapterPosition(0)!!.itemView)
        assertTrue(await(20) { paired.itemCount == 0 })
        // device was read before removal, so it still refers to the emulated Bluetooth device
        // whose bond state is checked here.
        assertEquals(BluetoothDevice.BOND_NONE, device.bluetoothDevice.bondState)
        val kept = runBlocking { app.dorneviaSdkComponent!!.getPairingDatabase().getDevices() }.map { it.address }
        assertFalse(device.address in kept)
        // With the paired list empty, its empty-state alert becomes visible.
        assertEquals(View.VISIBLE, pairing.findViewById<View>(R.id.pairedInAppPairingDevicesAlert).visibility)
    }

    /**
     * Asking the activity's store with the activity's factory returns the view model instance
     * already kept for that activity, if one exists.
     */
    private fun viewModel(pairing: InAppPairingActivity) = ViewModelProvider(pairing, pairing.viewModelFactory)[InAppPairingViewModel::class.java]

    /** The hearing-aid type screen, past the permission screen with the location permission granted. */
    private fun openHearingAidType(): InAppPairingActivity {
        // Granting before the screen opens lets the permission step pass on its own, straight to
        // the type screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val pairing = openNewPairing()
        assertTrue(await(10) { pairing.destination() == R.id.chooseHATypeFragment })
        return pairing
    }

    private fun openPairingScreen(): InAppPairingActivity {
        val pairing = openHearingAidType()
        pairing.findViewById<View>(R.id.rechargeableButton).performClick()
        assertTrue(await(10) { pairing.destination() == R.id.turnHaOffOnFragment })
        pairing.findViewById<View>(R.id.nextButton).performClick()
        assertTrue(await(10) { pairing.destination() == R.id.pairingFragment })
        return pairing
    }

    /** The scan list once it shows what the scan found. */
    private fun scanned(pairing: InAppPairingActivity): PairedDeviceAdapter {
        val list = pairing.findViewById<RecyclerView>(R.id.availableInAppPairingDevicesList)
        // The first row can take many seconds to appear, because results arrive from the SDK's
        // scan threads.
        assertTrue(await(30) { list.findViewHolderForAdapterPosition(0) != null })
        return list.adapter as PairedDeviceAdapter
    }

    /** Taps the first hearing aid the scan found; the paired list once it shows it. */
    private fun pairFoundHearingAids(pairing: InAppPairingActivity): PairedDeviceAdapter {
        val list = pairing.findViewById<RecyclerView>(R.id.availableInAppPairingDevicesList)
        scanned(pairing)
        tap(list, list.findViewHolderForAdapterPosition(0)!!.itemView)
        val paired = pairing.findViewById<RecyclerView>(R.id.pairedInAppPairingDevicesList)
        assertTrue(await(30) { paired.findViewHolderForAdapterPosition(0) != null })
        return paired.adapter as PairedDeviceAdapter
    }

    /**
     * The id of the nav controller's current destination, or null when it has none.
     */
    private fun FragmentActivity.destination() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination?.id

    /** Runs the main looper in step with real time (the SDK's scan runs on its own threads) until [done] or [seconds] have passed. */
    private fun await(seconds: Int, done: () -> Boolean): Boolean {
        // seconds * 5 rounds of 200 ms looper time plus 200 ms of real sleep; await(10) checks up
        // to 50 times. The check after the loop catches a condition that became true during the
        // last round.
        repeat(seconds * 5) {
            if (done()) return true
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
            Thread.sleep(200)
        }
        return done()
    }

    /**
     * Uses a condition that is never true, so settle always runs the full time and returns false,
     * which callers ignore.
     */
    private fun settle(seconds: Int) = await(seconds) { false }

    /** Answers the location permission request that [ask] makes as the user does, with [answer]. */
    private fun answerPermission(activity: Activity, answer: Int, ask: () -> Unit) {
        ask()
        assertTrue(await(5) { shadowOf(activity).lastRequestedPermission != null })
        // The request must name exactly the fine-location permission; its request code is passed
        // back so the activity matches the answer to its own request.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions.single())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(answer))
    }

    private fun openNewPairing(): InAppPairingActivity = openNewPairingScreen().get()

    /** The connection screen (no hearing aids paired yet), its more-options sheet, "new pairing" and the dialog's yes: the pairing screen it starts. */
    private fun openNewPairingScreen(): ActivityController<InAppPairingActivity> {
        AppScreens.withoutOwnHearingAids()
        val screen = AppScreens.startConnection()
        val connection = screen.get()
        AppScreens.touch(connection.findViewById(R.id.moreOptions))
        val sheet = sheetList(connection, "bottomSheet")
        // The row is found by matching item ids against the new_pairing id, so its position in the
        // sheet does not matter.
        val item = (0 until sheet.adapter!!.itemCount).first { sheet.adapter!!.getItemId(it) == R.id.new_pairing.toLong() }
        tap(sheet, sheet.findViewHolderForAdapterPosition(item)!!.itemView)
        val dialog = dialog(connection, "newPairing")
        // The confirmation dialog shows under the tag "newPairing"; its main button confirms.
        dialog.requireDialog().findViewById<View>(R.id.mainButton).performClick()
        val intent = started(connection)
        assertEquals(InAppPairingActivity::class.java.name, intent.component!!.className)
        // the pairing screen comes in front: the connection screen pauses, its dots with it, and frames run at once
        // again once the frame already due has run
        screen.pause()
        ShadowChoreographer.setPaused(false)
        // One second of looper time and real time lets the pause take effect before the pairing
        // screen is built.
        settle(1)
        // The pairing screen is created and set up first, and only then is the connection screen
        // stopped, in the order of one screen covering another.
        return Robolectric.buildActivity(InAppPairingActivity::class.java, intent).setup().also { screen.stop() }
    }

    /** The next screen of this app that [activity] starts, past system requests such as the Bluetooth prompt. */
    private fun started(activity: Activity): Intent {
        var intent: Intent? = null
        assertTrue(await(20) {
            // generateSequence drains Robolectric's queue of started activities until it returns
            // null; each poll removes the intent, so skipped system intents are gone for later
            // calls.
            intent = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component?.packageName == app.packageName }
            intent != null
        })
        return intent!!
    }

    /** The dialog shown over the current screen under [tag] (null: the one shown without a tag). */
    private fun dialogOf(activity: FragmentActivity, tag: String?): DialogFragment? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments
            .plus(activity.supportFragmentManager.fragments)
            .filterIsInstance<DialogFragment>().firstOrNull { it.tag == tag && it.dialog != null }

    private fun dialog(activity: FragmentActivity, tag: String): DialogFragment {
        assertTrue(await(10) { dialogOf(activity, tag) != null })
        // Waits up to 10 seconds and then fetches again, failing the assertion if the dialog never
        // appears.
        return dialogOf(activity, tag)!!
    }

    /** A tap as a finger gives it: the lists hear touches, not clicks. */
    private fun tap(list: RecyclerView, item: View) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
        // The coordinates are the row's centre relative to the list, since left and top are in the
        // list's own space; a down and an up at the same point and time make one tap.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, item.left + item.width / 2f, item.top + item.height / 2f, 0))
    }

    /** The list of the bottom sheet shown under [tag], once it shows its first item. */
    private fun sheetList(activity: FragmentActivity, tag: String): RecyclerView {
        var list: RecyclerView? = null
        // The result of await is ignored: if the sheet never shows, list stays null and the !!
        // below fails, but a sheet that shows with no rows is still returned.
        await(10) {
            list = dialogOf(activity, tag)?.dialog?.window?.decorView?.let(::findList)
            list?.findViewHolderForAdapterPosition(0) != null
        }
        return list!!
    }

    /**
     * Depth-first search that returns the view itself if it is a RecyclerView, otherwise the first
     * one found among its descendants, or null.
     */
    private fun findList(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findList(group.getChildAt(it)) } }
}
