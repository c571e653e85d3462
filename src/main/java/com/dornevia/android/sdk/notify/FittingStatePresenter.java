/*
 * Takes device, connection and program updates through the NotificationCenter methods, compares
 * old and new HaDeviceData, and passes the results on in three ways: Action objects published to
 * the EventSink, VolumeState values pushed through VolumeBroadcaster, and callbacks to two
 * listener lists. The DeviceStateHolder given to setDataSource supplies the validators, limit
 * checkers and per-device timestamp maps used during updates. notifyProgramChange reads it without
 * a null check, so setDataSource must come first. An update whose device has a timestamp less than
 * 300 ms old is dropped, and only that side's pending volume is cleared.
 */
package com.dornevia.android.sdk.notify;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.util.Supplier;

import com.dornevia.android.sdk.bundle.action.BatteryChangedAction;
import com.dornevia.android.sdk.bundle.action.ConnectionFlowMessage;
import com.dornevia.android.sdk.bundle.action.FinetuningChangedAction;
import com.dornevia.android.sdk.bundle.action.MutedStateChangedAction;
import com.dornevia.android.sdk.bundle.action.ProgramChangedAction;
import com.dornevia.android.sdk.bundle.action.ProgramListChangedAction;
import com.dornevia.android.sdk.bundle.action.SoundMixerChangedAction;
import com.dornevia.android.sdk.connection2.BinauralConnectionState;
import com.dornevia.android.sdk.connection2.ConnectionState;
import com.dornevia.android.sdk.connection2.DisconnectReason;
import com.dornevia.android.sdk.connection2.Side;
import com.dornevia.android.sdk.control.VolumeBroadcaster;
import com.dornevia.android.sdk.internal.devices.DeviceStateHolder;
import com.dornevia.android.sdk.internal.checks.LimitChecker;
import com.dornevia.android.sdk.internal.checks.ProgramValidator;
import com.dornevia.android.sdk.engine.listener.MuteListener;
import com.dornevia.android.sdk.engine.listener.StateListener;
import com.dornevia.android.sdk.engine.listener.VolumeListener;
import com.dornevia.android.sdk.engine.mixer.SoundMixerCalculator;
import com.dornevia.android.sdk.hearigaids.data.models.DeviceStore;
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice;
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceData;
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram;
import com.dornevia.android.sdk.hearigaids.data.models.Timestamp;
import com.dornevia.android.sdk.prefs.DeviceUtils;
import com.dornevia.android.sdk.prefs.ListProvider;
import com.dornevia.android.sdk.util.ApiLevelChecker;
import com.dornevia.android.sdk.volume.HearingUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Turns device state updates into events for the event sink and notifies the registered listeners.
 */

public class FittingStatePresenter implements NotificationCenter {

    /**
     * Each MuteListener appears at most once because addMuteListener checks contains first.
     * notifyEarSideState calls them with the side and mute flag.
     */
    private final List<MuteListener> connectionListeners = new ArrayList<>();
    /**
     * Each StateListener receives the streaming and connection changes. Notifiers iterate over a
     * copy, so a listener may add or remove listeners inside its callback without a
     * ConcurrentModificationException.
     */
    private final List<StateListener> settingsListeners = new ArrayList<>();

    /**
     * Stays null until setDataSource is called.
     */
    private DeviceStateHolder fittingListener;
    private EventSink eventSink;
    private DeviceStore repository;
    /**
     * Built from the context in the constructor and owned by this presenter. It receives volume
     * pushes and per-side clears.
     */
    private VolumeBroadcaster eventBus;

    public FittingStatePresenter(Context context, EventSink eventSink, DeviceStore repository) {
        eventBus = new VolumeBroadcaster(context);
        this.eventSink = eventSink;
        this.repository = repository;
    }

    // Ear side connection listeners

    @Override
    public void removeMuteListener(@NonNull MuteListener listener) {
        // Removing a listener that was never added does nothing.
        connectionListeners.remove(listener);
    }

    @Override
    public void addMuteListener(@NonNull MuteListener listener) {
        // Duplicate detection relies on the listener's equals.
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    @Override
    public void setVolumeListener(VolumeListener listener) {
        // The volume listener belongs to the broadcaster, so stop does not clear it.
        eventBus.setListener(listener);
    }

    // Pushing events to the listeners

    private void notifyListenersEsConnected(boolean changed) {
        // Copies the list first so that callbacks can change settingsListeners safely.
        List<StateListener> listeners = new ArrayList<>(settingsListeners);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onConnectedChanged(changed);
        }
    }

    /**
     * WLink streaming changes are reported through onWorkingChanged.
     */
    private void notifyListenersWlinkStreamingStateChanged(boolean newState) {
        List<StateListener> listeners = new ArrayList<>(settingsListeners);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onWorkingChanged(newState);
        }
    }

    /**
     * TV streaming changes are reported through onStateChanged.
     */
    private void notifyListenersTvStreamingStateChanged(boolean newState) {
        List<StateListener> listeners = new ArrayList<>(settingsListeners);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onStateChanged(newState);
        }
    }

    @Override
    public void removeStateListener(@NonNull StateListener listener) {
        settingsListeners.remove(listener);
    }

    @Override
    public void addStateListener(@NonNull StateListener listener) {
        if (!settingsListeners.contains(listener)) {
            settingsListeners.add(listener);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only forwards the flag. No local copy is kept.
        eventSink.setEnabled(enabled);
    }

    @Override
    public void stop() {
        // Keeps the data source and the volume listener. Only the enable flag and the two listener
        // lists are reset.
        eventSink.setEnabled(true);
        settingsListeners.clear();
        connectionListeners.clear();
    }

    @Override
    public void release() {
        // Drops the pending volume state for both ears.
        eventBus.clearSide(Side.LEFT);
        eventBus.clearSide(Side.RIGHT);
    }

    // Event senders

    private MutedStateChangedAction createDeviceStatusEvent(HaDevice deviceA, HaDevice deviceB) {
        // The flag starts from deviceA's lock. deviceB is consulted only when it is connected and
        // deviceA is unlocked, and then a personal active program on deviceB overrides deviceB's
        // lock with its mute value. Example: A unlocked, B connected and locked, B's personal
        // program mute 0, gives false. The event still names deviceA.
        boolean isMuted = repository.isLocked(deviceA);
        if (repository.isConnected(deviceB) && !isMuted) {
            isMuted = repository.isLocked(deviceB);
            HaDeviceProgram otherProgram = repository.getActiveProgram(deviceB);
            if (otherProgram != null && otherProgram.isPersonalProgram()) {
                isMuted = otherProgram.getMute() != 0;
            }
        }
        return new MutedStateChangedAction(deviceA, isMuted);
    }

    // Connection events

    @Override
    public void notifyFlowState(HaDevice device, BinauralConnectionState binauralConnection, ConnectionState connectionState) {
        eventSink.publish(new ConnectionFlowMessage(binauralConnection, connectionState, DisconnectReason.NONE));
    }

    @Override
    public void notifyConnectionFlow(HaDevice device, BinauralConnectionState binauralConnection, ConnectionState connectionState, boolean isUnexpected) {
        // Only a flagged unexpected drop carries a reason. Every other call reports NONE.
        DisconnectReason reason = isUnexpected ? DisconnectReason.UNEXPECTED_DISCONNECT : DisconnectReason.NONE;
        eventSink.publish(new ConnectionFlowMessage(binauralConnection, connectionState, reason));
    }

    @Override
    public void notifyConnectionState(BinauralConnectionState binauralConnection, ConnectionState connectionState) {
        // Every message sent from here carries TIME_OUT as its reason.
        eventSink.publish(new ConnectionFlowMessage(binauralConnection, connectionState, DisconnectReason.TIME_OUT));
    }

    //**************************** Update events **********************************

    @Override
    public void setDataSource(DeviceStateHolder fittingListener) {
        this.fittingListener = fittingListener;
    }

    @Override
    public void notifyDataChanged(HaDevice modifiedDevice, HaDevice otherDevice, HaDeviceData oldData, HaDeviceData newData,
                                List<HaDeviceProgram> storedProgramList, Supplier<ListProvider> listProvider, boolean isConnected, HaDeviceProgram devProgram) {

        // When a personal program has a fresh timestamp, the whole update is ignored, including
        // streaming, mute and battery changes. Only that side's broadcaster state is cleared.
        if (isRecentlyCached(modifiedDevice, newData, devProgram, modifiedDevice.getDeviceId())) {
            eventBus.clearSide(modifiedDevice.getSide());
            return;
        }

        // Uses the repository's active program, not the program key in newData.
        HaDeviceProgram currentDeviceProgram = repository.getActiveProgram(modifiedDevice);

        if (currentDeviceProgram != null && currentDeviceProgram.isTs3Program()) {
            // For a TS3 program, a change of soundInLevel2 pushes the new level with the program's
            // VC mode as the channel and 3 as the program.
            if (newData.getSoundInLevel2() != oldData.getSoundInLevel2()) {
                sendSetValue(modifiedDevice, newData.getSoundInLevel2(), currentDeviceProgram.getProgVcMode(), 3);
            }
        }

        if (newData.isTvStreaming() != oldData.isTvStreaming()) {
            notifyListenersTvStreamingStateChanged(newData.isTvStreaming());
        }
        if (newData.isWlinkStreaming() != oldData.isWlinkStreaming()) {
            notifyListenersWlinkStreamingStateChanged(newData.isWlinkStreaming());
        }
        // ASHA streaming changes reach listeners only when ApiLevelChecker allows the feature.
        if (ApiLevelChecker.isFeatureEnabled() && newData.isAshaStreaming() != oldData.isAshaStreaming()) {
            notifyListenersEsConnected(newData.isAshaStreaming());
        }

        // Listeners hear only when the interpreted muted boolean flips. hasMuteLevelChanged below
        // compares the raw values.
        boolean previousMuteState = HearingUtils.isMuted(oldData.getMute());
        boolean currentMuteState = HearingUtils.isMuted(newData.getMute());

        if (previousMuteState != currentMuteState) {
            notifyEarSideState(modifiedDevice.getSide(), currentMuteState);
        }

        boolean hasSoundInLevelChanged = oldData.getSoundInLevel2() != newData.getSoundInLevel2();
        boolean hasMicLevelChanged = oldData.getMicLevel2() != newData.getMicLevel2();

        // A mixer event is sent only when the active program needs special treatment. Otherwise
        // level changes are silent.
        boolean hasSpecialTreatment = currentDeviceProgram != null && currentDeviceProgram.needsSpecialTreatment();
        if (hasSoundInLevelChanged || hasMicLevelChanged) {
            if (hasSpecialTreatment) {
                eventSink.publish(new SoundMixerChangedAction(modifiedDevice));
            }
        }

        // Indexes the old volume levels by the program's VC mode, which must be a valid index. The
        // value is 0 when there is no active program.
        int previousChannelValue = currentDeviceProgram != null ? oldData.getVolumeLevels()[currentDeviceProgram.getProgVcMode()] : 0;

        boolean hasProgramChanged = newData.getProgramKey() != oldData.getProgramKey();
        boolean hasMuteLevelChanged = newData.getMute() != oldData.getMute();

        // When the program key changed, only the program list and session events are sent. The
        // volume, mute and finetuning checks in the else branch are skipped.
        if (hasProgramChanged) {
            applyProgramList(modifiedDevice, otherDevice, listProvider, storedProgramList, isConnected);
        } else {

            if (currentDeviceProgram != null) {
                int channelArrayIndex = currentDeviceProgram.getProgVcMode();
                int currentChannelValue = newData.getVolumeLevels()[channelArrayIndex];
                if (currentChannelValue != previousChannelValue) {
                    // When the validator rejects the new level, that level is pushed to the
                    // broadcaster, with the VC mode used as both channel and program. Example:
                    // index 2, old 5, new 7, rejected, gives VolumeState(side, 7, 2, 2).
                    ProgramValidator sessionTimer = fittingListener.getSessionTimer();
                    if (sessionTimer != null && !sessionTimer.isValid(modifiedDevice, currentChannelValue)) {
                        sendSetValue(modifiedDevice, currentChannelValue, channelArrayIndex, channelArrayIndex);
                    }
                }
            }

            // on mute level change
            if (hasMuteLevelChanged) {
                int mute = newData.getMute();
                LimitChecker statusListener = fittingListener.getStatusListener();
                // A mute value outside the limit republishes the combined mute state computed from
                // both devices.
                if (statusListener != null && !statusListener.isWithinLimit(modifiedDevice, mute)) {
                    MutedStateChangedAction statusEvent = createDeviceStatusEvent(modifiedDevice, otherDevice);
                    eventSink.publish(statusEvent);
                }

            }

            // A change in any one of the low, mid or high bands publishes the whole finetuning
            // array.
            boolean hasFinetuningChanged = newData.getFinetuningLow2() != oldData.getFinetuningLow2()
                    || newData.getFinetuningMid2() != oldData.getFinetuningMid2()
                    || newData.getFinetuningHigh2() != oldData.getFinetuningHigh2();

            if (hasFinetuningChanged) {
                eventSink.publish(new FinetuningChangedAction(modifiedDevice, newData.getFinetuningValues()));
            }
        }

        // The battery check runs on both the program-change and the normal path.
        if (newData.getBatteryLevel() != oldData.getBatteryLevel()) {
            eventSink.publish(new BatteryChangedAction(modifiedDevice));
        }
    }

    private boolean isAnyBusy(List<? extends HaDeviceProgram> programs) {
        // True when at least one program carries a special program key. An empty list gives false.
        return CollectionsKt.any(programs, v -> v.isSpecialProgramKey());
    }

    private void applyProgramList(HaDevice modifiedDevice, HaDevice otherDevice, Supplier<ListProvider> listProvider, List<HaDeviceProgram> storedProgramList, boolean isConnected) {
        // The provider is only invoked here, once per program change.
        List<HaDeviceProgram> newProgramList = listProvider.get().getPrograms();
        // The caller's list is updated in place, so its reference sees the new programs. An equal
        // list is left untouched.
        if (!storedProgramList.equals(newProgramList)) {
            // avoid modifying the stored program list if its equal
            storedProgramList.clear();
            storedProgramList.addAll(newProgramList);
        }
        // The side is cleared even when the session is held back below.
        eventBus.clearSide(modifiedDevice.getSide());

        // Held back only when the device is not connected and some program has a special key.
        // Example: disconnected with one special program means no session events.
        boolean isProgramListReadyToSend = !isAnyBusy(storedProgramList) || isConnected;
        if (isProgramListReadyToSend) {
            startSession(modifiedDevice, otherDevice, modifiedDevice.getState(), storedProgramList, isConnected, false);
        }
    }

    private void startSession(HaDevice modifiedDevice, HaDevice otherDevice, HaDeviceData deviceData, List<HaDeviceProgram> programList, boolean isConnected, boolean bypassCacheValues) {
        // Looks the program up by the key in deviceData, which may differ from the repository's
        // active program.
        HaDeviceProgram currentDeviceProgram = repository.getProgram2(modifiedDevice, deviceData.getProgramKey());

        ProgramChangedAction programChangedAction = new ProgramChangedAction(modifiedDevice, otherDevice, deviceData, repository);
        // The program list is attached only while connected, as a separate ArrayList, so later
        // in-place changes to the stored list do not alter it.
        if (isConnected) {
            ArrayList<HaDeviceProgram> programs = new ArrayList(programList);
            programChangedAction.setProgramList(programs);
        }
        eventSink.publish(programChangedAction);

        // With no matching program, only the program change event is published. Otherwise the
        // follow-ups run in order: volume push, mute state, finetuning, then mixer level.
        if (currentDeviceProgram != null) {
            applyProgramSettings(currentDeviceProgram, modifiedDevice, deviceData);
            applyChannelSetting(currentDeviceProgram, modifiedDevice, deviceData.getMute());
            sendChannels(currentDeviceProgram, modifiedDevice, deviceData.getFinetuningValues(), bypassCacheValues);
            sendDeviceStatus(modifiedDevice, deviceData);
        }
    }

    private void notifyEarSideState(Side side, boolean muted) {
        // Copies the list so that callbacks can change connectionListeners safely.
        List<MuteListener> listeners = new ArrayList<>(connectionListeners);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onMuteChanged(side, muted);
        }
    }

    @Override
    public void notifyProgramSwitch(HaDevice side, HaDevice otherSide, HaDeviceData oldData, HaDeviceData newData, boolean connectionState, List<HaDeviceProgram> haDeviceProgramList) {
        // Program switches never bypass the values stored in a personal program.
        this.notifyProgramChange(side, otherSide, oldData, newData, connectionState, haDeviceProgramList, false);
    }

    @Override
    public void notifyProgramChange(HaDevice device, HaDevice staleDevice, HaDeviceData oldData, HaDeviceData newData, boolean sessionState, List<HaDeviceProgram> storedPrograms, boolean bypassCacheValues) {
        // Wall-clock milliseconds, compared against the stored timestamps.
        long now = new Date().getTime();

        // Unlike notifyDataChanged, this checks only the left settings map and does not look at
        // the program type.
        if (isCacheFresh(newData, device.getDeviceId(), now)) {
            eventBus.clearSide(device.getSide());
            return;
        }

        // A null newData, or one equal to oldData, starts no session.
        if (newData != null && !newData.equals(oldData)) {
            int activeProgramKey = newData.getProgramKey();
            int currenVolume = newData.getWupsLevel2();

            startSession(device, staleDevice, newData, storedPrograms, sessionState, bypassCacheValues);
        }

    }

    private void applyProgramSettings(@NonNull HaDeviceProgram program, HaDevice device, HaDeviceData data) {
        // TS3 program keys get no volume push here.
        if (!program.isTs3ProgramKey()) {
            int channelIndex = program.getProgVcMode();
            int channelValue;
            // A personal program uses its own stored volume. Any other program uses the level the
            // device reports.
            if (program.isPersonalProgram()) {
                channelValue = program.getVolumeAt(channelIndex);
            } else {
                channelValue = data.getVolumeLevels()[channelIndex];
            }

            ProgramValidator sessionTimer = fittingListener.getSessionTimer();

            // When the validator accepts the value, its corrected value replaces it. Without a
            // validator the raw value is pushed.
            if (sessionTimer != null) {
                boolean isVolumeValid = sessionTimer.isValid(device, channelValue);
                if (isVolumeValid) {
                    channelValue = sessionTimer.getCorrectedValue(device);
                }
            }
            // The VC mode index is passed as both channel and program, as in notifyDataChanged.
            sendSetValue(device, channelValue, channelIndex, channelIndex);
        }
    }

    private void applyChannelSetting(@NonNull HaDeviceProgram program, HaDevice device, int soundInLevel) {
        LimitChecker limitChecker = fittingListener.getStatusListener();
        // Without a limit checker, no mute event is sent for the session.
        if (limitChecker == null){
            return;
        }

        boolean isMuted;
        // Within the limit, muted means the limit is zero. Above the limit, a personal program
        // counts as muted when its mute is 0, and any other program when the device does not
        // support it at this level. The level argument is the mute value that startSession passes.
        boolean isAboveLimit = !limitChecker.isWithinLimit(device, soundInLevel);
        if (isAboveLimit) {
            if (!program.isPersonalProgram()) {
                isMuted = !device.isProgramSupportedWith(program, soundInLevel);
            } else if (program.getMute() == 0) {
                isMuted = true;
            } else {
                isMuted = false;
            }
        } else {
            isMuted = limitChecker.getLimit(device) == 0;
        }
        // The action receives the negation of isMuted, whereas createDeviceStatusEvent passes its
        // flag unchanged.
        eventSink.publish(new MutedStateChangedAction(device, !isMuted));
    }

    private void sendChannels(HaDeviceProgram program, HaDevice device, int[] settings, boolean bypassCache) {

        // A personal program's stored finetuning wins unless bypassCache is set. In that case the
        // device's current values are sent.
        int[] finetuningValues = program.isPersonalProgram() && !bypassCache
                ? program.getFinetuning()
                : settings;

        eventSink.publish(new FinetuningChangedAction(device, finetuningValues));
    }

    private void sendDeviceStatus(HaDevice device, HaDeviceData ds) {
        // The mixer level is derived from the device and its current data by SoundMixerCalculator.
        SoundMixerCalculator soundMixerCalculator = new SoundMixerCalculator(device, ds);
        int level = soundMixerCalculator.currentLevel();
        eventSink.publish(new SoundMixerChangedAction(device, level));
    }

    //******************* External updates *********************
    private void sendSetValue(HaDevice device, int value, int channel, int program) {
        // VolumeState arguments, in order: ear side, value, channel, program.
        eventBus.pushVolume(new VolumeBroadcaster.VolumeState(device.getSide(), value, channel, program));
    }

    private boolean isRecentlyCached(HaDevice device, HaDeviceData data, HaDeviceProgram program, String deviceId) {
        // Only personal programs can be treated as recently cached.
        if (program != null && program.isPersonalProgram()) {
            long now = System.currentTimeMillis();
            // The right map is checked before the left, each with a 300 ms window, and a hit is
            // recorded through DeviceUtils.markCacheHit. Example: stored 1000, now 1250 is a hit,
            // now 1300 is not.
            Timestamp cacheObject = fittingListener.getRightSettings().get(deviceId);
            long expiredDate = 300L;
            if (cacheObject != null && now < cacheObject.getTimestamp() + expiredDate) {
                DeviceUtils.markCacheHit(device);
                long oldTimestamp = cacheObject.getTimestamp();
                data.toString();
                return true;
            }

            cacheObject = fittingListener.getLeftSettings().get(deviceId);
            if (cacheObject != null && now < cacheObject.getTimestamp() + expiredDate) {
                DeviceUtils.markCacheHit(device);
                long oldTimestamp = cacheObject.getTimestamp();
                data.toString();
                return true;
            }
        }
        return false;
    }

    private boolean isCacheFresh(HaDeviceData data, String deviceId, long now) {
        // An unknown device id is never fresh. The containsKey check keeps the get below from
        // returning null.
        if (!fittingListener.getLeftSettings().containsKey(deviceId)) {
            return false;
        }
        long expiredDate = 300L;
        Timestamp stored = fittingListener.getLeftSettings().get(deviceId);
        // Same 300 ms window as isRecentlyCached. Example: stored 2000, now 2299 is fresh.
        if (now < stored.getTimestamp() + expiredDate) {
            int pendingSKey = data.getProgramKey();
            int pendingVolume = data.getWupsLevel2();
            return true;
        }
        return false;
    }

    // Connect devices

    @Override
    public void notifyDeviceChanged(HaDevice modifiedDevice, HaDevice otherDevice) {
        // Sends the combined mute state first, then tells the ear-side listeners the mute state
        // derived from the device's state flags.
        MutedStateChangedAction statusEvent = createDeviceStatusEvent(modifiedDevice, otherDevice);
        eventSink.publish(statusEvent);
        boolean isMuted = HearingUtils.isMuted(modifiedDevice.getStateFlags());
        notifyEarSideState(modifiedDevice.getSide(), isMuted);
    }

    @Override
    public void notifyProgramListUpdated(List<HaDeviceProgram> programs) {
        // The list is passed to the action as given, without a copy.
        eventSink.publish(new ProgramListChangedAction(programs));
    }
}
