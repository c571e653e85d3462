/*
 * Drives the SDK against its demo-mode hearing aids and checks that each service call reaches both
 * sides, by reading the state the SDK wrote to the devices. It also checks that the service reads
 * the same values back. Each test first calls connect, which reads deviceService and blocks until
 * both sides are connected and initialized. Writes to the devices land asynchronously, so
 * assertions on device state go through awaitSdk. State set on a device before connecting is what
 * the service later reports.
 */
package com.dornevia.android.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.connection2.ConnectionState
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.finetuning.Finetuning
import com.dornevia.android.sdk.hearigaids.data.models.PersonalProgramType
import com.dornevia.android.sdk.volume.HearingUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SdkTestApplication::class)
class DorneviaSdkTest {

    /**
     * Each test instance takes the SDK from testSdk, whose deviceService starts connecting when
     * first read.
     */
    private val sdk = testSdk()

    /**
     * Returns the service only after the wait; the assert fails the test if both sides do not
     * reach TWO_OF_TWO and CONNECTED_AND_INITIALIZED within awaitBothSidesConnected's 150 rounds.
     */
    private fun connect() = sdk.deviceService.also { assertTrue(awaitBothSidesConnected(sdk)) }

    private val sides = listOf(Side.LEFT, Side.RIGHT)

    /** The emulated hearing aid of [side]: its state is what the SDK wrote to it. */
    private fun hearingAid(side: Side) = sdk.demoMode.deviceConfigs.first { it.side == side }

    @Test
    fun bothSidesConnectAndTheConnectionStateIsBroadcast() {
        // Each broadcast is kept as the pair (connection state, connection flow state); the
        // receiver is registered before connecting so the first, searching, broadcast is caught.
        val states = mutableListOf<Pair<String?, String?>>()
        sdk.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                states += intent.getStringExtra("ExtraConnectionState") to intent.getStringExtra("ExtraConnectionFlowState")
            }
        }, IntentFilter("ActionConnected"))
        val service = connect()
        assertTrue(service.isReady)
        assertEquals(ConnectionState.SEARCHING_FOR_HEARING_AIDS.name, states.first().second)
        assertEquals(BinauralConnectionState.TWO_OF_TWO.name to ConnectionState.CONNECTED_AND_INITIALIZED.name, states.last())
    }

    @Test
    fun batteryIsReadPerSide() {
        // Set before connecting, so the levels the service returns per side must come from these
        // device values.
        hearingAid(Side.LEFT).state.batteryLevel = 40
        hearingAid(Side.RIGHT).state.batteryLevel = 70
        val service = connect()
        assertEquals(40, service.getLevel(Side.LEFT))
        assertEquals(70, service.getLevel(Side.RIGHT))
    }

    @Test
    fun programsAreListedAndTheSwitchReachesBothHearingAids() {
        val service = connect()
        assertEquals(hearingAid(Side.LEFT).programs.map { it.programKey }.sorted(), service.programs.map { it.programKey }.sorted())
        service.setVolume(1)
        // Passing 1 is checked against the program key both devices end up with and against the
        // service's current program.
        assertTrue(awaitSdk { sides.all { hearingAid(it).state.programKey == 1 } })
        assertEquals(1, service.currentProgram!!.programKey)
    }

    @Test
    fun volumeIsSetPerSideAndMuteReachesBothHearingAids() {
        val service = connect()
        // Each side gets its own level, left 5 and right 2, which the devices store as wupsLevel
        // and getSideRank reads back.
        service.startSession(Side.LEFT, 5, false, false)
        service.startSession(Side.RIGHT, 2, false, false)
        assertTrue(awaitSdk { hearingAid(Side.LEFT).state.wupsLevel == 5 && hearingAid(Side.RIGHT).state.wupsLevel == 2 })
        assertEquals(5, service.getSideRank(Side.LEFT))
        assertEquals(2, service.getSideRank(Side.RIGHT))
        service.setMuted(true)
        assertTrue(awaitSdk { sides.all { HearingUtils.hasMicMute(hearingAid(it).state.mute) } })
        assertTrue(service.isSideEnabled(Side.LEFT) && service.isSideEnabled(Side.RIGHT))
    }

    @Test
    fun soundMixerLevelReachesBothHearingAids() {
        val service = connect()
        val mixerLevels = { side: Side -> hearingAid(side).state.let { it.micLevel to it.soundInLevel } }
        // The left side's mixer pair before any change; the wait below treats any difference from
        // it as the write having landed.
        val neutral = mixerLevels(Side.LEFT)
        assertEquals(50, service.count)
        service.setChannel(80, false)
        // Waits until the left side has changed and each side's service-side state matches its
        // device's mixer pair.
        assertTrue(awaitSdk { mixerLevels(Side.LEFT) != neutral && sides.all { side ->
            service.getDeviceBySide(side).state.let { it.micLevel to it.soundInLevel } == mixerLevels(side) } })
        // 80 % falls between two mixer steps; the nearer one reads back as 79 %.
        assertEquals(79, service.count)
    }

    @Test
    fun finetuningIsWrittenToBothHearingAidsAndReadBack() {
        val service = connect()
        // The same three values must appear on both devices and come back through the service's
        // events.
        service.addCallback(Finetuning(intArrayOf(2, -1, 3)))
        assertTrue(awaitSdk { sides.all { hearingAid(it).state.finetuningValues.contentEquals(intArrayOf(2, -1, 3)) } })
        assertArrayEquals(intArrayOf(2, -1, 3), service.events.values)
    }

    @Test
    fun signalStrengthOfTheSelectedSideIsMeasured() {
        val service = connect()
        service.selectSide(Side.LEFT)
        assertTrue(awaitSdk { service.getStatusField(Side.LEFT).get() != null })
        // Only the selected side is measured, so the right side's field stays null.
        assertNull(service.getStatusField(Side.RIGHT).get())
    }

    @Test
    fun aPersonalProgramIsStoredReadBackAndRemoved() {
        val service = connect()
        // A copy of the current program with the SSL personal type is stored; its returned key is
        // used to find it on both devices.
        val key = service.normalizeProgram(service.currentProgram!!.deepCopy(personalProgramType = PersonalProgramType.PP_TYPE_SSL)).programKey
        assertTrue(awaitSdk { sides.all { side -> hearingAid(side).programs.any { it.programKey == key } } })
        // The type is known only to the program repository, not to the hearing aids.
        assertEquals(PersonalProgramType.PP_TYPE_SSL, service.getProgramByIndex(key).personalProgramType)
        assertEquals(key, service.currentProgram!!.programKey)
        assertTrue(service.isModeSupported(key))
        assertTrue(service.programs.none { it.programKey == key })
        assertEquals(0, service.currentProgram!!.programKey)
    }
}
