package com.dornevia.android.pa.personalprograms

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import com.dornevia.android.sdk.programs.model.flag.ProgramFlag
import com.dornevia.magnify.R

/**
 * The kinds of program the app names and draws, each with the smart-speak flag that marks it, its
 * icon style, picture (0: none) and name. A program whose smartSpeakA matches no category is
 * Unknown; the first match in this order wins.
 */
enum class ProgramCategory(
    val smartSpeak: ProgramFlag,
    @StyleRes val iconStyleResourceId: Int,
    @DrawableRes var pictureResourceId: Int,
    @StringRes val textResourceId: Int
) {
    Universal(ProgramFlag.NO_MESSAGE, R.style.Wads_ProgramIcon_Universal, 0, R.string.program_universal),
    Zen(ProgramFlag.ZEN, R.style.Wads_ProgramIcon_Zen, 0, R.string.program_zen),
    Mt(ProgramFlag.MT, R.style.Wads_ProgramIcon_Mt, 0, R.string.program_mt),
    Music(ProgramFlag.MUSIC, R.style.Wads_ProgramIcon_Music, 0, R.string.program_music),
    PureSound(ProgramFlag.PURE_SOUND, R.style.Wads_ProgramIcon_PureSound, 0, R.string.program_pure_sound),
    Favorite(ProgramFlag.FAVORITE, R.style.Wads_ProgramIcon_Favorite, R.drawable.pb_favorite, R.string.program_favorite),
    Front(ProgramFlag.FRONT, R.style.Wads_ProgramIcon_Front, 0, R.string.program_front),
    Back(ProgramFlag.BACK, R.style.Wads_ProgramIcon_Back, 0, R.string.program_back),
    LeftFocus(ProgramFlag.LEFT, R.style.Wads_ProgramIcon_Left, 0, R.string.program_left),
    RightFocus(ProgramFlag.RIGHT, R.style.Wads_ProgramIcon_Right, 0, R.string.program_right),
    // A Zen program's variants, chosen by its second flag (A, B, C), never by the first alone.
    ZenPlus1(ProgramFlag.ZEN, R.style.Wads_ProgramIcon_Zen, 0, R.string.program_zen_plus_1),
    ZenPlus2(ProgramFlag.ZEN, R.style.Wads_ProgramIcon_Zen, 0, R.string.program_zen_plus_2),
    ZenPlus3(ProgramFlag.ZEN, R.style.Wads_ProgramIcon_Zen, 0, R.string.program_zen_plus_3),

    // Chosen by program key or hearing-aid model, never by smart speak.
    UNIVERSAL_FS4(ProgramFlag.NO_MESSAGE, R.style.Wads_ProgramIcon_Universal, 0, R.string.program_universal),
    UNIVERSAL_CONBAT(ProgramFlag.NO_MESSAGE, R.style.Wads_ProgramIcon_Universal, 0, R.string.program_universal),
    DEX(ProgramFlag.NO_MESSAGE, R.style.Wads_ProgramIcon_Dex, 0, R.string.program_dex),
    DEX_FS4(ProgramFlag.NO_MESSAGE, R.style.Wads_ProgramIcon_Dex, 0, R.string.program_dex),
    DEX_CONBAT(ProgramFlag.NO_MESSAGE, R.style.Wads_ProgramIcon_Dex, 0, R.string.program_dex),
    FAVORITE_FS4(ProgramFlag.FAVORITE, R.style.Wads_ProgramIcon_Favorite, R.drawable.pb_favorite, R.string.program_favorite),
    FAVORITE_CONBAT(ProgramFlag.FAVORITE, R.style.Wads_ProgramIcon_Favorite, R.drawable.pb_favorite, R.string.program_favorite),
    ASHA_MUSIC(ProgramFlag.NO_MESSAGE, R.style.Wads_ProgramIcon_Streaming, 0, R.string.program_asha_music),
    ASHA_SPEECH(ProgramFlag.NO_MESSAGE, R.style.Wads_ProgramIcon_Streaming, 0, R.string.program_asha_speech),
    TS3(ProgramFlag.NO_MESSAGE, R.style.Wads_ProgramIcon_TV, 0, R.string.program_tv),
    TV(ProgramFlag.NO_MESSAGE, R.style.Wads_ProgramIcon_TV, 0, R.string.program_tv),
    DirectionalFocus(ProgramFlag.NO_MESSAGE, R.style.Wads_ProgramIcon_DirectionalFocus, R.drawable.pb_directional_focus, R.string.program_directional_focus),
    Unknown(ProgramFlag.NO_MESSAGE, R.style.Wads_ProgramIcon_Unknown, 0, R.string.program_unknown)
}
