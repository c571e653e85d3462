/*
 * Adapts a program to its analytics label as a java.util.function.Function, so it can serve as a
 * transform. Each call builds the program's resource and formats its text through
 * AnalyticsEvent.ProgramText.
 */
package com.dornevia.android.hearing.tracking

import com.dornevia.android.pa.personalprograms.ProgramResourceFactory
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import java.util.function.Function

open class ProgramLabelFormatter(private val programResourceFactory: ProgramResourceFactory) :
    Function<HaDeviceProgram, CharSequence> {

    override fun apply(item: HaDeviceProgram): CharSequence {
        val resource = programResourceFactory.create(item, -1)
        return AnalyticsEvent.ProgramText.getProgramText(programResourceFactory, item, resource)
    }
}
