package com.dornevia.android.sdk.program.defaults

import com.dornevia.android.sdk.connection2.ProgramPreset
import com.dornevia.android.sdk.programs.model.flag.ProgramFlag

/**
 * The ten programs of a demo hearing aid, by position: programs 0 to 6, then ASHA 20 and 18, then
 * the TV streamer program 100. Each function gives one value per position.
 */
object ProgramText {

    /** The message each program announces; ZEN and MT also make the program a Zen or MT one. */
    fun programFlags(): Array<ProgramFlag> = arrayOf(
        ProgramFlag.A, ProgramFlag.B, ProgramFlag.C, ProgramFlag.ZEN, ProgramFlag.MT,
        ProgramFlag.MUSIC, ProgramFlag.PURE_SOUND, ProgramFlag.NO_MESSAGE, ProgramFlag.NO_MESSAGE, ProgramFlag.NO_MESSAGE
    )

    /** The second message; on the Zen program it picks its variant. */
    fun comboFlags(): Array<ProgramFlag> = arrayOf(
        ProgramFlag.NO_MESSAGE, ProgramFlag.NO_MESSAGE, ProgramFlag.NO_MESSAGE, ProgramFlag.A, ProgramFlag.NO_MESSAGE,
        ProgramFlag.NO_MESSAGE, ProgramFlag.NO_MESSAGE, ProgramFlag.NO_MESSAGE, ProgramFlag.NO_MESSAGE, ProgramFlag.NO_MESSAGE
    )

    /** The template of each program; Zen and MT programs use their own. */
    fun presets(): Array<ProgramPreset> = arrayOf(
        ProgramPreset.UNIVERSAL, ProgramPreset.QUIET, ProgramPreset.PARTY, ProgramPreset.ZEN, ProgramPreset.M_TELE,
        ProgramPreset.MUSIC, ProgramPreset.PURE_SOUND, ProgramPreset.ASHA_MUSIC, ProgramPreset.ASHA_SPEECH, ProgramPreset.TS3
    )
}
