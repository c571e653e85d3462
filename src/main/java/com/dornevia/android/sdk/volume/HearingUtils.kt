package com.dornevia.android.sdk.volume

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

/** The mute bits of a hearing aid's state: 1 music (streamed sound), 2 microphone, 4 Bluetooth. */
object HearingUtils {
    private const val MUSIC_MUTE = 1
    private const val MIC_MUTE = 2
    private const val BT_MUTE = 4

    @JvmStatic
    fun hasMusicMute(mute: Int): Boolean = mute and MUSIC_MUTE != 0

    @JvmStatic
    fun hasMicMute(mute: Int): Boolean = mute and MIC_MUTE != 0

    @JvmStatic
    fun hasBtMute(mute: Int): Boolean = mute and BT_MUTE != 0

    @JvmStatic
    fun isMuted(mute: Int): Boolean = mute and (MUSIC_MUTE or MIC_MUTE or BT_MUTE) != 0

    /** The mute bit of a volume-control mode (2 music, 3 microphone, 4 Bluetooth); 0 for others. */
    @JvmStatic
    fun modeToMuteFlag(mode: Int): Int = when (mode) {
        2 -> MUSIC_MUTE
        3 -> MIC_MUTE
        4 -> BT_MUTE
        else -> 0
    }

    /** Index of the program's volume in the state's volume levels: its volume-control mode. */
    @JvmStatic
    fun getStateIndex(program: HaDeviceProgram): Int = program.progVcMode
}
