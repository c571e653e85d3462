/*
 * A callback contract between the control layer and whatever reports its changes: a data source
 * and an enabled switch configure it, volume, mute and state listeners register on it, and the
 * notify methods each carry one kind of change. Most notify methods pass the changed device
 * together with the other side's device. The data and program ones also pass the old and the new
 * data, so an implementation can compare them.
 */
package com.dornevia.android.sdk.notify;

import androidx.annotation.NonNull;
import androidx.core.util.Supplier;

import com.dornevia.android.sdk.connection2.BinauralConnectionState;
import com.dornevia.android.sdk.connection2.ConnectionState;
import com.dornevia.android.sdk.engine.listener.MuteListener;
import com.dornevia.android.sdk.engine.listener.StateListener;
import com.dornevia.android.sdk.engine.listener.VolumeListener;
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice;
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceData;
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram;
import com.dornevia.android.sdk.internal.devices.DeviceStateHolder;
import com.dornevia.android.sdk.prefs.ListProvider;

import java.util.List;

/**
 * Where the control layer reports device, program and connection changes; FittingStatePresenter
 * turns them into broadcasts and listener calls.
 */
public interface NotificationCenter {

    void setDataSource(DeviceStateHolder dataSource);

    void setEnabled(boolean enabled);

    /** Clears the listeners. */
    void stop();

    /** Drops the queued volume updates of both sides. */
    void release();

    /**
     * Volume has one listener slot filled through a setter, while the mute and state listeners
     * below are added and removed one at a time.
     */
    void setVolumeListener(VolumeListener listener);

    void addMuteListener(@NonNull MuteListener listener);

    void removeMuteListener(@NonNull MuteListener listener);

    void addStateListener(@NonNull StateListener listener);

    void removeStateListener(@NonNull StateListener listener);

    void notifyFlowState(HaDevice device, BinauralConnectionState binauralConnection, ConnectionState connectionState);

    /**
     * Takes the same arguments as notifyFlowState plus the isUnexpected flag.
     */
    void notifyConnectionFlow(HaDevice device, BinauralConnectionState binauralConnection, ConnectionState connectionState, boolean isUnexpected);

    void notifyConnectionState(BinauralConnectionState binauralConnection, ConnectionState connectionState);

    /**
     * The list provider comes as a Supplier, so the program list is built only if the
     * implementation calls get on it.
     */
    void notifyDataChanged(HaDevice modifiedDevice, HaDevice otherDevice, HaDeviceData oldData, HaDeviceData newData,
                           List<HaDeviceProgram> storedProgramList, Supplier<ListProvider> listProvider, boolean isConnected, HaDeviceProgram devProgram);

    void notifyDeviceChanged(HaDevice modifiedDevice, HaDevice otherDevice);

    void notifyProgramSwitch(HaDevice side, HaDevice otherSide, HaDeviceData oldData, HaDeviceData newData, boolean connectionState, List<HaDeviceProgram> programs);

    /**
     * Unlike notifyProgramSwitch, this also carries bypassCacheValues.
     */
    void notifyProgramChange(HaDevice device, HaDevice staleDevice, HaDeviceData oldData, HaDeviceData newData, boolean sessionState, List<HaDeviceProgram> storedPrograms, boolean bypassCacheValues);

    void notifyProgramListUpdated(List<HaDeviceProgram> programs);
}
