/*
 * Reports pairing and unpairing with the same three arguments: the left and right HaDevice plus
 * one HaDeviceData.
 */
package com.dornevia.android.sdk.control;

import com.dornevia.android.sdk.hearigaids.data.models.HaDevice;
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceData;

public interface PairingCallback {
    void onDevicePaired(HaDevice left, HaDevice right, HaDeviceData phone);
    void onDeviceUnpaired(HaDevice left, HaDevice right, HaDeviceData phone);
}
