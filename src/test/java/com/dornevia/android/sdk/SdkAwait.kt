package com.dornevia.android.sdk

import androidx.test.core.app.ApplicationProvider
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.connection2.ConnectionState
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The SDK as the test application builds it; reading its deviceService starts connecting. */
fun testSdk(): DorneviaSdk = ApplicationProvider.getApplicationContext<SdkTestApplication>().dorneviaSdkComponent!!.getSdkOptions()

/**
 * Lets the main looper and the SDK's own threads run, in rounds of 500 ms looper time, until [done]
 * holds or [rounds] have passed; returns [done].
 */
fun awaitSdk(rounds: Int = 60, done: () -> Boolean): Boolean {
    repeat(rounds) {
        if (done()) return true
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        Thread.sleep(100)
    }
    return done()
}

/** Waits until both emulated hearing aids are connected and initialized (their own time, longer on a loaded machine). */
fun awaitBothSidesConnected(sdk: DorneviaSdk): Boolean = awaitSdk(150) {
    sdk.deviceService.model == BinauralConnectionState.TWO_OF_TWO && sdk.deviceService.settings == ConnectionState.CONNECTED_AND_INITIALIZED
}
