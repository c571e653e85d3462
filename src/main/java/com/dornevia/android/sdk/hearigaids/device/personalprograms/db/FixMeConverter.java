package com.dornevia.android.sdk.hearigaids.device.personalprograms.db;

import androidx.room.TypeConverter;

import com.dornevia.android.sdk.storage.models.FixMe;

public final class FixMeConverter {

    /**
     * JSON from the shared Gson, like IpTagConverter; null passes through in both directions.
     */
    @TypeConverter
    public final FixMe toFixMe(String value) {
        return value == null ? null : GsonProvider.getGson().fromJson(value, FixMe.class);
    }

    @TypeConverter
    public final String fromFixMe(FixMe value) {
        return value == null ? null : GsonProvider.getGson().toJson(value);
    }
}
