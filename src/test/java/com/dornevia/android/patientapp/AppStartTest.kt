package com.dornevia.android.patientapp

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.dornevia.android.pa.ui.consent.ConsentActivity
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.android.pa.ui.connection.ConnectionActivity
import com.dornevia.android.pa.ui.inapppairing.success.SuccessPairingActivity
import com.dornevia.android.pa.ui.splash.SplashActivity
import com.dornevia.magnify.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The first screens, started as Android starts them, on the emulated hearing aids. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val app = ApplicationProvider.getApplicationContext<DorneviaApp>()

    private fun FragmentActivity.navHostChildren() =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager

    private fun FragmentActivity.destination() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination?.id

    private fun <T : Activity> start(type: Class<T>) = AppScreens.start(type)

    private fun Activity.started() = AppScreens.started(this)

    private fun Activity.startedScreen() = AppScreens.startedScreen(this)

    @Test
    fun theFirstStartShowsTheTermsWhoseAcceptanceLeadsToTheConnectionScreenAndIsRemembered() {
        val splash = start(SplashActivity::class.java)
        assertTrue(awaitSdk { splash.destination() == R.id.termsOfUseFragment })
        splash.findViewById<View>(R.id.acceptButton).performClick()
        assertEquals(ConnectionActivity::class.java.name, splash.startedScreen())

        val second = start(SplashActivity::class.java)
        assertEquals(ConnectionActivity::class.java.name, second.startedScreen())
    }

    @Test
    fun withBluetoothOffTheConnectionScreenAsksToEnableIt() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val connection = start(ConnectionActivity::class.java)
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, connection.started()!!.action)
    }

    @Test
    fun enteringDemoConnectsAndTheLocationPrimerAsksForPermissionThenRoutesOnToConsent() {
        val connection = start(ConnectionActivity::class.java)
        connection.findViewById<View>(R.id.moreOptions).performClick()
        AppScreens.tapItem(AppScreens.sheetList({ connection.navHostChildren() }), R.id.enter_demo_mode)

        // The first connection leads to the location primer, which asks for the location permission.
        assertTrue(awaitSdk { connection.destination() == R.id.locationPrimerFragment })
        assertTrue(app.dorneviaSdk.getConfiguration().isDemoMode)
        connection.findViewById<View>(R.id.allowButton).performClick()
        assertTrue(awaitSdk(10) { shadowOf(connection).lastRequestedPermission != null })
        val request = shadowOf(connection).lastRequestedPermission
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions.single())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        connection.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(SuccessPairingActivity::class.java.name, connection.startedScreen())

        // Once onboarded, the next connection routes past the primer: to the consent screen while no consent is given.
        val again = start(ConnectionActivity::class.java)
        assertEquals(ConsentActivity::class.java.name, again.startedScreen())
    }
}
