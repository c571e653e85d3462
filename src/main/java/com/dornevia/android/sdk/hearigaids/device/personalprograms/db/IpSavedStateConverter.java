/*
 * Stores IpSavedState as a JSON string through the Gson from GsonProvider, and passes null through
 * unchanged in both directions.
 */
package com.dornevia.android.sdk.hearigaids.device.personalprograms.db;

import androidx.room.TypeConverter;

import com.dornevia.android.gptoolbox.IpSavedState;

public final class IpSavedStateConverter {

    @TypeConverter
    public final IpSavedState toIpSavedState(String value) {
        IpSavedState ret = null;
        if (value != null) {
            // Decoding relies on the stored JSON matching the current fields of IpSavedState.
            ret = GsonProvider.getGson().fromJson(value,IpSavedState.class);
        }
        return ret;
    }

    @TypeConverter
    public final String fromIpSavedState(IpSavedState value) {
        String ret = null;
        if (value != null) {
            ret = GsonProvider.getGson().toJson(value);
        }
        return ret;
    }
}
