package com.dornevia.android.sdk.program.lookup;

import androidx.annotation.Nullable;

import com.dornevia.android.sdk.prefs.ProgramIdMatcher;
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice;
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram;

import kotlin.collections.CollectionsKt;

/**
 * Lookups of programs and their program numbers.
 */
public class ProgramLookup {

    /**
     * For regular programs the program's own number is used; for personal programs on a
     * ready hearing aid, the number of the program it is based on is used when that one is found.
     *
     * @param program  The program we're looking at
     * @param hearingAid  The device in question
     * @return The program number to use for the program.
     */
    public static int resolveProgramNumber(HaDeviceProgram program, HaDevice hearingAid)  {
        // When the aid is not ready or the program is not personal, the program's own number is
        // used with no lookup.
        if(!hearingAid.isReadyToUse() || !program.isPersonalProgram())  {
            return program.getProgVcMode();
        }

        // createForKey is tried first. The hearing aid's list is searched only when it gives null.
        HaDeviceProgram basedOnP = HaDeviceProgram.createForKey(program.getBasedOnProgramKey());
        if(basedOnP != null) {
            return basedOnP.getProgVcMode();
        }

        basedOnP = CollectionsKt.firstOrNull(hearingAid.getPrograms(), new ProgramIdMatcher(program.getBasedOnProgramKey()));
        if(basedOnP != null) {
            return basedOnP.getProgVcMode();
        }

        // If the based-on program is found nowhere, the personal program's own number is used, so
        // a number is always returned.
        return program.getProgVcMode();
    }

    /**
     * Used to retrieve the program by it's program key.
     * @param hearingAid The device that the program belongs to.
     * @param programKey The key of the program to look up.
     * @return The matching program, or null if none is found.
     */
    @Nullable
    public static HaDeviceProgram findProgram(HaDevice hearingAid, int programKey) {

        HaDeviceProgram haDeviceProgram = HaDeviceProgram.createForKey(programKey);
        if(haDeviceProgram!=null) {
            return haDeviceProgram;
        }

        // Null when neither createForKey nor the device's program list matches the key.
        return CollectionsKt.firstOrNull(hearingAid.getPrograms(), new ProgramIdMatcher(programKey));
    }

}
