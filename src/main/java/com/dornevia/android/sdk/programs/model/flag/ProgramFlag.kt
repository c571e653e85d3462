package com.dornevia.android.sdk.programs.model.flag

/**
 * Smart-speak messages a hearing aid announces for a program (its smartSpeakA and smartSpeakB
 * bytes). [index] is the value on the wire and in the database.
 */
enum class ProgramFlag(val index: Int) {
    NO_MESSAGE(0),
    A(1),
    B(2),
    C(3),
    ZEN(4),
    MT(5),
    MUSIC(6),
    PURE_SOUND(7),
    FAVORITE(8),
    FRONT(9),
    BACK(10),
    LEFT(11),
    RIGHT(12);

    companion object {
        /** The flag with this [index]; any other value is [NO_MESSAGE]. */
        @JvmStatic
        fun from(index: Int): ProgramFlag = values().firstOrNull { it.index == index } ?: NO_MESSAGE
    }
}
