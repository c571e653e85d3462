/*
 * Declares what a store of hearing-aid devices offers. Callers can compare two devices, read and
 * write a status code, look up, remove and pick the active program, enable a device, ask whether
 * it is connected or locked, and update a device's data for a program.
 */
package com.dornevia.android.sdk.hearigaids.data.models;

import java.util.List;

public interface DeviceStore {
    boolean isSameDevice(HaDevice device, HaDevice other);

    int getStatus(HaDevice device);

    void setStatus(HaDevice device, int newStatus);

    List<HaDeviceProgram> getPrograms(HaDevice device, int programServiceId);

    HaDeviceProgram getActiveProgram(HaDevice device);

    void removeProgram(HaDeviceProgram hProgram);

    void setDeviceEnabled(HaDevice device, boolean enable);

    boolean isConnected(HaDevice kDevice);

    boolean isLocked(HaDevice haDevice);

    HaDeviceData updateState(HaDevice haDevice, HaDeviceProgram program, HaDeviceData kotlinState);

    HaDeviceProgram getProgram2(HaDevice device, int internalServiceId);
}
