/*
 * Supplies the program-list predicate for the SDK's current mode: the demo-mode filter when demo
 * mode is on, otherwise the mission-mode filter.
 */
package com.dornevia.android.pa.ui.home

import androidx.core.util.Predicate
import androidx.core.util.Supplier
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

open class ProgramListFilterProvider(
    private val dorneviaSdk: DorneviaSdk,
    private val missionModeProgramFilter: HearingAidAcceptAllPredicate,
    private val demoModeProgramListFilter: ProgramFilter
) : Supplier<Predicate<HaDeviceProgram>> {
    /**
     * The mode is checked on every call, so a predicate kept from an earlier call does not follow
     * later mode changes.
     */
    override fun get(): Predicate<HaDeviceProgram> {
        return if (dorneviaSdk.getConfiguration().isDemoMode())
            demoModeProgramListFilter
        else
            missionModeProgramFilter
    }

}
