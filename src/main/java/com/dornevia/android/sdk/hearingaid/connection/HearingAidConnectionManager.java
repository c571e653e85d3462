/*
 * Emulates the GATT side of one or two hearing aids in memory. Requests enter through dispatch and
 * are replayed on the main looper. Each is answered by building a response event with
 * DeviceRequests, posting it back, and fanning it out to listener sets keyed by characteristic
 * UUID. Per-device data lives in deviceStates and deviceQueues, both keyed by device id, and
 * devices become active only when disconnect registers the entries of pendingDevices. writeAll
 * must supply the BleCallback before that registration runs. Every post goes through postTask, so
 * initialize can cancel any queued work, and a queued task runs only while at least one device
 * state exists.
 */
package com.dornevia.android.sdk.hearingaid.connection;

import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.VisibleForTesting;

import com.dornevia.android.sdk.ble.BleCallback;
import com.dornevia.android.sdk.ble.GattController;
import com.dornevia.android.sdk.ble.GattEvent;
import com.dornevia.android.sdk.ble.GattRequest;
import com.dornevia.android.sdk.ble.ResponseQueue;
import com.dornevia.android.sdk.firmware.FirmwareHeader;
import com.dornevia.android.sdk.hearigaids.data.models.DeviceStore;
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration;
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice;
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceData;
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram;
import com.dornevia.android.sdk.control.DeviceConfigSet;
import com.dornevia.android.sdk.ble.characteristic.ProgramConfigurationCharacteristic;
import com.dornevia.android.sdk.ble.request.DeviceRequests;
import com.dornevia.android.sdk.program.defaults.ProgramFactory;
import com.dornevia.android.sdk.connection2.Side;
import com.dornevia.android.sdk.prefs.DeviceUtils;
import com.dornevia.android.sdk.util.CommonUtilsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

@SuppressWarnings("WeakerAccess")
public class HearingAidConnectionManager implements GattController {

    //Defaults
    private final int[] defaultConfig = new int[]{0, 0, 7, 7, 4};
    /**
     * Fine-tuning values of zero used by suspendDevice and by the restoreState fallback;
     * defaultConfig above is the matching five-entry volume-level array for those same two paths.
     */
    private final int[] neutralOffsets = new int[]{0, 0, 0};
    /**
     * Delay in milliseconds given to postDelayed, so even an immediate response reaches listeners
     * on a later looper pass than the call that produced it.
     */
    private static final int DELAY_SCHEDULED_EVENT = 1;

    /**
     * Devices waiting to be registered by disconnect. onDeviceConnected can add more than one
     * device for the same side.
     */
    private final Collection<HaDevice> pendingDevices = new ArrayList<>();
    /**
     * Kotlin first() throws NoSuchElementException when the set has no brand configuration; it is
     * used only when onDeviceConnected builds a new device.
     */
    private final HaBrandConfiguration brandConfiguration;
    /**
     * Feeds both the software revision read and ProgramFactory when a device is created.
     */
    private final FirmwareHeader firmwareHeader;

    /**
     * Source of program lookups, the active program and the enabled flag; the adjustment and
     * command handlers read and change device settings through it.
     */
    private final DeviceStore deviceStore;

    /**
     * Keeps state for handled devices
     */
    private final Map<String, DeviceState> deviceStates = new HashMap<>(2);

    /**
     * Per-device event queues
     */
    private final Map<String, ResponseQueue<GattEvent>> deviceQueues = new HashMap<>(2);

    /**
     * Used once per newly registered device in disconnect to build that device's change-event
     * queue.
     */
    private final ResponseQueue.ResponseQueueFactory<GattEvent> queueFactory;

    /**
     * All events are handled on the main (UI) Thread
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the DelayedTask wrappers still waiting on mainHandler; each removes itself when run,
     * and initialize cancels whatever is left.
     */
    private final Collection<DelayedTask> pendingTasks = new ArrayList<>();

    /**
     * Filled by subscribe and fired for READ events; keyed only by characteristic UUID, so a
     * listener hears that characteristic from every device.
     */
    private final HashMap<UUID, Set<Function2<? super String, ? super GattEvent, Unit>>> readListeners = new HashMap<>();
    /**
     * Filled by readCharacteristic and fired for WRITE events, including the synthetic write
     * posted by applyProgramSettings.
     */
    private final HashMap<UUID, Set<Function2<? super String, ? super GattEvent, Unit>>> writeListeners = new HashMap<>();
    /**
     * Filled by unsubscribe; CHANGE events reach these listeners only after passing through the
     * device's queue.
     */
    private final HashMap<UUID, Set<Function2<? super String, ? super GattEvent, Unit>>> changeListeners = new HashMap<>();
    /**
     * Looked up for DESCRIPTOR_READ and DESCRIPTOR_WRITE events and searched by
     * writeCharacteristic when removing a listener.
     */
    private final HashMap<UUID, Set<Function2<? super String, ? super GattEvent, Unit>>> descriptorReadListeners = new HashMap<>();
    private final HashMap<UUID, Set<Function2<? super String, ? super GattEvent, Unit>>> descriptorWriteListeners = new HashMap<>();

    /**
     * readDescriptor adds to this set and writeDescriptor removes from it.
     */
    private final Set<Function2<? super String, ? super GattEvent, Unit>> globalListeners = new HashSet<>(); // RSSI

    /**
     * requestConnectionPriority adds to this set, requestMtu removes from it, and clearCache
     * empties it.
     */
    private final Set<Function3<? super String, ? super Integer, ? super Integer, Unit>> volumeChangeListeners = new HashSet<>();
    /**
     * readRemoteRssi adds and readRssi removes; values are BluetoothProfile states,
     * STATE_CONNECTED from notifyMissionMode and STATE_DISCONNECTED from connect.
     */
    private final Set<Function2<? super String, ? super Integer, Unit>> intListeners = new HashSet<>(); // Connection state
    /**
     * getServices adds and getServiceMap removes; these listeners receive the service map built in
     * notifyMissionMode.
     */
    private final Set<Function2<? super String, ? super Map<UUID, ? extends List<UUID>>, Unit>> mapListeners = new HashSet<>();

    /**
     * Set by writeAll; disconnect calls it for each newly registered device, so it must be set
     * before disconnect finds a pending device without a state.
     */
    private BleCallback bleCallback;

    @SuppressWarnings("unchecked")
    public HearingAidConnectionManager(DeviceConfigSet deviceConfigSet, DeviceStore deviceStore,
                                       ResponseQueue.ResponseQueueFactory<GattEvent> queueFactory) {
        Function1<GattEvent, Unit> changeCallback = gattEvent -> {
            notifyChangeListeners(gattEvent);
            return Unit.INSTANCE;
        };
        // Configured devices only wait here; no state or queue exists for them until disconnect
        // registers them.
        pendingDevices.addAll(deviceConfigSet.getDeviceConfigs());
        brandConfiguration = CollectionsKt.first(deviceConfigSet.getBrandConfigurations());
        firmwareHeader = deviceConfigSet.getFirmwareConfiguration();
        this.deviceStore = deviceStore;
        this.queueFactory = queueFactory;
    }

    @SuppressWarnings("UnusedReturnValue")
    public boolean dispatchRequest(GattRequest event) {
        event.toString();
        DeviceState deviceState = deviceStates == null ? null : deviceStates.get(event.getDeviceId());
        if (deviceState == null) {
            return false;
        }
        // HA service reads go to handleHaServiceRead and any other HA service method, WRITE
        // included, goes to handleWrite.
        switch (GattUuid.fromUUID(event.getService())) {
            case HA_SERVICE:
                return event.getMethod() == GattRequest.Operation.READ ? handleHaServiceRead(event) : handleWrite(event);

            case DEVICE_INFORMATION_SERVICE:
                return handleDeviceInfoRead(event);

            // UNKNOWN with the RSSI method is the only route to handleRssiRead; any other method
            // on an unknown service falls through into default and throws.
            case UNKNOWN:
                if (event.getMethod() == GattRequest.Operation.RSSI) {
                    return handleRssiRead(event);
                }
            default:
                throw new UnsupportedCommandException(event);
        }
    }

    //<editor-fold desc="Handle Adjustments">

    private void adjustVolume(Side side, int volumeStep) {
        // Adds volumeStep to the volume level picked by the active program's VC mode, then posts
        // the state. For example, mode 1 and step -1 turn levels [5, 6, 7] into [5, 5, 7]. No
        // bounds check is applied to the result.
        DeviceState deviceState = findState(side);
        if (deviceState == null) {
            return;
        }
        HaDevice device = deviceState.program;
        HaDeviceData deviceData = device.getState();

        HaDeviceProgram activeProgram = deviceStore.getActiveProgram(device);
        if (activeProgram == null) {
            return;
        }
        // The VC mode is used directly as an array index, so it must lie inside the volume-level
        // array or the next line throws ArrayIndexOutOfBoundsException.
        int index = activeProgram.getProgVcMode();
        deviceData.getVolumeLevels()[index] += volumeStep;
        postEvent(DeviceRequests.writeProgramVolume(device.getDeviceId(), 0x30, deviceData));
    }

    public void updateSettings(Side side, int programKey, int[] volumeLevels, boolean isEnabled, int[] finetuning) {
        DeviceState deviceState = findState(side);
        if (deviceState == null) {
            // cannot update the hearing aid(s) without the state
            return;
        }

        // Any array not of length three is replaced by zeros. {4, 5, 6} sets mic 4, sound-in 5 and
        // WUPS 6, while {4, 5} sets all three to 0. A null array throws at the length check.
        if (volumeLevels.length != 3) {
            volumeLevels = new int[3];
        }

        HaDevice haDevice = deviceState.program;
        HaDeviceData haDeviceData = haDevice.getState();
        haDeviceData.setProgramKey(programKey);
        haDeviceData.setMicLevel(volumeLevels[0]);
        haDeviceData.setSoundInLevel(volumeLevels[1]);
        haDeviceData.setWupsLevel(volumeLevels[2]);
        haDeviceData.setFinetuningValues(finetuning);

        // When the store has no program for the key, the state flag and ASHA streaming keep their
        // old values, yet the write below is still posted.
        HaDeviceProgram program = deviceStore.getProgram2(haDevice, programKey);
        if (program != null) {
            haDevice.setStateFlag(program.getProgVcMode(), isEnabled);
            haDeviceData.setAshaStreaming(program.isAshaOrSpecial());
        }

        postEvent(DeviceRequests.writeProgramVolume(haDevice.getDeviceId(), 0xC, haDevice.getState()));
    }

    /**
     * Stores the given value as the device's battery level and posts the whole state; no volume
     * field is touched.
     */
    public void setVolume(Side side, int batterylevel) {
        DeviceState deviceState = findState(side);
        if (deviceState == null) {
            return;
        }
        HaDevice haDevice = deviceState.program;
        HaDeviceData haDeviceData = haDevice.getState();
        haDeviceData.setBatteryLevel(batterylevel);
        postEvent(DeviceRequests.writeProgramVolume(haDevice.getDeviceId(), 0x0, haDeviceData));
    }

    /**
     * Passes the value as a volume step to adjustVolume for each state's side; 2 raises each
     * device's active level by 2.
     */
    public void applyToAll(int batterylevel) {
        for (DeviceState state : deviceStates.values()) {
            adjustVolume(state.program.getSide(), batterylevel);
        }
    }

    public void increaseVolume(Side side) {
        adjustVolume(side, 1);
    }

    public void decreaseVolume(Side side) {
        adjustVolume(side, -1);
    }

    public void suspendDevice(Side side) {
        DeviceState deviceState = findState(side);
        if (deviceState == null) {
            // cannot update the hearing aid(s) without the state
            return;
        }
        HaDevice device = deviceState.program;
        HaDeviceData deviceData = device.getState();

        // A snapshot is taken only when the current key is not ASHA or special, so suspending
        // again from such a key keeps the earlier snapshot for restoreState.
        if (!HaDeviceProgram.isAshaOrSpecialKey(deviceData.getProgramKey())) {
            deviceState.savedSettings = new HaDeviceData(deviceData);
        }

        deviceData.setProgramKey(18);
        deviceData.setAshaStreaming(true);
        deviceData.setVolumeLevels(defaultConfig);
        deviceData.setFinetuningValues(neutralOffsets);
        deviceData.setMute(0);
        postEvent(DeviceRequests.writeProgramVolume(device.getDeviceId(), 0xC, device.getState()));
    }

    /**
     * Restores the snapshot from suspendDevice, or falls back to key 0 with default levels and
     * neutral tuning. The snapshot is then dropped, so suspend from key 3 then restore gives key
     * 3, and a second restore gives key 0.
     */
    public void restoreState(Side side) {
        DeviceState deviceState = findState(side);
        if (deviceState == null) {
            // cannot update the hearing aid(s) without the state
            return;
        }
        HaDevice device = deviceState.program;
        HaDeviceData deviceData = device.getState();
        HaDeviceData savedState = deviceState.savedSettings;
        if (savedState != null) {
            deviceData.setProgramKey(deviceState.savedSettings.getProgramKey());
            deviceData.setVolumeLevels(deviceState.savedSettings.getVolumeLevels());
            deviceData.setFinetuningValues(deviceState.savedSettings.getFinetuningValues());
            deviceData.setMute(deviceState.savedSettings.getMute());
        } else {
            deviceData.setProgramKey(0x0);
            deviceData.setVolumeLevels(defaultConfig);
            deviceData.setFinetuningValues(neutralOffsets);
            deviceData.setMute(0);
        }
        // Streaming is switched off on both paths because the snapshot's own ASHA flag is never
        // copied back.
        deviceData.setAshaStreaming(false);
        deviceState.savedSettings = null;
        postEvent(DeviceRequests.writeProgramVolume(device.getDeviceId(), 0xC, device.getState()));
    }

    /**
     * Reads the program list of whichever state the map yields first, then applies the next key to
     * every device. With keys [0, 2, 5]: active 2 gives 5, active 5 gives 0, and active 0 gives 2.
     * A key not in the list also gives 0, and an empty list changes nothing.
     */
    public void switchProgram() {
        DeviceState firstDeviceState = firstState();
        if (firstDeviceState == null) {
            return;
        }
        HaDeviceProgram activeProgram = deviceStore.getActiveProgram(firstDeviceState.program);
        if (activeProgram == null) {
            return;
        }
        int currentIndex = activeProgram.getProgramKey();
        Iterator<HaDeviceProgram> iterator = firstDeviceState.program.getPrograms().iterator();
        while (iterator.hasNext()) {
            int programKey = iterator.next().getProgramKey();
            // Reaching the last program wraps around to key 0
            if (!iterator.hasNext()) {
                onProgramChange(0);
                return;
            }
            if (programKey == currentIndex) {
                onProgramChange(iterator.next().getProgramKey());
                return;
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="Handle Services">

    @SuppressWarnings("unchecked, MagicNumber")
    private boolean handleWrite(GattRequest event) {
        // Checks run in order: known device, device present and ready to use, non-empty value, and
        // only then the characteristic branch. An empty payload throws instead of returning false.
        GattUuid characteristic = GattUuid.fromUUID(event.getCharacteristic());
        String deviceId = event.getDeviceId();

        DeviceState deviceState = deviceStates.get(deviceId);
        if (deviceState == null) {
            return false;
        }
        HaDevice haDevice = deviceState.program;
        if (haDevice == null || !haDevice.isReadyToUse()) {
            DeviceUtils.trace(haDevice);
            return false;
        }

        byte[] eventData = event.getValue();
        if (eventData == null || eventData.length == 0) {
            throw new IllegalArgumentException("Write events must contain data");
        }

        switch (characteristic) {
            case USERID_CHARACTERISTIC:
                // We currently disregard the user configuration
                return true;

            case PROGRAM_CONFIGURATION_CHARACTERISTIC:
                // The first byte is read unsigned and becomes the read cursor for
                // PROGRAM_CONFIGURATION reads. 0x02 makes the next read return the program at
                // index 2, and 0xFF gives 255, which the next read resets to 0 when the list is
                // shorter.
                deviceState.programIndex = CommonUtilsKt.byteToUnsignedInt(eventData[0]);
                return true;

            case PROGVOL_CHARACTERISTIC:
                return handleCommand(haDevice, event);

            default:
                throw new UnsupportedCommandException(event);
        }
    }

    /**
     * The first byte is the opcode and the rest are its arguments. Lengths are not checked per
     * opcode, so a short array throws ArrayIndexOutOfBoundsException. Argument bytes widen as
     * signed values, so 0x80 arrives as -128.
     */
    private boolean handleCommand(HaDevice haDevice, GattRequest event) {
        byte[] data = event.getValue();
        if (data == null) {
            return false;
        }

        // handleWrite has already rejected empty arrays, so first() cannot fail here.
        switch (ArraysKt.first(data)) {
            case 0x1:
                return selectProgram(haDevice, data[1]);

            case 0x2:
                haDevice.getState().setMicLevel(data[1]);
                haDevice.getState().setSoundInLevel(data[2]);
                // Reads back the program volume so read listeners observe the mic and sound-in
                // levels just set.
                return postEvent(DeviceRequests.readProgramVolume(haDevice, 0x30));

            case 0x3:
                return applyChannelSetting(haDevice, data[1], data[2]);

            case 0x4:
                deviceStore.setDeviceEnabled(haDevice, data[1] != 0);
                return postEvent(DeviceRequests.readProgramVolume(haDevice, 0x40));

            case 0x5:
                haDevice.setStateValues(data[1], data[2], data[3]);
                return postEvent(DeviceRequests.readProgramVolume(haDevice, 0x50));

            case 0x7:
                // The opcode is stripped before parsing; applyProgramBytes sees only the payload.
                return applyProgramBytes(haDevice, Arrays.copyOfRange(data, 1, data.length));

            case 0x8:
                return applyProgram(haDevice, data[1]);

            case 0xA:
                return removeProgram(haDevice, data[1]);

            case 0xC:
                // The whole array, opcode included, is passed, so applyConfigBytes reads from
                // index 1 and needs at least eight bytes.
                return applyConfigBytes(haDevice, data);

            default:
                throw new UnsupportedCommandException(event);
        }
    }

    /**
     * Answers HA service reads from the device's current state. Program configuration reads act as
     * a cursor that returns one program per call.
     */
    private boolean handleHaServiceRead(GattRequest event) {
        String deviceId = event.getDeviceId();

        DeviceState deviceState = deviceStates.get(deviceId);
        if (deviceState == null) {
            return false;
        }
        HaDevice haDevice = deviceState.program;
        switch (GattUuid.fromUUID(event.getCharacteristic())) {
            case HA_CONFIG_CHARACTERISTIC:
                return postEvent(DeviceRequests.readHaConfig(deviceId, haDevice.getConfig()));

            case PROGVOL_CHARACTERISTIC:
                return postEvent(DeviceRequests.readProgramVolumeById(deviceId, deviceState.volumeOffset, haDevice.getState()));

            case PROGRAM_CONFIGURATION_CHARACTERISTIC:
                // Wraps the cursor. With three programs, index 3 resets to 0, so repeated reads
                // return 0, 1, 2, 0. With no programs, get(0) below throws
                // IndexOutOfBoundsException.
                if (haDevice.getPrograms().size() <= deviceState.programIndex) {
                    deviceState.programIndex = 0;
                }
                HaDeviceProgram program = haDevice.getPrograms().get(deviceState.programIndex++);
                return postEvent(DeviceRequests.readProgramConfiguration(deviceId, program));

            case USERID_CHARACTERISTIC:
                return postEvent(DeviceRequests.readUserId(haDevice));

            default:
                throw new UnsupportedCommandException(event);
        }
    }

    /**
     * Each supported device-information characteristic is answered by one event built from the
     * device; the software revision also uses firmwareHeader.
     */
    private boolean handleDeviceInfoRead(GattRequest event) {
        DeviceState deviceState = deviceStates.get(event.getDeviceId());
        if (deviceState == null) {
            return false;
        }
        HaDevice haDevice = deviceState.program;
        switch (GattUuid.fromUUID(event.getCharacteristic())) {
            case SOFTWARE_REVISION_CHARACTERISTIC:
                return postEvent(DeviceRequests.readSoftwareRevision(haDevice, firmwareHeader));

            case MANUFACTURER_NAME_STRING_CHARACTERISTIC:
                return postEvent(DeviceRequests.readManufacturerName(haDevice));

            case MODEL_NUMBER_CHARACTERISTIC:
                return postEvent(DeviceRequests.readModelNumber(haDevice));

            case PNPID_CHARACTERISTIC:
                return postEvent(DeviceRequests.readPnpId(haDevice));

            default:
                throw new UnsupportedCommandException(event);
        }
    }

    /**
     * Only reachable through the UNKNOWN-service RSSI branch of dispatchRequest; the posted event
     * reaches the global listeners.
     */
    private boolean handleRssiRead(GattRequest event) {
        String deviceId = event.getDeviceId();
        DeviceState deviceState = deviceStates.get(deviceId);
        if (deviceState == null) {
            return false;
        }
        HaDevice haDevice = deviceState.program;

        return postEvent(DeviceRequests.readRssi(haDevice));
    }
    //</editor-fold>

    //<editor-fold desc="Post Handlers">
    private class ReadRequestTask implements Runnable {

        GattRequest request;

        @SuppressWarnings("UnnecessaryThis")
        public ReadRequestTask(GattRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            // Runs on the main looper. Responses produced here are posted as further delayed
            // tasks, so the removeMatching call below runs before any of them is queued. An
            // exception from dispatchRequest skips that call.
            dispatchRequest(request); // Kicks-off the response generation

            ResponseQueue<GattEvent> queue = deviceQueues.get(request.getDeviceId());
            if (request.getFilter() != null && queue != null) {
                queue.removeMatching(request.getFilter());
            }
        }
    }

    @SuppressWarnings({"WeakerAccess", "unchecked"})
    private class EventDispatcher implements Runnable {
        GattEvent event;

        @SuppressWarnings("UnnecessaryThis")
        public EventDispatcher(GattEvent event) {
            this.event = event;
        }

        @Override
        public void run() {
            // Routes each event to the listener set for its method; RSSI events go to the global
            // listeners, whatever their characteristic.
            switch (event.getMethod()) {
                case READ:
                    notifyReadListeners(event);
                    break;
                case WRITE:
                    notifyWriteListeners(event);
                    break;
                case CHANGE: {
                    // Change events are not delivered directly. They go into the device's queue,
                    // whose forEachEvent callback (set in disconnect) notifies the change
                    // listeners. Events for a device without a queue are dropped.
                    ResponseQueue<GattEvent> queue = deviceQueues.get(event.getDeviceId());
                    if (queue != null) {
                        queue.enqueue(event);
                    }
                    break;
                }
                case DESCRIPTOR_READ:
                    notifyDescriptorReadListeners(event);
                    break;
                case DESCRIPTOR_WRITE:
                    notifyDescriptorWriteListeners(event);
                    break;
                case RSSI:
                    notifyGlobalListeners(event);
                    break;
                default:
                    //ignore
            }
        }
    }

    class DelayedTask implements Runnable {
        Runnable task;

        @SuppressWarnings("WeakerAccess")
        DelayedTask(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            pendingTasks.remove(this);
            // Work queued before the last device state was removed is dropped instead of run.
            if (!deviceStates.isEmpty()) {
                task.run();
            }
        }
    }

    @SuppressWarnings("UnusedReturnValue")
    private boolean postEvent(GattEvent event) {
        // Always reports true, so every handler that returns postEvent(...) reports success once
        // the event is queued.
        return postTask(new EventDispatcher(event));
    }

    @SuppressWarnings("UnusedReturnValue")
    private boolean postTask(Runnable task) {
        DelayedTask delayedTask = new DelayedTask(task);
        pendingTasks.add(delayedTask);
        // Handler runs tasks with equal delays in posting order, so events posted back to back
        // reach listeners in that order.
        mainHandler.postDelayed(delayedTask, DELAY_SCHEDULED_EVENT);
        return true;
    }
    //</editor-fold>

    //<editor-fold desc="Manipulated Services">
    private boolean applyConfigBytes(HaDevice deviceInfo, byte[] data) {
        // Payload layout is [opcode, sound-in, mic, WUPS, mute, tune0, tune1, tune2], with
        // sound-in before mic, the reverse of opcode 0x2. For example, {0x0C, 4, 5, 6, 0, 1, -1,
        // 0} gives sound-in 4, mic 5, WUPS 6, mute 0 and fine-tuning [1, -1, 0].
        deviceInfo.getState().setSoundInLevel(data[1]);
        deviceInfo.getState().setMicLevel(data[2]);
        deviceInfo.getState().setWupsLevel(data[3]);
        deviceInfo.getState().setMute(data[4]);

        int[] fineTuning = {data[5], data[6], data[7]};
        deviceInfo.getState().setFinetuningValues(fineTuning);

        postEvent(DeviceRequests.writeProgramVolume(deviceInfo.getDeviceId(), 0xC, deviceInfo.getState()));

        return true;
    }

    /**
     * Returns true whenever the program exists, even if applyProgramSettings changed nothing;
     * selectProgram instead passes that result on.
     */
    private boolean applyProgram(HaDevice deviceInfo, int programKey) {
        HaDeviceProgram currentProgram = deviceStore.getProgram2(deviceInfo, programKey);
        if (currentProgram != null) {
            applyProgramSettings(deviceInfo, currentProgram);
            return true;
        }
        return false;
    }

    private boolean selectProgram(HaDevice deviceInfo, int programKey) {
        HaDeviceProgram currentProgram = deviceStore.getProgram2(deviceInfo, programKey);
        if (currentProgram == null) {
            return false;
        }
        return applyProgramSettings(deviceInfo, currentProgram);
    }

    /**
     * Removes only the first program with the key. If it was current, the state falls back to key
     * 0 before the state write is posted. Returns false when no program matches, and the list from
     * getPrograms must accept removal.
     */
    private boolean removeProgram(HaDevice deviceInfo, int programKey) {
        boolean programRemoved = false;
        for (int i = 0; i < deviceInfo.getPrograms().size(); i++) {
            if (deviceInfo.getPrograms().get(i).getProgramKey() == programKey) {
                deviceInfo.getPrograms().remove(i);
                // Select a valid program
                if (deviceInfo.getState().getProgramKey() == programKey) {
                    deviceInfo.getState().setProgramKey(0);
                }
                GattEvent getProgramVolumeEvent = DeviceRequests.writeProgramVolume(deviceInfo.getDeviceId(), 0xA0, deviceInfo.getState());
                postEvent(getProgramVolumeEvent);
                programRemoved = true;
                break;
            }
        }
        return programRemoved;
    }

    /**
     * Sets one channel's level. When the current program needs special treatment, the device is
     * also marked disabled in the store. A read-back is always posted and true returned.
     */
    private boolean applyChannelSetting(HaDevice deviceInfo, int channelIndex, int volume) {
        deviceInfo.getState().setVolumeLevel(channelIndex, volume);
        HaDeviceProgram activeProgram = deviceStore.getProgram2(deviceInfo, deviceInfo.getState().getProgramKey());
        if (activeProgram != null && activeProgram.needsSpecialTreatment()) {
            deviceStore.setDeviceEnabled(deviceInfo, false);
        }
        GattEvent getProgramVolumeEvent = DeviceRequests.readProgramVolume(deviceInfo, 0x30);
        postEvent(getProgramVolumeEvent);
        return true;
    }

    /**
     * Parses the payload against the device's program list and returns false when no program
     * results. Otherwise the current key and fine-tuning are taken from the parsed program; this
     * path posts no response event.
     */
    private boolean applyProgramBytes(HaDevice deviceInfo, byte[] bytes) {
        ProgramConfigurationCharacteristic programParser = new ProgramConfigurationCharacteristic(bytes, deviceInfo.getPrograms());
        HaDeviceProgram program = programParser.getProgram();
        if (program == null) {
            return false;
        }

        int programId = program.getProgramKey();
        deviceInfo.getState().setProgramKey(programId);
        deviceInfo.getState().setFinetuningValues(program.getFinetuning());

        program = HaDeviceProgram.deepCopy(
                program,
                program.getProgramKey(),
                program.getBasedOnProgramKey(),
                programId,
                program.getProgramTemplate()
        );
        program.setIcon(programId);
        return true;
    }

    /**
     * Acts only when the key differs; re-selecting the current program returns false and posts
     * nothing. Otherwise mic, sound-in and WUPS reset to the config's neutral values, mute clears,
     * and only the level at the program's VC mode resets, so VC mode 1 sets level[1] to
     * neutralVolumes[1]. Fine-tuning is zeroed, then a synthetic PROGVOL write and the state write
     * are posted in that order.
     */
    private boolean applyProgramSettings(HaDevice deviceInfo, HaDeviceProgram program) {
        if (deviceInfo.getState().getProgramKey() != program.getProgramKey()) {
            deviceInfo.getState().setProgramKey(program.getProgramKey());
            deviceInfo.getState().setMicLevel(deviceInfo.getConfig().getNeutralVolume2());
            deviceInfo.getState().setSoundInLevel(deviceInfo.getConfig().getNeutralVolume3());
            deviceInfo.getState().setWupsLevel(deviceInfo.getConfig().getNeutralVolume4());
            deviceInfo.getState().setMute(0);
            deviceInfo.getState().setVolumeLevel(program.getProgVcMode(), deviceInfo.getConfig().getNeutralVolumes()[program.getProgVcMode()]);
            deviceInfo.getState().setFinetuningValues(new int[]{0, 0, 0});
            postEvent(new ProgramVolumeWriteEvent(deviceInfo.getDeviceId()));
            postEvent(DeviceRequests.writeProgramVolume(deviceInfo.getDeviceId(), 0x10, deviceInfo.getState()));
            return true;
        }
        return false;
    }
    //</editor-fold>

    //<editor-fold desc="State Management">
    private void notifyReadListeners(GattEvent event) {
        // Only listeners registered for the event's characteristic are called; with no entry
        // nothing happens. The set is iterated directly, so a listener must not add to or remove
        // from it during the call.
        UUID uuid = event.getCharacteristic();
        if (readListeners.containsKey(uuid)) {
            Set<Function2<? super String, ? super GattEvent, Unit>> set = readListeners.get(uuid);
            if (set != null) {
                CollectionsKt.forEach(set, listener -> listener.invoke(event.getDeviceId(), event));
            }
        }
    }

    private void notifyWriteListeners(GattEvent event) {
        UUID uuid = event.getCharacteristic();
        if (writeListeners.containsKey(uuid)) {
            Set<Function2<? super String, ? super GattEvent, Unit>> set = writeListeners.get(uuid);
            if (set != null) {
                CollectionsKt.forEach(set, listener -> listener.invoke(event.getDeviceId(), event));
            }
        }
    }

    /**
     * Invoked from each device queue's forEachEvent callback set in disconnect, not straight from
     * EventDispatcher.
     */
    private void notifyChangeListeners(GattEvent event) {
        UUID uuid = event.getCharacteristic();
        if (changeListeners.containsKey(uuid)) {
            Set<Function2<? super String, ? super GattEvent, Unit>> set = changeListeners.get(uuid);
            if (set != null) {
                CollectionsKt.forEach(set, listener -> listener.invoke(event.getDeviceId(), event));
            }
        }
    }

    private void notifyDescriptorWriteListeners(GattEvent event) {
        UUID uuid = event.getCharacteristic();
        if (descriptorWriteListeners.containsKey(uuid)) {
            Set<Function2<? super String, ? super GattEvent, Unit>> set = descriptorWriteListeners.get(uuid);
            if (set != null) {
                CollectionsKt.forEach(set, listener -> listener.invoke(event.getDeviceId(), event));
            }
        }
    }

    private void notifyDescriptorReadListeners(GattEvent event) {
        UUID uuid = event.getCharacteristic();
        if (descriptorReadListeners.containsKey(uuid)) {
            Set<Function2<? super String, ? super GattEvent, Unit>> set = descriptorReadListeners.get(uuid);
            if (set != null) {
                CollectionsKt.forEach(set, listener -> listener.invoke(event.getDeviceId(), event));
            }
        }
    }

    private void notifyGlobalListeners(GattEvent event) {
        // Called for RSSI events only; every global listener receives every device's RSSI event.
        CollectionsKt.forEach(globalListeners, listener -> listener.invoke(event.getDeviceId(), event));
    }

    private void notifyIntListeners(String deviceId, int value) {
        CollectionsKt.forEach(intListeners, listener -> listener.invoke(deviceId, value));
    }

    private void notifyMapListeners(String deviceId, Map<UUID, List<UUID>> uuidListMap) {
        CollectionsKt.forEach(mapListeners, listener -> listener.invoke(deviceId, uuidListMap));
    }

    /**
     * Returns the first state whose device has the side, or null. HashMap order is unspecified, so
     * if two states share a side, which one is returned is not defined.
     */
    private DeviceState findState(Side side) {
        Map.Entry<String, DeviceState> deviceStateEntry = CollectionsKt.firstOrNull(
                deviceStates.entrySet(),
                entry -> entry.getValue().program.getSide() == side
        );
        return deviceStateEntry != null ? deviceStateEntry.getValue() : null;
    }

    /**
     * "First" is whichever value HashMap iteration yields; switchProgram uses it as the reference
     * program list.
     */
    private DeviceState firstState() {
        Iterator<DeviceState> iterator = deviceStates.values().iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean dispatch(GattRequest request) {
        // Work is deferred to the main looper, so the caller always gets true and a false result
        // from dispatchRequest is not reported back.
        postTask(new ReadRequestTask(request));
        return true;
    }

    @Override
    public void initialize() {
        DeviceUtils.trace(pendingDevices);

        // Copy to prevent concurrent modification

        String deviceId;

        // Cancelling both the handler callback and the list entry keeps pendingTasks in step with
        // what is still queued on mainHandler.
        for (Runnable task : new ArrayList<>(pendingTasks)) {
            mainHandler.removeCallbacks(task);
            pendingTasks.remove(task);
        }

        // Each connect call removes the state being visited and reports it disconnected, so
        // deviceStates ends empty. pendingDevices is untouched, so a later disconnect registers
        // every pending device again.
        for (DeviceState state : new ArrayList<>(deviceStates.values())) {
            deviceId = state.program.getDeviceId();
            connect(deviceId);
        }
    }

    /**
     * Registers each pending device whose id has no state yet: it creates the state and a queue
     * that feeds change listeners, tells bleCallback, then announces the device through
     * notifyMissionMode. Ids already present are skipped, so a repeated call adds nothing for
     * them, and of two pending devices with one id only the first is registered.
     */
    @Override
    public void disconnect() {
        DeviceUtils.trace(pendingDevices);

        for (HaDevice deviceInfo : pendingDevices) {
            boolean newConnection = !deviceStates.containsKey(deviceInfo.getDeviceId());
            if (newConnection) {
                deviceStates.put(deviceInfo.getDeviceId(), new DeviceState(deviceInfo));
                ResponseQueue<GattEvent> queue = queueFactory.create();
                queue.forEachEvent((Function1<GattEvent, Unit>) gattEvent -> {
                    notifyChangeListeners(gattEvent);
                    return null;
                });
                deviceQueues.put(deviceInfo.getDeviceId(), queue);
                bleCallback.onDeviceConnected(deviceInfo.getDeviceId());
                notifyMissionMode(deviceInfo.getDeviceId());
            }
        }
    }

    /**
     * Adds the listener to the read set for the characteristic; being a set, adding the same
     * listener twice keeps one entry.
     */
    @Override
    public void subscribe(String deviceId, UUID characteristicId,
                          Function2<? super String, ? super GattEvent, Unit> listener
    ) {
        if (!readListeners.containsKey(characteristicId)) {
            readListeners.put(characteristicId, new HashSet<>());
        }
        Set<Function2<? super String, ? super GattEvent, Unit>> set = readListeners.get(characteristicId);
        if (set != null) {
            set.add(listener);
        }
    }

    /**
     * Adds the listener to the change set for the characteristic, so it hears CHANGE events once
     * they leave a device queue.
     */
    @Override
    public void unsubscribe(String deviceId, UUID characteristicId,
                            Function2<? super String, ? super GattEvent, Unit> listener
    ) {
        if (!changeListeners.containsKey(characteristicId)) {
            changeListeners.put(characteristicId, new HashSet<>());
        }
        Set<Function2<? super String, ? super GattEvent, Unit>> set = changeListeners.get(characteristicId);
        if (set != null) {
            set.add(listener);
        }
    }

    /**
     * Removes the listener from the set matching the event type, doing nothing when no set exists;
     * any type outside the five listed throws IllegalStateException.
     */
    @Override
    public void writeCharacteristic(String deviceId, UUID characteristicId,
                                             Function2<? super String, ? super GattEvent, Unit> listener,
                                             GattEvent.EventType type
    ) {
        Set<Function2<? super String, ? super GattEvent, Unit>> set;
        switch (type) {
            case READ:
                set = readListeners.get(characteristicId);
                break;
            case WRITE:
                set = writeListeners.get(characteristicId);
                break;
            case CHANGE:
                set = changeListeners.get(characteristicId);
                break;
            case DESCRIPTOR_READ:
                set = descriptorReadListeners.get(characteristicId);
                break;
            case DESCRIPTOR_WRITE:
                set = descriptorWriteListeners.get(characteristicId);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + type);
        }
        if (set != null) {
            set.remove(listener);
        }
    }

    @Override
    public void connect(String deviceId) {
        // Drops the device state and reports STATE_DISCONNECTED to connection-state listeners. The
        // queue is cleared only if one is still registered for the id.
        deviceStates.remove(deviceId);
        notifyIntListeners(deviceId, BluetoothProfile.STATE_DISCONNECTED);

        // Remove the current state
        deviceStates.remove(deviceId);
        // The queue stays in deviceQueues after being cleared; a later disconnect replaces it with
        // a new one for the same id.
        ResponseQueue<GattEvent> queue = deviceQueues.get(deviceId);
        if (queue != null) {
            queue.clear();
        }
    }

    @Override
    public void refreshCache(String deviceId) {
        clearCache(deviceId);
        ResponseQueue<GattEvent> queue = deviceQueues.get(deviceId);
        if (queue == null) {
            return;
        }
        queue.clear();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readCharacteristic(String deviceId, UUID characteristicId,
                                   Function2<? super String, ? super GattEvent, Unit> listener
    ) {
        if (!writeListeners.containsKey(characteristicId)) {
            writeListeners.put(characteristicId, new HashSet<>());
        }
        Set<Function2<? super String, ? super GattEvent, Unit>> set = writeListeners.get(characteristicId);
        if (set != null) {
            set.add(listener);
        }
    }

    @Override
    public void readRssi(String deviceId, Function2<? super String, ? super Integer, Unit> listener) {
        intListeners.remove(listener);
    }

    @Override
    public void readRemoteRssi(String deviceId, Function2<? super String, ? super Integer, Unit> listener) {
        intListeners.add(listener);
    }

    @SuppressWarnings("RedundantThrows")
    @Override
    public void writeDescriptor(String deviceId,
                                Function2<? super String, ? super GattEvent, Unit> listener
    ) {
        globalListeners.remove(listener);
    }

    @SuppressWarnings("RedundantThrows")
    @Override
    public void readDescriptor(String deviceId,
                               Function2<? super String, ? super GattEvent, Unit> listener
    ) {
        globalListeners.add(listener);
    }

    @Override
    public void requestMtu(String deviceId, Function3<? super String, ? super Integer, ? super Integer, Unit> listener) {
        volumeChangeListeners.remove(listener);
    }

    @Override
    public void requestConnectionPriority(String deviceId, Function3<? super String, ? super Integer, ? super Integer, Unit> listener) {
        volumeChangeListeners.add(listener);
    }

    @SuppressWarnings("Unused")
    @Override
    public void setPriority(String deviceId, int priority) {

    }

    @Override
    public boolean handle(GattRequest request) {
        return true;
    }

    @Override
    public void getServiceMap(String deviceId, Function2<? super String, ? super Map<UUID, ? extends List<UUID>>, Unit> listener) {
        mapListeners.remove(listener);
    }

    @Override
    public void getServices(String deviceId, Function2<? super String, ? super Map<UUID, ? extends List<UUID>>, Unit> listener) {
        mapListeners.add(listener);
    }

    @SuppressWarnings("UnusedReturnValue")
    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public void clearCache(String deviceId) { // It's an all-purpose clear atm
        readListeners.clear();
        writeListeners.clear();
        changeListeners.clear();
        descriptorWriteListeners.clear();
        descriptorReadListeners.clear();
        volumeChangeListeners.clear();
        globalListeners.clear();
        mapListeners.clear();
        intListeners.clear();
    }

    @Override
    public void close() {
        clearCache((String) null);
        deviceQueues.clear();
    }

    @Override
    public void discoverServices(String deviceId) {

    }

    @Override
    public int writeAll(List<? extends BleCallback> callbacks) {
        bleCallback = CollectionsKt.first(callbacks);
        return 0;
    }

    @VisibleForTesting
    public void onProgramChange(int programKey) {
        for (DeviceState state : deviceStates.values()) {
            selectProgram(state.program, programKey);
        }
    }
    //</editor-fold>

    private static class ProgramVolumeWriteEvent extends GattEvent {
        /**
         * Builds a fixed WRITE event on the HA service's program-volume characteristic with the
         * two-byte value {0x01, 0x01}; it reaches write listeners registered for that
         * characteristic.
         */
        public ProgramVolumeWriteEvent(String deviceId) {
            super(deviceId, GattEvent.EventType.WRITE, GattUuid.HA_SERVICE.getUuid(),
                    GattUuid.PROGVOL_CHARACTERISTIC.getUuid(), null, 0, new byte[]{0x01, 0x01});
        }
    }

    private class DeviceState {
        /**
         * Holds the device as the field named program; volumeOffset feeds PROGVOL reads,
         * programIndex is the program-configuration read cursor, and savedSettings is the
         * suspendDevice snapshot.
         */
        HaDevice program;
        int volumeOffset = 0;
        int programIndex = 0;
        HaDeviceData savedSettings = null;

        public DeviceState(HaDevice program) {
            // The state works on its own HaDevice instance built from the pending one, not on the
            // pending object itself.
            this.program = new HaDevice(program);
        }
    }

    @SuppressWarnings("SameParameterValue")
    static class UnsupportedCommandException extends UnsupportedOperationException {
        UnsupportedCommandException(GattRequest event) {
            super("Implementation missing for " + event);
        }
    }

    /**
     * With no state for the side, a device is built from the brand and firmware configuration and
     * queued as pending. The first pending device of that side is announced, which may be an
     * earlier one, and nothing is registered until disconnect. With a state, connect drops it and
     * one pending device of that side is removed.
     */
    public void onDeviceConnected(Side side) {
        DeviceState deviceState = findState(side);
        if (deviceState == null) {
            HaDevice haDevice = ProgramFactory.createProgram(side, brandConfiguration, firmwareHeader);
            pendingDevices.add(haDevice);
            for (HaDevice device : pendingDevices) {
                if (device.getSide() == side) {
                    notifyMissionMode(device.getDeviceId());
                    break;
                }
            }
        } else {
            String id = deviceState.program.getDeviceId();
            connect(id);

            // Remove program from pending device list
            for (HaDevice device : pendingDevices) {
                if (device.getSide() == side) {
                    // Breaking right after the remove keeps the for-each iterator from advancing
                    // over the changed list, which would throw ConcurrentModificationException.
                    pendingDevices.remove(device);
                    break;
                }
            }
        }
    }

    /**
     * Runs synchronously, not posted. Connection-state listeners hear STATE_CONNECTED before map
     * listeners receive one entry mapping the HA service to MISSION_MODE_CHARACTERISTICS.
     */
    public void notifyMissionMode(String deviceId) {
        notifyIntListeners(deviceId, BluetoothProfile.STATE_CONNECTED);

        Map<UUID, List<UUID>> uuidListMap = new HashMap<>();

        uuidListMap.put(GattUuid.HA_SERVICE.getUuid(), GattUuid.MISSION_MODE_CHARACTERISTICS);
        notifyMapListeners(deviceId, uuidListMap);
    }
}
