/*
 * Stores fitting mode reports and device configuration for each Side, saves a location together
 * with the binaural connection state, and returns the stored device info.
 */
package com.dornevia.android.sdk.fitting.store;

import android.location.Location;

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceConfig;
import com.dornevia.android.sdk.connection2.BinauralConnectionState;
import com.dornevia.android.sdk.connection2.FittingMode;
import com.dornevia.android.sdk.connection2.Side;
import com.dornevia.android.sdk.storage.models.DeviceInfo;

public interface DeviceDataStore {

    FittingMode getReport(Side side);

    void saveLocation(Location location, BinauralConnectionState connectionState);

    DeviceInfo getStoredDevice();

    void saveState(Side side, HaDeviceConfig state);

    void saveReport(Side side, FittingMode reportItem);

    HaDeviceConfig getState(Side side);
}
