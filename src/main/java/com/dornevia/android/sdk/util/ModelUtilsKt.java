/*
 * Static wrappers over HaDeviceExtensionsKt, where each method calls one function. Every method
 * except booleanToInt and addFilterActions returns that function's result unchanged. Many wrapper
 * names differ from the function they call, so each comment below names the function that actually
 * runs.
 */
package com.dornevia.android.sdk.util;

import android.content.IntentFilter;
import android.util.SparseArray;

import com.dornevia.android.sdk.connection.BleDevice;
import com.dornevia.android.sdk.internal.devices.DeviceManager;
import com.dornevia.android.sdk.firmware.FirmwareHeader;
import com.dornevia.android.sdk.hearigaids.data.models.HaBrand;
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration;
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice;
import com.dornevia.android.sdk.hearigaids.data.models.HearingAidModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CancellationException;

import kotlin.ranges.IntRange;

import kotlinx.coroutines.Job;

public final class ModelUtilsKt {
    /**
     * Forwards only job and cancellationException to cancelActiveJob, so for the same pair it
     * returns what isJobCancelledBy returns.
     */
    public static boolean isJobCancelledByWithDefaults(Job job, CancellationException cancellationException, int flags, Object obj) {
        return HaDeviceExtensionsKt.cancelActiveJob(job, cancellationException);
    }

    /**
     * Calls shortToBytes with the int as given.
     */
    public static final byte[] intToBytes(int value) {
        return HaDeviceExtensionsKt.shortToBytes(value);
    }

    /**
     * Calls capitalizeWords with the pattern and the args array.
     */
    public static final String formatWithArgs(String pattern, String... args) {
        return HaDeviceExtensionsKt.capitalizeWords(pattern, args);
    }

    public static final boolean matchesDeviceConfig(HaBrandConfiguration haBrandConfiguration, HaBrand haBrand) {
        return HaDeviceExtensionsKt.containsBrand(haBrandConfiguration, haBrand);
    }

    /**
     * Calls containsPrivateLabel with the configuration and the device.
     */
    public static final boolean matchesDeviceModel(HaBrandConfiguration haBrandConfiguration, HaDevice haPrivateLabel) {
        return HaDeviceExtensionsKt.containsPrivateLabel(haBrandConfiguration, haPrivateLabel);
    }

    /**
     * Calls contentEqualsAtRange with the data, the index range and the target bytes.
     */
    public static final boolean checkBytesInRange(byte[] data, IntRange indices, byte[] target) {
        return HaDeviceExtensionsKt.contentEqualsAtRange(data, indices, target);
    }

    /**
     * Returns getHaDeviceCharacteristics applied to the map.
     */
    public static final List<UUID> flattenUuidMap(Map<UUID, ? extends List<UUID>> map) {
        return HaDeviceExtensionsKt.getHaDeviceCharacteristics(map);
    }

    /**
     * Looks the model id up through getModelById.
     */
    public static final HearingAidModel getProgramSettings(int modelId) {
        return HaDeviceExtensionsKt.getModelById(modelId);
    }

    /**
     * Returns isExpectedPrivateLabel for the device and the list.
     */
    public static final boolean containsDeviceModel(HaDevice haDevice, List<? extends HaBrandConfiguration> list) {
        return HaDeviceExtensionsKt.isExpectedPrivateLabel(haDevice, list);
    }

    /**
     * Returns isHaDeviceNewer for the device, the list and the firmware header.
     */
    public static final boolean containsDeviceWithSound(HaDevice haDevice, List<? extends HaBrandConfiguration> list, FirmwareHeader firmwareHeader) {
        return HaDeviceExtensionsKt.isHaDeviceNewer(haDevice, list, firmwareHeader);
    }

    /**
     * Returns isUpdateNeeded(first, second).
     */
    public static final boolean bytesEqual(byte[] first, byte[] second) {
        return HaDeviceExtensionsKt.isUpdateNeeded(first, second);
    }

    /**
     * Returns getDeviceName(value).
     */
    public static final String describeDevice(HaDevice value) {
        return HaDeviceExtensionsKt.getDeviceName(value);
    }

    /**
     * Hands the filter and actions to addActions, then returns the same IntentFilter instance so
     * that calls can be chained.
     */
    public static final IntentFilter addFilterActions(IntentFilter intentFilter, String[] actions) {
        HaDeviceExtensionsKt.addActions(intentFilter, actions);
        return intentFilter;
    }

    /**
     * Returns toArrayList applied to the sparse array.
     */
    public static final <E> ArrayList<E> sparseArrayToList(SparseArray<E> sparseArray) {
        return HaDeviceExtensionsKt.toArrayList(sparseArray);
    }

    public static final byte[] intArrayToBytes(int[] values) {
        return HaDeviceExtensionsKt.intArrayToBytes(values);
    }

    public static final byte[] shortArrayToBytes(short[] values) {
        return HaDeviceExtensionsKt.shortArrayToBytes(values);
    }

    /**
     * Returns shortToUnsignedInt(value).
     */
    public static final int shortToInt(short value) {
        return HaDeviceExtensionsKt.shortToUnsignedInt(value);
    }

    /**
     * Returns byteToUnsignedShort(value).
     */
    public static final short byteToShort(byte value) {
        return HaDeviceExtensionsKt.byteToUnsignedShort(value);
    }

    public static final boolean isJobCancelledBy(Job job, CancellationException cancellationException) {
        return HaDeviceExtensionsKt.cancelActiveJob(job, cancellationException);
    }

    /**
     * Returns hasHaDeviceService(map).
     */
    public static final boolean isUuidListMapEmpty(Map<UUID, ? extends List<UUID>> map) {
        return HaDeviceExtensionsKt.hasHaDeviceService(map);
    }

    /**
     * Returns unsignedShortToLong(value).
     */
    public static final long toLongValue(int value) {
        return HaDeviceExtensionsKt.unsignedShortToLong(value);
    }

    /**
     * Returns isBonded(bleDevice).
     */
    public static final boolean isDeviceInfoComplete(BleDevice bleDevice) {
        return HaDeviceExtensionsKt.isBonded(bleDevice);
    }

    /**
     * Returns isNotBonded(bleDevice).
     */
    public static final boolean isDeviceInfoUsable(BleDevice bleDevice) {
        return HaDeviceExtensionsKt.isNotBonded(bleDevice);
    }

    /**
     * Returns isKnownModelId(value).
     */
    public static final boolean isFlagEnabled(int value) {
        return HaDeviceExtensionsKt.isKnownModelId(value);
    }

    /**
     * Returns hasBluetoothAdapter().
     */
    public static final boolean isFeatureAvailable() {
        return HaDeviceExtensionsKt.hasBluetoothAdapter();
    }

    /**
     * Returns hasCorruptedDevice(deviceManager).
     */
    public static final boolean isConnectionEventValid(DeviceManager deviceManager) {
        return HaDeviceExtensionsKt.hasCorruptedDevice(deviceManager);
    }

    /**
     * Calls HaDeviceExtensionsKt.booleanToInt, but the returned value is computed here: true gives
     * 1 and false gives 0.
     */
    public static final int booleanToInt(boolean value) {
        HaDeviceExtensionsKt.booleanToInt(value);
        return value ? 1 : 0;
    }

    /**
     * Returns toUnsignedLong(value).
     */
    public static final long normalizeLong(long value) {
        return HaDeviceExtensionsKt.toUnsignedLong(value);
    }

    /**
     * Returns sslTagToName(value).
     */
    public static final String normalizeString(String value) {
        return HaDeviceExtensionsKt.sslTagToName(value);
    }
}
