package com.dornevia.android.pa.pafirmwareupdate

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.dornevia.android.pa.ui.connection.ConnectionActivity
import com.dornevia.android.patientapp.AppScreens
import com.dornevia.android.patientapp.Contrast
import com.dornevia.ui.catalog.components.AlertBoxIcon
import com.dornevia.android.patientapp.DorneviaApp
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.android.sdk.ble2.EmulatedBluetoothDevice
import com.dornevia.android.sdk.connection.BleDevice
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.hearigaids.data.models.FirmwareVersion
import com.dornevia.magnify.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The firmware update screens on the emulated hearing aids, reached as the app reaches them: the
 * connection screen routes to the update when the hearing aids report their firmware.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FirmwareUpdateTest {

    private val app = ApplicationProvider.getApplicationContext<DorneviaApp>()

    private val sides = listOf(Side.LEFT, Side.RIGHT)

    /** The emulated hearing aid of [side]. */
    private fun hearingAid(side: Side) = app.dorneviaSdk.demoMode.deviceConfigs.first { it.side == side }

    private fun FragmentActivity.destination() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination?.id

    /** The texts of the dialog the update screen shows, or null while it shows none. */
    private fun FragmentActivity.dialogTexts(): List<String>? =
        (supportFragmentManager.findFragmentByTag("firmware.updater.dialog.tags") as DialogFragment?)
            ?.dialog?.window?.decorView?.let(::texts)

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun FragmentActivity.tapDialogButton() =
        (supportFragmentManager.findFragmentByTag("firmware.updater.dialog.tags") as DialogFragment)
            .dialog!!.findViewById<View>(R.id.mainButton).performClick()

    /** The next intent of this app's screens [this] starts, past other ones. */
    private fun Activity.startedScreen(rounds: Int = 30): Intent? {
        var found: Intent? = null
        awaitSdk(rounds) {
            found = generateSequence { shadowOf(this).nextStartedActivity }.firstOrNull { it.component?.packageName == app.packageName }
            found != null
        }
        return found
    }

    /** The app starts on the connection screen, which routes to the update screen; that screen, started from the route. */
    private fun updateScreenFromConnection(): FirmwareUpdateActivity {
        // The user came from the launcher, through the terms.
        app.appComponent.appPreferences().isTermsOfUseAccepted = true
        val connection = Robolectric.buildActivity(ConnectionActivity::class.java).setup()
        val route = connection.get().startedScreen()!!
        assertEquals(FirmwareUpdateActivity::class.java.name, route.component!!.className)
        // the update screen comes in front: the connection screen pauses and stops behind it, its dots with it
        connection.pause()
        return Robolectric.buildActivity(FirmwareUpdateActivity::class.java, route).setup().also { connection.stop() }.get()
    }

    /** Both hearing aids on an older firmware than the app's image: the info screen, once both are connected. */
    private fun updateOffered(): FirmwareUpdateActivity {
        sides.forEach { hearingAid(it).firmwareVersion = FirmwareVersion(2, 2, 0) }
        val update = updateScreenFromConnection()
        assertEquals(R.id.firmwareUpdateInfoFragment, update.destination())
        assertTrue(awaitSdk { app.dorneviaSdk.deviceService.allDevices.count { it.isReady } == 2 })
        return update
    }

    @Test
    fun anOutdatedHearingAidIsUpdatedOnBothSidesWithProgressToTheSuccessDialogAndHome() {
        app.appComponent.appPreferences().isOnboardingShown = true
        val update = updateOffered()
        // the info text stands out from its box in the dark appearance
        assertEquals(emptyList<String>(), Contrast.low(update.findViewById<AlertBoxIcon>(R.id.alertBox).binding.title))
        AppScreens.touch(update.findViewById(R.id.startUpdateButton))
        assertTrue(awaitSdk { update.destination() == R.id.firmwareUpdateFragment })

        assertTrue(awaitSdk(600) { update.dialogTexts() != null })
        assertEquals(listOf(app.getString(R.string.fwupdate_done_title), app.getString(R.string.fwupdate_done_text)), update.dialogTexts())
        listOf(R.id.textViewLeftProgress, R.id.textViewRightProgress).forEach {
            val progress = update.findViewById<TextView>(it)
            assertTrue(progress.text.toString(), awaitSdk(10) { progress.text.toString() == "100%" })
        }
        // Home follows once the updated hearing aids are back.
        assertEquals(com.dornevia.android.pa.ui.home.HomeActivity::class.java.name, update.startedScreen(60)!!.component!!.className)
        // The hearing aids report the image's firmware to the app now.
        assertTrue(awaitSdk { app.dorneviaSdk.deviceService.allDevices.map { it.firmwareVersion.versionString } == listOf("2.3.1", "2.3.1") })
    }

    @Test
    fun startTappedWhileOneSideIsNotReadyUpdatesNothingAndAsksToConnectIt() {
        val update = updateOffered()
        // The left hearing aid's link drops just before the tap.
        val left = { app.dorneviaSdk.deviceService.getDeviceBySide(Side.LEFT) }
        dropLink(EmulatedBluetoothDevice(left().deviceId))
        assertTrue(awaitSdk { !left().isReady })
        AppScreens.touch(update.findViewById(R.id.startUpdateButton))
        assertTrue(awaitSdk(4) { update.dialogTexts() != null })
        assertEquals(app.getString(R.string.fwupdate_ota_retry_title), update.dialogTexts()!!.first())
        assertTrue(app.dorneviaSdk.firmwareUpdateManger.sessions.isEmpty())
        assertEquals(R.id.firmwareUpdateInfoFragment, update.destination())
    }

    @Test
    fun aLowBatteryBlocksTheUpdateWithItsDialog() {
        hearingAid(Side.LEFT).state.batteryLevel = 8
        val update = updateOffered()
        AppScreens.touch(update.findViewById(R.id.startUpdateButton))
        assertTrue(awaitSdk(10) { update.dialogTexts() != null })
        assertEquals(
            listOf(app.getString(R.string.low_battery_dialog_title_pattern, app.getString(R.string.fwupdate_battery_low), app.getString(R.string.general_left)),
                app.getString(R.string.fwupdate_battery_text), app.getString(R.string.general_ok)),
            update.dialogTexts()
        )
        assertTrue(app.dorneviaSdk.firmwareUpdateManger.sessions.isEmpty())
        update.tapDialogButton()
        assertTrue(awaitSdk(4) { update.dialogTexts() == null })
        assertEquals(R.id.firmwareUpdateInfoFragment, update.destination())
    }

    /** The store page the update screen's dialog leads to: an intent to view it; nothing is opened here. */
    private fun FirmwareUpdateActivity.storeIntentFromDialog(): Intent {
        assertTrue(awaitSdk(10) { dialogTexts() != null })
        tapDialogButton()
        var store: Intent? = null
        awaitSdk(10) { store = shadowOf(this).nextStartedActivity; store != null }
        return store!!
    }

    @Test
    fun anAppTooOldForTheHearingAidsLeadsToTheStorePage() {
        sides.forEach { hearingAid(it).firmwareVersion = FirmwareVersion(2, 4, 0) }
        val update = updateScreenFromConnection()
        assertTrue(awaitSdk { update.destination() == R.id.firmwareUpdateGooglePlayFragment })
        assertTrue(awaitSdk(10) { update.dialogTexts()?.firstOrNull() == app.getString(R.string.android_to_play_store) })
        assertStorePage(update.storeIntentFromDialog(), familyNumber = 28)
    }

    @Test
    fun hearingAidsOfAnotherAppLeadToTheStorePage() {
        sides.forEach { hearingAid(it).modelCode = 19 }
        val update = updateScreenFromConnection()
        assertTrue(awaitSdk { update.destination() == R.id.firmwareUpdateGooglePlayFragment })
        assertTrue(awaitSdk(10) { update.dialogTexts()?.firstOrNull() == app.getString(R.string.error_not_compatible_title) })
        assertStorePage(update.storeIntentFromDialog(), familyNumber = 19)
    }

    /** The store link names the app and the hearing aids' family. */
    private fun assertStorePage(store: Intent, familyNumber: Int) {
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("go.storelink.example", store.data!!.host)
        assertEquals(app.packageName, store.data!!.getQueryParameter("app_name"))
        assertEquals(familyNumber.toString(), store.data!!.getQueryParameter("family_number"))
    }

    /** The emulated link of [hearingAid] (of both when null) drops (0). */
    private fun dropLink(hearingAid: BleDevice? = null) = app.sendBroadcast(
        Intent("com.dornevia.android.sdk.device.ACTION_CONNECTION_STATE")
            .putExtra("com.dornevia.android.sdk.device.EXTRA_BLE_ADAPTER_CONNECTION_STATE", 0)
            .putExtra("com.dornevia.android.sdk.device.EXTRA_DEVICE", hearingAid)
    )

    @Test
    fun anUpdateWhoseLinkDropsReturnsToTheConnectionScreenWhichOpensTheUpdateAgainAndItRunsToItsEnd() {
        val update = updateOffered()
        AppScreens.touch(update.findViewById(R.id.startUpdateButton))
        // The link drops as the update starts, before the hearing aids switch to their update mode (their answers come
        // in real time; a drop later in the switch can end in the update-failed dialog instead); the update's progress shows.
        dropLink()
        assertTrue(awaitSdk { update.destination() == R.id.firmwareUpdateFragment })
        // The connection screen follows once the SDK gives the update up (its own timeouts, in real time) and the screen's wait ends.
        val connection = update.startedScreen(600)!!
        assertEquals(ConnectionActivity::class.java.name, connection.component!!.className)
        val connectionScreen = Robolectric.buildActivity(ConnectionActivity::class.java, connection).setup()
        val again = connectionScreen.get().startedScreen(60)!!
        assertEquals(FirmwareUpdateActivity::class.java.name, again.component!!.className)
        // The update's screen opens again in front of the connection screen, which pauses and stops behind it, offering
        // the update; it stays while the user reads it (past the screen's 20 s wait).
        connectionScreen.pause()
        val updateAgain = Robolectric.buildActivity(FirmwareUpdateActivity::class.java, again).setup().also { connectionScreen.stop() }.get()
        assertTrue(awaitSdk { updateAgain.destination() == R.id.firmwareUpdateInfoFragment })
        assertEquals(null, updateAgain.startedScreen(44)?.component?.className)
        assertEquals(R.id.firmwareUpdateInfoFragment, updateAgain.destination())
        // With both hearing aids back, Start runs the update to its end, with no other screen started over it.
        assertTrue(awaitSdk { app.dorneviaSdk.deviceService.allDevices.count { it.isReady } == 2 })
        AppScreens.touch(updateAgain.findViewById(R.id.startUpdateButton))
        assertTrue(awaitSdk(600) { updateAgain.dialogTexts() != null })
        assertEquals(app.getString(R.string.fwupdate_done_title), updateAgain.dialogTexts()!!.first())
        assertEquals(null, generateSequence { shadowOf(updateAgain).nextStartedActivity }.firstOrNull()?.component?.className)
    }

    @Test
    fun anUpdateTheHearingAidsGiveUpShowsTheSomethingWentWrongScreen() {
        val update = updateOffered()
        AppScreens.touch(update.findViewById(R.id.startUpdateButton))
        assertTrue(awaitSdk { update.destination() == R.id.firmwareUpdateFragment })
        // What the SDK reports when a side still fails after its three retries.
        val manager = app.dorneviaSdk.firmwareUpdateManger
        manager.store.onFatalError(app.dorneviaSdk.deviceService.getDeviceBySide(Side.LEFT).deviceId)
        assertTrue(awaitSdk(10) { update.destination() == R.id.somethingWentWrongFragment })
        assertEquals(app.getString(R.string.fwupdate_retry_title), update.dialogTexts()?.firstOrNull())
    }
}
