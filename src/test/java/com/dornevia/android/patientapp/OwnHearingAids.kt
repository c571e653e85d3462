package com.dornevia.android.patientapp

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import com.dornevia.android.pa.ui.connection.ConnectionActivity
import com.dornevia.android.patientapp.AppScreens.destination
import com.dornevia.android.pa.ui.home.HomeActivity
import com.dornevia.android.pa.ui.inapppairing.success.SuccessPairingActivity
import com.dornevia.android.pa.ui.splash.SplashActivity
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.magnify.R
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The app from the launcher to home on the user's own (emulated) hearing aids, as a new user reaches it. */
object OwnHearingAids {

    private val app get() = AppScreens.app

    /** Starts the next screen of this app that [activity] starts, from the intent it starts it with. */
    private fun next(activity: Activity): ActivityController<out Activity> {
        val intent = generateSequence { AppScreens.started(activity) }.first { it.component?.packageName == app.packageName }
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup()
    }

    /**
     * The launcher, the terms, the connection screen (which connects the user's hearing aids), its location primer
     * (location allowed), the pairing success and home, each by the user's taps.
     */
    @Suppress("UNCHECKED_CAST")
    fun startHome(): ActivityController<HomeActivity> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(awaitSdk { splash.destination() == R.id.termsOfUseFragment })
        AppScreens.touch(splash.findViewById(R.id.acceptButton))
        val connection = next(splash).get() as ConnectionActivity
        assertTrue(awaitSdk { connection.destination() == R.id.locationPrimerFragment })
        AppScreens.touch(connection.findViewById(R.id.allowButton))
        assertTrue(awaitSdk(10) { shadowOf(connection).lastRequestedPermission != null })
        val request = shadowOf(connection).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        connection.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        val success = next(connection).get() as SuccessPairingActivity
        AppScreens.touch(success.findViewById(R.id.doneButton))
        return next(success) as ActivityController<HomeActivity>
    }
}
