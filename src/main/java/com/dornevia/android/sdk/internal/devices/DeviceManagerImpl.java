/*
 * Holds devices in a map keyed by address, alongside one cached program list and a single
 * connection state, and serves the DeviceManager contract from them. Setters look the device up
 * and mutate the stored object; some copy their argument first and some store it as given. Getters
 * mostly return copies. Program snapshots are built by ListProviderFactory from the store and the
 * current devices, and getCurrentSnapshot feeds the snapshot's programs into the cached list that
 * getProgram, countById and getSnapshots read. Per-device program details such as mute and usage
 * count come from DeviceStore.
 */
package com.dornevia.android.sdk.internal.devices;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Supplier;

import com.dornevia.android.sdk.hearigaids.data.models.DeviceStore;
import com.dornevia.android.sdk.hearigaids.data.models.FirmwareVersion;
import com.dornevia.android.sdk.hearigaids.data.models.HaBrand;
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice;
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceConfig;
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceData;
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram;
import com.dornevia.android.sdk.hearigaids.data.models.HaUserId;
import com.dornevia.android.sdk.hearigaids.data.models.Timestamp;
import com.dornevia.android.sdk.internal.checks.LimitChecker;
import com.dornevia.android.sdk.internal.checks.ProgramValidator;
import com.dornevia.android.sdk.connection2.BinauralConnectionState;
import com.dornevia.android.sdk.connection2.ConnectionState;
import com.dornevia.android.sdk.connection2.Side;
import com.dornevia.android.sdk.prefs.DeviceUtils;
import com.dornevia.android.sdk.prefs.ListProvider;
import com.dornevia.android.sdk.internal.prefs.ListProviderFactory;
import com.dornevia.android.sdk.prefs.ProgramIdMatcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public class DeviceManagerImpl implements DeviceManager {
    /**
     * Cached program list, replaced wholesale by isProgramListChanged, which keeps the caller's
     * list without copying it.
     */
    private List<HaDeviceProgram> programs = new ArrayList<>();
    /**
     * Keyed by address, with an initial capacity of two.
     */
    private final Map<String, HaDevice> devices = new HashMap<>(2);
    private final ProgramValidator programValidator = new ProgramValidator();
    private final LimitChecker limitChecker = new LimitChecker();
    /**
     * Backs getRightSettings.
     */
    private final Map<String, Timestamp> timestamps = new HashMap<>(2);
    /**
     * Backs getLeftSettings.
     */
    private final Map<String, Timestamp> syncTimestamps = new HashMap<>(2);
    private final DeviceStore store;
    /**
     * One state for the whole manager, starting at NOT_CONNECTED; setConnectionState overwrites it
     * whatever address is passed.
     */
    private ConnectionState connectionState;

    public DeviceManagerImpl(DeviceStore store) {
        this.store = store;
        this.connectionState = ConnectionState.NOT_CONNECTED;
    }

    /**
     * Live view of the map's values, so it reflects later puts and removals.
     */
    private Collection<HaDevice> deviceValues() {
        Collection<HaDevice> values = this.devices.values();
        values.isEmpty();
        return values;
    }

    @Override
    public void setDevice(String address, HaDevice device) {
        String message = "setDevice(" + address + ")" + DeviceUtils.describe(device);
        // Stores a copy, so later changes to the caller's object do not reach the map; an existing
        // entry under the same address is replaced.
        this.devices.put(address, new HaDevice(device));
    }

    @Override
    public void setLocked(String address, boolean status) {
        String message = "setLocked(" + address + "," + status + ")";
        // An unknown address is a no-op here. This sets the stored device's enabled flag directly,
        // while setDeviceMuted goes through the store.
        HaDevice device = findDevice(address);
        if (device != null) {
            device.setEnabled(status);
        }
    }

    @Override
    public FirmwareVersion getFirmwareVersion(String address) {
        // Requires a known address: findDevice returns null otherwise and the dereference throws
        // NullPointerException. The same precondition holds for the other methods that use
        // findDevice without a check.
        FirmwareVersion firmwareVersion = findDevice(address).getFirmwareVersion();
        if (firmwareVersion == null) {
            return null;
        }
        // Returns a copy so callers cannot change the stored version.
        return new FirmwareVersion(firmwareVersion);
    }

    @Override
    public Collection<HaDevice> getAllDevices() {
        // Returns the live values view rather than copies, unlike getDevice.
        return deviceValues();
    }

    @Override
    public HaDeviceData getDeviceData(String address) {
        HaDeviceData state = findDevice(address).getState();
        return state == null ? null : new HaDeviceData(state);
    }

    @Override
    public ConnectionState getConnectionState() {
        return this.connectionState;
    }

    @Override
    public Side getDeviceSide(String address) {
        return findDevice(address).getSide();
    }

    @Override
    public BinauralConnectionState getCombinedState() {
        // Derived from the devices themselves, not from the connectionState field.
        return BinauralConnectionState.calculateFrom(this.devices.values());
    }

    @Override
    public boolean hasTvPairedDevice() {
        return CollectionsKt.any(deviceValues(), HaDevice::isTvPaired);
    }

    @Override
    public ProgramValidator getSessionTimer() {
        return this.programValidator;
    }

    @Override
    public List<HaDeviceProgram> getSnapshots() {
        // Each program is deep-copied, so callers can edit the result without touching the cache.
        return CollectionsKt.map(this.programs, HaDeviceProgram::deepCopy);
    }

    @Override
    public Supplier<ListProvider> getSnapshotSupplier() {
        // Memoizes lazily: the first get builds the snapshot, and later gets on the same supplier
        // return it even if the devices have changed. Each call to this method returns a fresh
        // supplier with its own cache.
        return new Supplier<ListProvider>() {
            ListProvider snapshot = null;

            @Override
            public ListProvider get() {
                if (this.snapshot == null) {
                    this.snapshot = DeviceManagerImpl.this.getSnapshot();
                }
                return this.snapshot;
            }
        };
    }

    @Override
    public ListProvider getSnapshot() {
        // Built anew on every call from the store and the current devices.
        return ListProviderFactory.create(this.store, getAllDevices());
    }

    private HaDevice findDevice(String address) {
        return this.devices.get(address);
    }

    @Override
    public void setVolumeLevel(String address, int status) {
        HaDevice device = findDevice(address);
        // Delegates to the store, passing the device found here, or null for an unknown address.
        this.store.setStatus(device, status);
    }

    @Override
    public List<HaDeviceProgram> getSnapshotsFor(String address) {
        List<HaDeviceProgram> devicePrograms = findDevice(address).getPrograms();
        // A device with no program list yields an empty list rather than null.
        return CollectionsKt.map(devicePrograms == null ? CollectionsKt.<HaDeviceProgram>emptyList() : devicePrograms,
                HaDeviceProgram::deepCopy);
    }

    @Override
    public ListProvider getCurrentSnapshot() {
        ListProvider snapshot = getSnapshot();
        // Records the snapshot's programs as the cached list; the changed flag is ignored.
        isProgramListChanged(snapshot.getPrograms());
        return snapshot;
    }

    @Override
    public void setConnectionState(String address, ConnectionState connectionState) {
        // The address argument is not used.
        this.connectionState = connectionState;
    }

    @Override
    public Map<String, Timestamp> getLeftSettings() {
        // Returns the live map, so callers read and write it in place. getRightSettings works the
        // same way.
        return this.syncTimestamps;
    }

    @Override
    public void setFirmwareVersion(String address, @Nullable FirmwareVersion version) {
        // Copies the argument; null clears the stored version.
        FirmwareVersion copy = version == null ? null : new FirmwareVersion(version);
        findDevice(address).setFirmwareVersion(copy);
    }

    @Override
    public void updateDeviceData(String address, HaDeviceData state) {
        // Stores a copy, unlike setDeviceData, which stores the given object.
        HaDeviceData haDeviceData = state == null ? null : new HaDeviceData(state);
        findDevice(address).setState(haDeviceData);
    }

    @Override
    public void setTvPaired(String address, boolean status) {
        findDevice(address).setTvPaired(status);
    }

    @Override
    public void setDeviceReady(String address, boolean ready) {
        // Ready and enabled are set to the same value, so marking a device ready also enables it.
        findDevice(address).setReady(ready);
        findDevice(address).setEnabled(ready);
    }

    @Override
    public int countById(int ppStack) {
        // Counts only personal programs in the cached list whose stack matches. Example: two
        // personal programs on stack 1 and one on stack 2 give countById(1) == 2.
        return CollectionsKt.count(this.programs,
                program -> program.isPersonalProgram() && program.getPpStack() == ppStack);
    }

    @Override
    public void setManufacturerName(String address, String manufacturer) {
        findDevice(address).setManufacturer(manufacturer);
    }

    @Nullable
    public HaDevice getOtherSideDevice(Side side) {
        // Returns the opposite side's device. BOTH throws IllegalStateException, and any other
        // value yields null.
        switch (side) {
            case LEFT:
                return getDeviceBySide(Side.RIGHT);
            case RIGHT:
                return getDeviceBySide(Side.LEFT);
            case BOTH:
                throw new IllegalStateException("Side.BOTH not supported");
            default:
                return null;
        }
    }

    @Override
    public void removeProgramKeyFrom(String address, int stackType) {
        findDevice(address).removeProgram(stackType);
    }

    @Override
    public boolean hasOtherConnected(String address) {
        // True when any ready device has an id other than the given address; if only that device
        // is ready, the result is false.
        return CollectionsKt.any(deviceValues(),
                device -> device.isReady() && !device.getDeviceId().equals(address));
    }

    @Override
    public void setBrand(String address, HaBrand brand) {
        findDevice(address).setBrand(brand);
    }

    @Override
    public Map<String, Timestamp> getRightSettings() {
        return this.timestamps;
    }

    @Override
    public void setUserId(String address, @NonNull HaUserId settings) {
        findDevice(address).setSettings(settings);
    }

    @Override
    public void setPrivateLabelNumber(String address, int privateLabel) {
        findDevice(address).setPrivateLabel(privateLabel);
    }

    @Override
    public void setPrograms(String address, List<HaDeviceProgram> programList) {
        // Stores the list as given, without copying.
        findDevice(address).setPrograms(programList);
    }

    @Override
    public boolean containsDevice(String address) {
        return this.devices.containsKey(address);
    }

    @Override
    public void setPairingInfo(String address, int id, byte[] value) {
        findDevice(address).putRawData(id, value);
    }

    @Override
    public HaDeviceProgram getProgram(int programKey) {
        // Looks the key up in the cached list first.
        HaDeviceProgram program = CollectionsKt.firstOrNull(this.programs, new ProgramIdMatcher(programKey));
        // An unknown key stops here unless it is a directional-focus key, which is built on
        // demand.
        if (program == null && !HaDeviceProgram.isDirectionalFocusKey(programKey)) {
            return null;
        }
        // For a directional-focus key, a program made from the key and adapted to the active
        // device replaces any cached match, provided createForKey returns one.
        if (HaDeviceProgram.isDirectionalFocusKey(programKey)) {
            HaDeviceProgram forKey = HaDeviceProgram.createForKey(programKey);
            if (forKey != null) {
                program = HaDeviceProgram.copyForDevice(forKey, getActiveDevice());
            }
        }
        if (program == null) {
            return null;
        }
        // Per-device values from the store overlay a deep copy. With two devices, the one iterated
        // last sets the usage count, and also the mute for programs passing isMtOrActiveZen.
        HaDeviceProgram deepCopy = HaDeviceProgram.deepCopy(program);
        for (HaDevice device : deviceValues()) {
            HaDeviceProgram deviceProgram = this.store.getProgram2(device, programKey);
            if (deviceProgram != null) {
                if (deviceProgram.isMtOrActiveZen()) {
                    deepCopy.setMute(deviceProgram.getMute());
                }
                deepCopy.setUsageCount(deviceProgram.getUsageCount());
            }
        }
        return deepCopy;
    }

    @Override
    @Nullable
    public HaDevice getDevice(String address) {
        HaDevice other = findDevice(address);
        // Returns a copy, or null for an unknown address.
        return other != null ? new HaDevice(other) : other;
    }

    @Override
    public void setDeviceConfig(String address, HaDeviceConfig config) {
        HaDeviceConfig haDeviceConfig = config == null ? null : new HaDeviceConfig(config);
        findDevice(address).setConfig(haDeviceConfig);
    }

    @Override
    public boolean isProgramListChanged(List<HaDeviceProgram> programs) {
        // Compared with List.equals, so an equal list of new objects leaves the cache unchanged
        // and returns false.
        if (this.programs.equals(programs)) {
            return false;
        }
        this.programs = programs;
        return true;
    }

    @Override
    public void setDeviceMuted(String address, boolean enabled) {
        HaDevice device = findDevice(address);
        this.store.setDeviceEnabled(device, enabled);
    }

    @Override
    public void setDeviceFlag(String address, int id, boolean value) {
        findDevice(address).setFlag(id, value);
    }

    @Override
    public void setDeviceData(String address, HaDeviceData state) {
        // Stores the state object as given; updateDeviceData stores a copy instead.
        findDevice(address).setState(state);
    }

    @Override
    public HaDevice getDeviceBySide(Side side) {
        // BOTH is rejected here with IllegalArgumentException, whereas getOtherSideDevice throws
        // IllegalStateException.
        if (side == Side.BOTH) {
            throw new IllegalArgumentException("Side.BOTH not supported by this method");
        }
        // Returns the first device on that side in map iteration order, or null.
        return CollectionsKt.firstOrNull(deviceValues(), device -> device.getSide() == side);
    }

    @Override
    public LimitChecker getLimitChecker() {
        return this.limitChecker;
    }

    @Override
    public void setSelectedProgram(String address, int programKey) {
        // Mutates the stored state in place and requires the device to have a state;
        // getActiveDevice reads this key.
        findDevice(address).getState().setProgramKey(programKey);
    }

    @Override
    public HaDevice getDeviceForOther(HaDevice device) {
        return getOtherSideDevice(device.getSide());
    }

    @Override
    public HaDevice getActiveDevice() {
        // Stays null when no device passes DeviceUtils.isUsable.
        HaDevice detector = null;
        for (HaDevice device : getAllDevices()) {
            if (!DeviceUtils.isUsable(device)) {
                continue;
            }
            // The first usable device is the default pick.
            if (detector == null) {
                detector = device;
            }
            // A later usable device takes over when its program key passes isAshaOrSpecialKey, or
            // when the store's active program for the current pick needs special treatment;
            // otherwise the pick stays. Example: if the first usable device is on a normal key and
            // the second is on a special key, the second replaces the first.
            if (!HaDeviceProgram.isAshaOrSpecialKey(device.getState().getProgramKey())) {
                HaDeviceProgram activeProgram = this.store.getActiveProgram(detector);
                if (activeProgram == null || !activeProgram.needsSpecialTreatment()) {
                    continue;
                }
            }
            detector = device;
        }
        return detector;
    }

    @Override
    public void setDeviceFinetuning(String address, int[] values) {
        HaDevice device = findDevice(address);
        device.getState();
        // Writes the values into the stored state in place.
        device.getState().setFinetuningValues(values);
    }
}
