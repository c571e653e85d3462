package com.dornevia.android.sdk.control;

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceData;

/**
 * Initialization events keyed by a device id. Only completeInitialization also passes HaDeviceData.
 */
public interface SelectionListener {
    void startInitialization(String side);
    void completeInitialization(String side, HaDeviceData which);
    void stopInitialization(String which);
    void cancelInitialization(String which);
}
