/*
 * Callbacks about hearing-aid programs and settings. Most are keyed by the HaDevice they concern.
 * onListUpdated instead names the device by a serial number string and passes the program list.
 */
package com.dornevia.android.sdk.control;

import com.dornevia.android.sdk.hearigaids.data.models.HaDevice;
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram;

import java.util.List;

public interface ProgramListener {
    void onListUpdated(String serialNumber, List<? extends HaDeviceProgram> categories);
    void onDeviceConnected(HaDevice device);
    void onProgramChanged(HaDevice device, HaDeviceProgram feature);
    void onProgramChangedAt(HaDevice device, HaDeviceProgram feature, int defaultVolume);
    void onVolumeSet(HaDevice device, int volume);
    void onChannelSet(HaDevice device, int channel, int modelId);
    void onFlagSet(HaDevice device, int channel, int enabled, boolean canUse);
    /**
     * maxVolume arrives as a byte, while the other numeric arguments are int.
     */
    void onProgramSet(HaDevice device, int programIndex, int volume, byte maxVolume, boolean defaultVolume, boolean enabled);
    /**
     * Implementations receive several ints, an int array, a byte and a boolean in this fixed
     * order.
     */
    void onFullSettingsSet(HaDevice device, int modelId, int side, int side2, int side3, int[] enabled, byte side4, boolean isValid);
    void onArraySet(HaDevice device, int[] overlays);
    void onDeviceInitialized(HaDevice device);
    void onProgramRemoved(HaDevice device, HaDeviceProgram side);
}
