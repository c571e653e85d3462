/*
 * Declares side-keyed storage of hearing-aid programs, where most operations take a Side together
 * with a program key or a program.
 */
package com.dornevia.android.sdk.program.lookup;

import com.dornevia.android.sdk.connection2.Side;
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice;
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram;

import java.util.List;

/**
 * Stores and looks up {@link HaDeviceProgram}s per side.
 */
public interface ProgramRepository {

    void applyHearingAid(HaDevice hearingAid);

    HaDeviceProgram loadProgram(Side fromSide, int programKey);

    void addProgram(Side toSide, HaDeviceProgram program);

    void replaceProgram(Side fromSide, HaDeviceProgram program);

    void deleteProgram(Side toSide, int programKey);

    /**
     * Unlike the other per-side methods, the side arrives here as an int rather than a Side.
     */
    void saveProgram(HaDeviceProgram program, int forSide);

    void setActiveProgramKey(int activeProgramKey);

    void updateProgram(Side fromSide, HaDeviceProgram program);

    List<HaDeviceProgram> listPrograms(Side fromSide, int activeProgramNumber);

}
