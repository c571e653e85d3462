/*
 * Classifies a numeric program code into one of three template families using two fixed lookup
 * tables.
 */
package com.dornevia.android.sdk.connection2

enum class TemplateProgramType {
    Standard,
    Zen,
    MT;

    companion object {
        @JvmField
        val ZEN_TEMPLATE_PROGRAMS = intArrayOf(9, 10, 13, 15, 16, 17, 18, 19, 20, 34, 35, 36, 37, 38)

        @JvmField
        val MT_TEMPLATE_PROGRAMS = intArrayOf(11, 27, 28, 29, 30, 31, 32, 43, 44, 45, 46, 47, 48, 49)

        @JvmStatic
        fun fromCode(program: Int): TemplateProgramType {
            // Zen is checked before MT, and a code in neither table is Standard; e.g. 11 gives MT
            // and 0 gives Standard.
            return if (program in ZEN_TEMPLATE_PROGRAMS) Zen else if (program in MT_TEMPLATE_PROGRAMS) MT else Standard
        }
    }
}
