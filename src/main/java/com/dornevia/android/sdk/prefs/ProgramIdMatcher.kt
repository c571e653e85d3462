/*
 * Predicate, usable with filter or find, that accepts a program whose programKey equals the
 * programId given at construction.
 */
package com.dornevia.android.sdk.prefs

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

internal class ProgramIdMatcher(private val programId: Int) : (HaDeviceProgram) -> Boolean {
    override fun invoke(haDeviceProgram: HaDeviceProgram) = haDeviceProgram.programKey == this.programId
}
