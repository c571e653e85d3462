package com.dornevia.android.sdk.control;

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceData;
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram;

/**
 * applyProgram and copyProgram return a resulting HaDeviceProgram; isSupported takes a model id.
 */
public interface ProgramProcessor {
    HaDeviceProgram applyProgram(HaDeviceProgram patient);
    HaDeviceProgram copyProgram(HaDeviceProgram original);
    void reset();
    void setVolumeLevel(int volume);
    void setSideValue(String right, HaDeviceData value);
    boolean isSupported(int modelId);

}
