/*
 * Checks that the SDK swaps its device service when demo mode is switched on and off through the
 * hearing aid service's connect and disconnect calls. It compares service instances by identity to
 * tell which one is current. Before each assertion on a service, it waits with awaitSdk until that
 * service reports both sides.
 */
package com.dornevia.android.sdk

import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.connection2.ConnectionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SdkTestApplication::class)
class DemoModeJobTest {

    @Test
    fun entersAndLeavesDemoMode() {
        val sdk = testSdk()
        assertTrue(awaitSdk { sdk.deviceService.isReady })
        val mission = sdk.deviceService
        // Leaving demo mode outside it keeps the hearing aids as they are.
        sdk.hearingAidService().disconnect()
        assertSame(mission, sdk.deviceService)

        sdk.hearingAidService().connect()
        val demo = sdk.deviceService
        // Connecting puts a new service in place, so the old instance must no longer be the
        // current one.
        assertNotSame(mission, demo)
        assertTrue(sdk.appData().isServiceOnWithWarning)
        assertTrue(awaitSdk { demo.model == BinauralConnectionState.TWO_OF_TWO })
        assertTrue(demo.isConnected)

        sdk.hearingAidService().disconnect()
        assertFalse(sdk.appData().isServiceOnWithWarning)
        // After leaving, the current service reports both sides connected and initialized, yet
        // isConnected is false.
        val back = sdk.deviceService
        assertTrue(awaitSdk { back.model == BinauralConnectionState.TWO_OF_TWO })
        assertFalse(back.isConnected)
        assertEquals(ConnectionState.CONNECTED_AND_INITIALIZED, back.settings)
    }
}
