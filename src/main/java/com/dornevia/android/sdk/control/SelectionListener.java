package com.dornevia.android.sdk.control;

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceData;

/**
 * Selection events keyed by a String. Only onItemSelectedOnSide also passes HaDeviceData.
 */
public interface SelectionListener {
    void onItemSelected(String side);
    void onItemSelectedOnSide(String side, HaDeviceData which);
    void onItemRemoved(String which);
    void onItemUpdated(String which);
}
