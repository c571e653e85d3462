/*
 * Holds a hearing aid's configured volumes and neutral volumes, one entry per volume type, plus a
 * smart-speak language code and a boot program. It can be serialized by Gson under fixed keys and
 * written to an Android Parcel. HaDevice copies it through the copy constructor, and getVolume
 * reads volumes by index.
 */
package com.dornevia.android.sdk.hearigaids.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dornevia.android.sdk.platform.connection.mapping.LocaleUtils;

import java.util.Arrays;
import java.util.Locale;

public class HaDeviceConfig implements Parcelable {
    /**
     * Pinning the JSON key means renaming the Java field leaves the JSON format unchanged.
     */
    @SerializedName("mVolumes")
    private int[] volumes = new int[5];
    @SerializedName("mNeutralVolumes")
    private int[] neutralVolumes = new int[5];

    @SerializedName("mSmartSpeakLanguage")
    private int smartSpeakLanguage;
    @SerializedName("mBootProgram")
    private int bootProgram;

    public HaDeviceConfig() {

    }

    public HaDeviceConfig(HaDeviceConfig old) {
        // Copies both arrays at their full length so the new config and old never share them. Both
        // of old's arrays must be non-null.
        this.neutralVolumes = Arrays.copyOf(old.getNeutralVolumes(), old.getNeutralVolumes().length);
        this.volumes = Arrays.copyOf(old.getVolumes(), old.getVolumes().length);
        this.smartSpeakLanguage = old.getSmartSpeakLanguage();
        this.bootProgram = old.getBootProgram();
    }

    public int getBootProgram() {
        return bootProgram;
    }

    public void setVolumes(int[] volumes) {
        // Keeps the caller's array itself, so later writes to it change this config.
        this.volumes = volumes;
    }

    public int getVolume2() {
        return getVolume(2);
    }

    public int getNeutralVolume(int volumeType) {
        return neutralVolumes[volumeType];
    }

    public int getSmartSpeakLanguage() {
        return smartSpeakLanguage;
    }

    /**
     * Reads in the same order that writeToParcel writes. createIntArray restores the array length
     * that was written, which may differ from five.
     */
    protected HaDeviceConfig(Parcel in) {
        this.smartSpeakLanguage = in.readInt();
        this.bootProgram = in.readInt();
        this.volumes = in.createIntArray();
        this.neutralVolumes = in.createIntArray();
    }

    /**
     * Arrays are compared by content, not by reference. hashCode combines the same four fields, so
     * equal configs hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HaDeviceConfig config = (HaDeviceConfig) o;

        if (smartSpeakLanguage != config.smartSpeakLanguage) return false;
        if (bootProgram != config.bootProgram) return false;
        if (!Arrays.equals(volumes, config.volumes)) return false;
        return Arrays.equals(neutralVolumes, config.neutralVolumes);
    }

    public void setBootProgram(int bootProgram) {
        this.bootProgram = bootProgram;
    }

    public Locale getLocale() {
        return LocaleUtils.getLocale(smartSpeakLanguage);
    }

    @Override
    public int hashCode() {
        int result = smartSpeakLanguage;
        result = 31 * result + bootProgram;
        result = 31 * result + Arrays.hashCode(volumes);
        result = 31 * result + Arrays.hashCode(neutralVolumes);
        return result;
    }

    public int getNeutralVolume3() {
        return getNeutralVolume(3);
    }

    public int getVolume3() {
        return getVolume(3);
    }

    public int[] getVolumes() {
        return volumes;
    }

    public int getNeutralVolume4() {
        return getNeutralVolume(4);
    }

    @Override
    public String toString() {
        return "HaDeviceConfig{" +
                "mSmartSpeakLanguage=" + smartSpeakLanguage +
                ", mBootProgram=" + bootProgram +
                ", mVolumes=" + Arrays.toString(volumes) +
                ", mNeutralVolumes=" + Arrays.toString(neutralVolumes) +
                '}';
    }

    public int getVolume4() {
        return getVolume(4);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.smartSpeakLanguage);
        dest.writeInt(this.bootProgram);
        dest.writeIntArray(this.volumes);
        dest.writeIntArray(this.neutralVolumes);
    }

    public static final Parcelable.Creator<HaDeviceConfig> CREATOR = new Parcelable.Creator<HaDeviceConfig>() {
        @Override
        public HaDeviceConfig createFromParcel(Parcel source) {
            return new HaDeviceConfig(source);
        }

        @Override
        public HaDeviceConfig[] newArray(int size) {
            return new HaDeviceConfig[size];
        }
    };

    public void setNeutralVolumes(int[] neutralVolumes) {
        this.neutralVolumes = neutralVolumes;
    }

    public int getNeutralVolume2() {
        return getNeutralVolume(2);
    }

    public int[] getNeutralVolumes() {
        return neutralVolumes;
    }

    public int getVolume(int volumeType) {
        // No bounds check is made, so an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        return volumes[volumeType];
    }

    public void setSmartSpeakLanguage(int smartSpeakLanguage) {
        this.smartSpeakLanguage = smartSpeakLanguage;
    }

    /** Sound-in is volume 3 and the microphone volume 2, as in HaDeviceData. */
    public int getSoundInNeutralLevel() {
        return getNeutralVolume3();
    }

    public int getMicNeutralLevel() {
        return getNeutralVolume2();
    }

    /**
     * Reads the configured volumes at the same indexes that the neutral-level getters above read.
     */
    public int getSoundInSteps() {
        return getVolume3();
    }

    public int getMicSteps() {
        return getVolume2();
    }
}
