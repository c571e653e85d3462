/*
 * Checks LocationPermissionChecker against preferences stored the way an app start builds them.
 * appPreferences rebuilds AppPreferences each time over the same named SharedPreferences files,
 * with demo mode off, so whatever the checker records survives between calls. The single test
 * walks the fine-location permission from denied to granted and back to denied.
 */
package com.dornevia.android.pa.preferences

import android.Manifest
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.dornevia.android.hearing.util.LocationPermissionChecker
import com.dornevia.android.patientapp.DorneviaApp
import com.dornevia.android.sdk.DemoSpecification
import com.dornevia.android.sdk.fitting.store.PreferencesProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartPreferencesTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /** AppPreferences as a start of the app builds them, over the same stored files each time. */
    private fun appPreferences(): AppPreferences {
        val mission = context.getSharedPreferences("mission", Context.MODE_PRIVATE)
        val demo = context.getSharedPreferences("demo", Context.MODE_PRIVATE)
        // Demo mode is fixed off, and setting it does nothing.
        val notDemo = object : DemoSpecification {
            override fun isDemoMode() = false
            override fun setDemoMode(demoMode: Boolean) = Unit
        }
        return AppPreferences(PreferencesProvider({ mission }, { demo }, notDemo),
            context.getSharedPreferences("common", Context.MODE_PRIVATE))
    }

    @Test
    fun onlyARevokedLocationPermissionIsReportedAndOnlyOnce() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        val checker = LocationPermissionChecker(DorneviaApp(), appPreferences())
        val app = shadowOf(activity.application)

        // Traced: false while never granted, still false once granted, true on the first call
        // after a denial, then false again. Only the change from granted to denied is reported,
        // and only once.
        assertFalse(checker.isLocationPermissionGranted(activity))
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertFalse(checker.isLocationPermissionGranted(activity))
        app.denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertTrue(checker.isLocationPermissionGranted(activity))
        assertFalse(checker.isLocationPermissionGranted(activity))
    }
}
