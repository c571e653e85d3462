/*
 * Shows that saved locations and side configs survive a new PreferencesSettingsStore on the same
 * preferences. The binaural state decides which sides a location updates. TWO_OF_TWO at 48.1/11.5
 * sets both sides, LEFT_OF_TWO at 52.5/13.4 replaces only the left, and DISCONNECTED at 0/0
 * changes neither. So the left side reads latitude 52.5 and the right side keeps longitude 11.5.
 */
package com.dornevia.android.sdk.fitting.store

import android.content.Context
import android.location.Location
import androidx.test.core.app.ApplicationProvider
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferencesSettingsStoreTest {

    private val preferences = PreferencesSettingsStore.getDemoOrMissionPreferences(
        ApplicationProvider.getApplicationContext<Context>(), false
    )

    private fun location(latitude: Double, longitude: Double) =
        Location("fused").apply { this.latitude = latitude; this.longitude = longitude }

    @Test
    fun eachSideKeepsWhereItWasLastSeenConnectedAcrossRestarts() {
        val store = PreferencesSettingsStore(preferences)
        store.saveLocation(location(48.1, 11.5), BinauralConnectionState.TWO_OF_TWO)
        store.saveLocation(location(52.5, 13.4), BinauralConnectionState.LEFT_OF_TWO)
        store.saveLocation(location(0.0, 0.0), BinauralConnectionState.DISCONNECTED)
        store.saveState(Side.RIGHT, HaDeviceConfig().apply { setVolumes(intArrayOf(1, 2, 3, 4, 9)) })

        val restarted = PreferencesSettingsStore(preferences)
        val seen = restarted.getStoredDevice()!!
        assertEquals(52.5, seen.leftLocation!!.latitude, 0.0)
        assertEquals(11.5, seen.rightLocation!!.longitude, 0.0)
        // The right side's date was stamped by the TWO_OF_TWO save, so it is not the epoch.
        assertNotEquals(0L, seen.rightLastDate.time)
        // Index 4 of the saved volumes holds 9, read back after the restart.
        assertEquals(9, restarted.getState(Side.RIGHT)!!.getVolume(4))
    }
}
