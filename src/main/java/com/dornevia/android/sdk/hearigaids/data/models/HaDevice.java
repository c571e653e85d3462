/*
 * Models one hearing aid as a mutable holder of identity, configuration, live state and a program
 * list, and implements Parcelable so it can pass between Android components. The copy constructor
 * deep-copies the nested config, firmware, state and programs. isComplete and isReadyToUse report
 * whether every required part is present. Mute bits in the state are set and cleared through
 * setStateFlag and setFlag. The support checks map device modes 2, 3 and 4 to the music, mic and
 * Bluetooth mute tests in HearingUtils. The helpers for mute bits, volume levels and fine-tuning
 * dereference state directly, so setState must come first.
 */
package com.dornevia.android.sdk.hearigaids.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SparseArrayCompat;

import com.dornevia.android.sdk.connection2.FittingMode;
import com.dornevia.android.sdk.connection2.Side;
import com.dornevia.android.sdk.connection2.TemplateProgramType;
import com.dornevia.android.sdk.prefs.ProgramIdMatcher;
import com.dornevia.android.sdk.volume.HearingUtils;
import com.dornevia.android.sdk.volume.ProgramChecks;

import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

public class HaDevice implements Parcelable {

    private String deviceId;
    private HaBrand brand;
    private String manufacturer;
    private int privateLabel;
    private int modelCode;
    private Side side;
    private FittingMode fittingMode;
    private List<HaDeviceProgram> programs;
    private FirmwareVersion firmwareVersion;
    private HaDeviceConfig config;
    private HaDeviceData state;
    private boolean enabled = false;
    private boolean ready = false;
    private boolean tvPaired = false;
    private int productionModel;

    /**
     * Byte arrays keyed by int, read and written through getRawData and putRawData. The copy
     * constructor shares this same map rather than copying it, and the parcel does not carry it.
     */
    private SparseArrayCompat<byte[]> rawData = new SparseArrayCompat<>();
    /**
     * Not part of equals, hashCode or the parcel. The copy constructor passes on the same HaUserId
     * reference.
     */
    private HaUserId settings = new HaUserId(false, "00000000000000000000000000000000");

    /**
     * Twelve keys, 0 through 9 and then 11 and 12, with 10 not among them.
     */
    public static final int[] PROGRAM_KEYS = new int[]{
            0,
            1,
            2,
            3,
            4,
            5,
            6,
            7,
            8,
            9,
            11,
            12,
    };

    public HaDevice(String deviceId) {
        this.deviceId = deviceId;
    }


    /**
     * Config, firmwareVersion, state and programs are copied when present, so edits to them on the
     * copy leave old unchanged. Brand, the raw-data map and settings are the same objects in both
     * devices.
     */
    public HaDevice(HaDevice old) {
        this.deviceId = old.getDeviceId();
        this.side = old.getSide();
        if (old.getConfig() != null)
            this.config = new HaDeviceConfig(old.getConfig());
        this.fittingMode = old.getFittingMode();
        this.manufacturer = old.getManufacturer();
        this.brand = old.getBrand();
        this.privateLabel = old.getPrivateLabel();
        this.modelCode = old.getModelCode();
        if (old.getFirmwareVersion() != null)
            this.firmwareVersion = new FirmwareVersion(old.getFirmwareVersion());
        if (old.getState() != null)
            this.state = new HaDeviceData(old.getState());
        this.programs = copyPrograms(old.getPrograms());
        this.enabled = old.isEnabled();
        this.rawData = old.getRawDataMap();
        this.settings = old.settings;
        this.ready = old.isReady();
        this.tvPaired = old.isTvPaired();
        this.productionModel = old.getProductionModel();
    }

    /**
     * Only codes 0, 1 and 28 have names. Any other code, for example 5, yields "unknown".
     */
    public static String modelNameOf(int code) {
        switch (code) {
            case 0:
                return "falcon";
            case 1:
                return "hawk";
            case 28:
                return "bolt";
            default:
                return "unknown";
        }
    }

    private String modelName() {
        return modelNameOf(modelCode);
    }

    public static List<HaDeviceProgram> copyPrograms(List<HaDeviceProgram> old) {
        // A null list stays null. Otherwise this returns a new list holding deepCopy() of each
        // program, in the original order.
        return old == null ? null : kotlin.collections.CollectionsKt.map(old, HaDeviceProgram::deepCopy);
    }

    public Side getSide() {
        return side;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing only one side
     * shifts every later field. rawData and settings are not in the parcel, so they start as a new
     * empty map and the default HaUserId.
     */
    protected HaDevice(Parcel in) {
        this.deviceId = in.readString();
        int tmpSide = in.readInt();
        // -1 marks a null side, and any other value is an ordinal. The order of Side's constants
        // must therefore be the same for writer and reader.
        this.side = tmpSide == -1 ? null : Side.values()[tmpSide];
        this.config = in.readParcelable(HaDeviceConfig.class.getClassLoader());
        int tmpFittingMode = in.readInt();
        this.fittingMode = tmpFittingMode == -1 ? null : FittingMode.values()[tmpFittingMode];
        this.manufacturer = in.readString();
        this.brand = in.readParcelable(HaBrand.class.getClassLoader());
        this.privateLabel = in.readInt();
        this.modelCode = in.readInt();
        this.firmwareVersion = in.readParcelable(FirmwareVersion.class.getClassLoader());
        this.state = in.readParcelable(HaDeviceData.class.getClassLoader());
        this.programs = in.readArrayList(HaDeviceProgram.class.getClassLoader());
        this.enabled = in.readByte() != 0;
        this.ready = in.readByte() != 0;
        this.tvPaired = in.readByte() != 0;
        this.productionModel = in.readInt();
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Requires both isComplete and the enabled flag. A device with every part present but not
     * enabled is not ready to use.
     */
    public boolean isReadyToUse() {
        return isComplete() && isEnabled();
    }

    public void setSide(Side side) {
        this.side = side;
    }

    public HaDeviceConfig getConfig() {
        return config;
    }

    public void setConfig(HaDeviceConfig config) {
        this.config = config;
    }

    public FittingMode getFittingMode() {
        return fittingMode;
    }

    public void setFittingMode(FittingMode fittingMode) {
        this.fittingMode = fittingMode;
    }

    public void setState(HaDeviceData state) {
        this.state = state;
    }

    public HaDeviceData getState() {
        return state;
    }

    public HaDeviceData getData() {
        return state;
    }

    public List<HaDeviceProgram> getPrograms() {
        return programs;
    }

    public void setPrograms(List<HaDeviceProgram> programs) {
        this.programs = programs;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * An empty program list counts as incomplete, the same as a null one. Enabled and ready play
     * no part here.
     */
    public boolean isComplete() {
        return deviceId != null
                && side != null
                && config != null
                && fittingMode != null
                && state != null
                && programs != null
                && !programs.isEmpty();
    }

    public boolean isTvPaired() {
        return tvPaired;
    }

    public int getModelCode() {
        return modelCode;
    }

    public void setModelCode(int modelCode) {
        this.modelCode = modelCode;
    }

    public int getStateFlags() {
        // Returns the raw mute bit set from state, so state must not be null.
        return getState().getMute();
    }

    public SparseArrayCompat<byte[]> getRawDataMap() {
        return rawData;
    }

    @Override
    public String toString() {
        return describe(false);
    }

    /**
     * Compares thirteen fields. enabled, ready, rawData and settings are ignored, so two devices
     * that differ only in those are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HaDevice device = (HaDevice) o;

        if (privateLabel != device.privateLabel) return false;
        if (modelCode != device.modelCode) return false;
        if (!Objects.equals(deviceId, device.deviceId))
            return false;
        if (side != device.side) return false;
        if (!Objects.equals(config, device.config))
            return false;
        if (fittingMode != device.fittingMode) return false;
        if (!Objects.equals(manufacturer, device.manufacturer))
            return false;
        if (!Objects.equals(brand, device.brand))
            return false;
        if (!Objects.equals(firmwareVersion, device.firmwareVersion))
            return false;
        if (!Objects.equals(state, device.state))
            return false;
        if (!Objects.equals(programs, device.programs))
            return false;
        if (tvPaired != device.isTvPaired()) return false;
        return productionModel == device.productionModel;
    }

    /**
     * Mixes the same thirteen fields that equals compares, multiplying by 31 at each step, so
     * equal devices hash alike. A null field contributes 0.
     */
    @Override
    public int hashCode() {
        int result = deviceId != null ? deviceId.hashCode() : 0;
        result = 31 * result + (side != null ? side.hashCode() : 0);
        result = 31 * result + (config != null ? config.hashCode() : 0);
        result = 31 * result + (fittingMode != null ? fittingMode.hashCode() : 0);
        result = 31 * result + (manufacturer != null ? manufacturer.hashCode() : 0);
        result = 31 * result + (brand != null ? brand.hashCode() : 0);
        result = 31 * result + privateLabel;
        result = 31 * result + modelCode;
        result = 31 * result + (firmwareVersion != null ? firmwareVersion.hashCode() : 0);
        result = 31 * result + (state != null ? state.hashCode() : 0);
        result = 31 * result + (programs != null ? programs.hashCode() : 0);
        result = 31 * result + (tvPaired ? 1 : 0);
        result = 31 * result + productionModel;
        return result;
    }

    /**
     * When newLine is true, this also appends the config, the state if set, and the program count
     * rather than the programs themselves; toString passes false. The model key is written twice,
     * first with the name from modelNameOf and then with the numeric code.
     */
    public String describe(boolean newLine) {
        StringBuilder result = new StringBuilder();
        result.append("HaDevice{")
                .append("id=").append(deviceId)
                .append(", side=").append(side)
                .append(", fittingMode=").append(fittingMode)
                .append(", manufacturer=").append(manufacturer)
                .append(", brand=").append(brand)
                .append(", model=").append(modelName())
                .append(", privateLabel=").append(privateLabel)
                .append(", model=").append(modelCode)
                .append(", firmwareVersion=").append(firmwareVersion);
        if (newLine) {
            result
                    .append(", ").append(config);
            if (state != null)
                result.append(", ").append(state);
            if (programs != null)
                result
                        .append(", programs.size=").append(programs.size());
        }
        result.append(", isTvPaired=").append(tvPaired)
                .append(", productionModel=").append(productionModel)
                .append("}");
        return result.toString();
    }

    // Clears the given flags from the state's mute bits, dropping any other bits.
    private void updateStateFlags(int flags) {
        // Starting from zero means only bits 1, 2 and 4 can remain, each kept when state has that
        // mute and flags does not. Example: if state has music and Bluetooth mute and flags
        // carries only the music mute, the new mute value is 4.
        int stateFlags = 0;
        if (!(HearingUtils.hasMusicMute(flags))
                && HearingUtils.hasMusicMute(state.getMute())) {
            stateFlags |= 1;
        }
        if (!(HearingUtils.hasMicMute(flags))
                && HearingUtils.hasMicMute(state.getMute())) {
            stateFlags |= 2;
        }
        if (!(HearingUtils.hasBtMute(flags))
                && HearingUtils.hasBtMute(state.getMute())) {
            stateFlags |= 4;
        }
        state.setMute(stateFlags);
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void removeProgram(int programId) {
        // Removes every program whose id matches, not only the first. programs must be non-null
        // and must allow removal.
        CollectionsKt.removeAll(programs, new ProgramIdMatcher(programId));
    }

    public byte[] getRawData(int key) {
        // Returns null when nothing has been stored under key.
        return rawData.get(key);
    }

    public void putRawData(int key, byte[] value) {
        // Replaces any array already stored under key. The array object itself is kept, not a
        // copy.
        rawData.put(key, value);
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setBrand(HaBrand brand) {
        this.brand = brand;
    }

    public void setFirmwareVersion(FirmwareVersion firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setTvPaired(boolean tvPaired) {
        this.tvPaired = tvPaired;
    }

    public void setStateFlag(int device, boolean enable) {
        // Enabling ORs the given bits into the mute set and keeps all others. Disabling goes
        // through updateStateFlags, which also drops any bits other than 1, 2 and 4.
        if (enable) {
            state.setMute(state.getMute() | device);
        } else {
            updateStateFlags(device);
        }
    }

    public void setPrivateLabel(int privateLabel) {
        this.privateLabel = privateLabel;
    }

    public boolean isModeSupported(int deviceMode) {
        return isModeSupportedBy(deviceMode, state.getMute());
    }

    /**
     * Modes 2, 3 and 4 map to the music, mic and Bluetooth mute checks. Any other mode, such as 0,
     * is reported unsupported.
     */
    private boolean isModeSupportedBy(int deviceMode, int mute) {
        switch (deviceMode) {
            case 2:
                return HearingUtils.hasMusicMute(mute);
            case 3:
                return HearingUtils.hasMicMute(mute);
            case 4:
                return HearingUtils.hasBtMute(mute);
            default:
                return false;
        }
    }

    public boolean isProgramSupported(HaDeviceProgram program) {
        return isProgramSupportedWith(program, state.getMute());
    }

    /**
     * The first matching case decides, so an MT or TS3 program never reaches the Zen or
     * volume-mode checks.
     */
    public boolean isProgramSupportedWith(HaDeviceProgram program, int mute) {
        if (
                TemplateProgramType.MT.equals(program.getProgramType())
                        || program.isTs3Program()
        ) {

            return HearingUtils.hasMusicMute(mute);
        } else if (
                TemplateProgramType.Zen.equals(program.getProgramType())
                        && program.isMicOn()
                        && (ProgramChecks.isZenPrimary(program)
                        || ProgramChecks.isZenSecondary(program)
                )
        ) {

            return HearingUtils.hasMusicMute(mute);
        } else if (
                TemplateProgramType.Zen.equals(program.getProgramType())
                        && !program.isMicOn()
                        && ProgramChecks.isZenPrimary(program)
                        && HearingUtils.hasMicMute(mute)
        ) {

            // This branch is entered only when hasMicMute(mute) already holds, so it returns true.
            // A Zen primary program with the mic off and no mic mute falls through to the
            // volume-mode check instead.
            return HearingUtils.hasMicMute(mute);
        } else {
            // The program's volume-control mode goes through the same mode-to-mute mapping that
            // isModeSupported uses.
            return isModeSupportedBy(program.getProgVcMode(), mute);
        }
    }

    /**
     * Works like setStateFlag, but takes a device mode and converts it to mute bits with
     * HearingUtils.modeToMuteFlag first.
     */
    public void setFlag(int deviceMode, boolean enable) {
        if (enable) {
            state.setMute(state.getMute() | HearingUtils.modeToMuteFlag(deviceMode));
        } else {
            updateStateFlags(HearingUtils.modeToMuteFlag(deviceMode));
        }
    }

    public void setStateValue(int volumeType, int value) {
        // volumeType indexes the state's volume-level array directly. An index outside that array
        // throws ArrayIndexOutOfBoundsException.
        state.getVolumeLevels()[volumeType] = value;
    }

    public int getStateValue(int volumeType) {
        return state.getVolumeLevels()[volumeType];
    }

    public int getConfigValue(int volumeType) {
        // Reads the configured volume for volumeType, so config must be set.
        return config.getVolume(volumeType);
    }

    /**
     * Writes the low, mid and high fine-tuning values into state, which must be set.
     */
    public void setStateValues(int low, int mid, int high) {
        this.state.setFinetuningLow(low);
        this.state.setFinetuningMid(mid);
        this.state.setFinetuningHigh(high);
    }

    public void setSettings(HaUserId settings) {
        this.settings = settings;
    }

    public int getPrivateLabel() {
        return privateLabel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getId() {
        return deviceId;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public HaBrand getBrand() {
        return brand;
    }

    public FirmwareVersion getFirmwareVersion() {
        return firmwareVersion;
    }

    public HaUserId getSettings() {
        return settings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here defines the parcel layout that the Parcel constructor reads back.
     * Enums go as ordinals with -1 for null, and booleans as single bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceId);
        dest.writeInt(this.side == null ? -1 : this.side.ordinal());
        dest.writeParcelable(this.config, flags);
        dest.writeInt(this.fittingMode == null ? -1 : this.fittingMode.ordinal());
        dest.writeString(this.manufacturer);
        dest.writeParcelable(this.brand, flags);
        dest.writeInt(this.privateLabel);
        dest.writeInt(this.modelCode);
        dest.writeParcelable(this.firmwareVersion, flags);
        dest.writeParcelable(this.state, flags);
        dest.writeList(this.programs);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ready ? (byte) 1 : (byte) 0);
        dest.writeByte(this.tvPaired ? (byte) 1 : (byte) 0);
        dest.writeInt(this.productionModel);
    }

    /**
     * Android uses this to rebuild devices from a parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<HaDevice> CREATOR = new Parcelable.Creator<HaDevice>() {
        @Override
        public HaDevice createFromParcel(Parcel source) {
            return new HaDevice(source);
        }

        @Override
        public HaDevice[] newArray(int size) {
            return new HaDevice[size];
        }
    };

    public void setProductionModel(int productionModel) {
        this.productionModel = productionModel;
    }

    public int getProductionModel() {
        return productionModel;
    }

    /** The emulated hearing aid's characteristic writers store the new PROGVOL state through this. */
    public void updateProgvol(HaDeviceData state) {
        // Keeps the passed object itself without copying it, so later changes the caller makes to
        // it show up in this device.
        setState(state);
    }
}
