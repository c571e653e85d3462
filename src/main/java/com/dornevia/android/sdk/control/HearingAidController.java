/*
 * Declares the operations a caller uses on a pair of hearing aids addressed by Side: lifecycle
 * calls, session start, volume, mute and channel settings, program lookup and copying, polling,
 * and getters for related models and managers. Listener types from the engine and finetuning
 * packages are registered through add and remove pairs. Per-side signal status is exposed as an
 * observable field.
 */
package com.dornevia.android.sdk.control;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;

import com.dornevia.android.sdk.engine.level.LevelPair;
import com.dornevia.android.sdk.engine.listener.MuteListener;
import com.dornevia.android.sdk.engine.listener.StateListener;
import com.dornevia.android.sdk.engine.listener.VolumeListener;
import com.dornevia.android.sdk.connection2.BinauralConnectionState;
import com.dornevia.android.sdk.connection2.ConnectionState;
import com.dornevia.android.sdk.connection2.Side;
import com.dornevia.android.sdk.finetuning.Finetuning;
import com.dornevia.android.sdk.devicehandling.SubscriptionRegistry;
import com.dornevia.android.sdk.firmware.FirmwareUpdateManager;
import com.dornevia.android.sdk.hearigaids.data.models.HaBrand;
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice;
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram;
import com.dornevia.android.sdk.fitting.store.DeviceDataStore;

import java.util.Collection;
import java.util.List;

public interface HearingAidController {
    void initialize();

    void close();

    boolean isReady();

    void refresh();

    void clear();

    void clearSide(Side side);

    void updateSideState(Side enabled, boolean isConnected, boolean isValid);

    void setChannel(int channel, boolean on);

    void setVolume(int v);

    /**
     * Takes the same first four arguments as startSession plus one trailing int.
     */
    void startSessionWithTimeout(Side side, int volume, boolean finalVolume, boolean active, int enabled);

    void selectSide(Side side);

    void startSession(Side side, int volume, boolean finalVolume, boolean active);

    int getSideIndex(Side side);

    boolean isSideActive(Side side);

    boolean isSideEnabled(Side side);

    ConnectionState getSettings();

    int getLevel(Side side);

    void setMuted(boolean muted);

    int getVolumeOf(int index);

    /**
     * Queue items and mute listeners are added and removed in pairs, and all four of these methods
     * require a non-null argument.
     */
    void addQueueItem(@NonNull StateListener session);

    void removeQueueItem(@NonNull StateListener enable);

    void addCallback(Finetuning listener);

    void addMuteListener(@NonNull MuteListener listener);

    void removeMuteListener(@NonNull MuteListener listener);

    HaDevice getDeviceByAddress(String deviceId);

    boolean isModeSupported(int v);

    int getStepSize(int v);

    void setEnabled(boolean z);

    boolean isConnected();

    BinauralConnectionState getModel();

    SubscriptionRegistry getSession();

    HaBrand getSettingsModel();

    boolean hasChanges();

    Finetuning getEvents();

    /**
     * Holds LevelPair values, the type that SignalStrengthEstimator.measure returns as a level and
     * a change flag.
     */
    ObservableField<LevelPair> getStatusField(Side side);

    HaDevice getDeviceBySide(Side side);

    void setRetainCallback(VolumeListener listener);

    DeviceDataStore getTelemetry();

    Collection<HaDevice> getAllDevices();

    Collection<HaDevice> getAllDevicesList();

    void startPolling();

    /**
     * getProgramByIndex takes only an index, while getProgramAt takes a device and a row index.
     */
    HaDeviceProgram getProgramByIndex(int targetIndex);

    /**
     * May return null, so callers must check the result before use.
     */
    @Nullable
    HaDeviceProgram getCurrentProgram();

    void stopPolling();

    HaDeviceProgram getProgramAt(HaDevice device, int rowIndex);

    /**
     * Nullable like getCurrentProgram, so callers must handle an empty result.
     */
    @Nullable
    HaDeviceProgram findProgram(Side side);

    /**
     * normalizeProgram and copyProgram are both declared never to return null, so their results
     * need no null check.
     */
    @NonNull
    HaDeviceProgram normalizeProgram(HaDeviceProgram target);

    @NonNull
    HaDeviceProgram copyProgram(HaDeviceProgram program);

    boolean isRunning();

    int getCount();

    boolean isFlagSet(Side channel);

    FirmwareUpdateManager getFirmwareUpdateManager();

    HaDevice getCurrentDevice();

    int getSideRank(Side side);

    int getMode();

    List<HaDeviceProgram> getPrograms();
}
