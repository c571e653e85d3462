/*
 * Tests the connection flow timeout by feeding a ConnectionTimeoutManager per-device errors and
 * messages and advancing the main looper's clock with passSeconds. The manager is built on a real
 * DeviceManagerImpl and a FittingStatePresenter, and both share one ProgramManager. Every
 * "ActionConnected" broadcast is recorded as a pair of flow state and error, in the order it is
 * delivered. The timer can only fire while passSeconds idles the looper, so each assertion sees
 * exactly what the elapsed virtual time allowed.
 */
package com.dornevia.android.sdk.connection.timeout

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import com.dornevia.android.sdk.hearigaids.data.models.ProgramManager
import com.dornevia.android.sdk.internal.devices.DeviceManagerImpl
import com.dornevia.android.sdk.notify.BroadcastNotifier
import com.dornevia.android.sdk.notify.FittingStatePresenter
import com.dornevia.android.sdk.program.lookup.ProgramRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ConnectionTimeoutManagerTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    // no hearing aid is known, so the program store is never asked
    private val store = ProgramManager(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ProgramRepository::class.java)) { _, _, _ -> null } as ProgramRepository)
    /**
     * The presenter is the only collaborator given the context and a BroadcastNotifier; the
     * receiver registered below listens for that context's "ActionConnected" broadcasts.
     */
    private val timeout = ConnectionTimeoutManager(DeviceManagerImpl(store), FittingStatePresenter(context, BroadcastNotifier(context), store))
    /**
     * Either half of a pair is null when the broadcast lacks that extra, since getStringExtra
     * returns null for a missing key.
     */
    private val reports = mutableListOf<Pair<String?, String?>>()

    init {
        // The receiver is registered in init, before any test body calls the manager, so no report
        // can be missed. RECEIVER_NOT_EXPORTED keeps it to broadcasts sent from inside the app.
        ContextCompat.registerReceiver(context, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Broadcast delivery goes through the main looper, so a report is added only while
                // passSeconds idles it and never at the moment a broadcast is sent.
                reports += intent.getStringExtra("ExtraConnectionFlowState") to intent.getStringExtra("ExtraConnectionFlowStateError")
            }
        }, IntentFilter("ActionConnected"), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Moves the looper's clock forward by the given time and runs every task that falls due on the
     * way, including delayed timeout runnables.
     */
    private fun passSeconds(seconds: Long) = ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)

    @Test
    fun aFlowNotFinishedFifteenSecondsAfterItsFirstDeviceIsReportedOnce() {
        // Left fails at 0 s and right at 10 s, and the check comes at 15 s. One report at 15 s
        // shows that the deadline counts from the flow's first device. If the second device
        // restarted the timer, nothing would have fired before 25 s.
        timeout.onError("left")
        passSeconds(10)
        timeout.onError("right")
        passSeconds(5)
        assertEquals(listOf("NOT_CONNECTED" to "TIME_OUT"), reports)
    }

    @Test
    fun theTimerStopsOnceEveryDeviceOfTheFlowFinished() {
        // Both devices join the flow at 0 s. Left finishes at once and right at 10 s, and 20 s
        // more pass, for 30 s in total, with no report. The timer is therefore stopped only after
        // the last device finishes, and it does not fire later.
        timeout.onError("left")
        timeout.onError("right")
        timeout.onMessage("left")
        passSeconds(10)
        timeout.onMessage("right")
        passSeconds(20)
        assertEquals(emptyList<Pair<String?, String?>>(), reports)
    }
}
