/*
 * Feeds one VolumeController two volume changes on a left hearing aid configured with five volumes
 * of 10. The first change lowers the state from 5 to 4, and its result is ignored. The second
 * change raises the volume, and the test checks the beep code it returns. The same controller
 * instance is used for both calls.
 */
package com.dornevia.android.sdk.volume

import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceConfig
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceData
import org.junit.Assert.assertEquals
import org.junit.Test

/** The beep a hearing aid is asked for with a volume change. */
class VolumeControllerTest {

    private val hearingAid = HaDevice("left").apply {
        side = Side.LEFT
        config = HaDeviceConfig().apply { volumes = intArrayOf(10, 10, 10, 10, 10) }
        state = HaDeviceData()
    }

    @Test
    fun aBeepThatRaisesTheVolumeAfterATurnDownBeepsUp() {
        val controller = VolumeController()
        hearingAid.setStateValue(0, 5)
        controller.computeBeep(hearingAid, false, 4, 0)
        // The state is moved to 4 before the second call, as it would be after the first change
        // took effect.
        hearingAid.setStateValue(0, 4)
        // 3 is VOLUME_BEEP_UP, 1 VOLUME_BEEP_DOWN
        assertEquals(3, controller.computeBeep(hearingAid, true, 6, 0).toInt())
    }
}
