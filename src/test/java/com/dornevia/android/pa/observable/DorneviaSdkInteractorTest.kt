/*
 * Exercises DorneviaSdkInteractor over a test SDK whose demo mode emulates a left and a right
 * hearing aid, under Robolectric. Each test first connects both sides, then drives the interactor
 * and polls with awaitSdk until the emulated devices or the interactor's own values follow. One
 * test carries a program choice from the interactor to both devices and to the selected-program
 * LiveData. The other shows that a volume set for one side leaves the other side's value as it
 * was.
 */
package com.dornevia.android.pa.observable

import com.dornevia.android.sdk.SdkTestApplication
import com.dornevia.android.sdk.awaitBothSidesConnected
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.android.sdk.testSdk
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SdkTestApplication::class)
class DorneviaSdkInteractorTest {

    private val sdk = testSdk()

    /**
     * The interactor runs its work on this scope; the SupervisorJob keeps one failed child from
     * cancelling the rest.
     */
    private val interactor = DorneviaSdkInteractor(sdk, object : ScopeProvider {
        override val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    })

    /**
     * The wait is wrapped in assertTrue, so a timeout fails the test instead of letting it go on
     * disconnected.
     */
    private fun connect() = assertTrue(awaitBothSidesConnected(sdk))

    /** The emulated hearing aid of [side]: its state is what the SDK wrote to it. */
    private fun hearingAid(side: Side) = sdk.demoMode.deviceConfigs.first { it.side == side }

    @Test
    fun theConnectionAndAProgramChosenThroughTheInteractorReachTheScreensAndTheHearingAids() {
        assertEquals(BinauralConnectionState.DISCONNECTED, interactor.connectionState)
        val programs = mutableListOf<HaDeviceProgram>()
        // The observer is registered before connecting so the list gathers every emission, and
        // observeForever needs no lifecycle owner.
        interactor.getSelectedProgramLiveData().observeForever { programs += it }
        connect()
        assertEquals(BinauralConnectionState.TWO_OF_TWO, interactor.connectionState)

        // Any program whose key differs from the current one makes the change visible; first
        // throws if the list holds only the selected program.
        val other = interactor.programList.first { it.programKey != interactor.selectedProgram.programKey }
        interactor.selectedProgram = other
        assertTrue(awaitSdk { listOf(Side.LEFT, Side.RIGHT).all { hearingAid(it).state.programKey == other.programKey } })
        assertEquals(other.programKey, interactor.selectedProgram.programKey)
        assertTrue(awaitSdk { programs.lastOrNull()?.programKey == other.programKey })
    }

    @Test
    fun aVolumeForOneSideChangesOnlyThatSide() {
        connect()
        val right = interactor.getVolumeRightValue()
        // Chooses a left value that differs from the current one: a current 2 gives 3, and any
        // other value, such as 5, gives 2.
        val left = if (interactor.getVolumeLeftValue() == 2) 3 else 2
        // The right value passed is one higher, yet the check below expects the right side
        // unchanged when Side.LEFT is applied.
        interactor.applySideVolume(Side.LEFT, left, right + 1, byHand = true)
        assertTrue(awaitSdk { interactor.getVolumeLeftValue() == left })
        assertEquals(right, interactor.getVolumeRightValue())
    }
}
