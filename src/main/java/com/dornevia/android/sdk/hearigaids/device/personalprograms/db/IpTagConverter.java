/*
 * Stores IpTag as JSON text through the Gson from GsonProvider, and a null value or a null column
 * maps to null in either direction.
 */
package com.dornevia.android.sdk.hearigaids.device.personalprograms.db;

import androidx.room.TypeConverter;

import com.dornevia.android.sdk.storage.models.IpTag;

public final class IpTagConverter {

    @TypeConverter
    public final IpTag toIpTag(String value) {
        IpTag ret = null;
        if (value != null) {
            ret = GsonProvider.getGson().fromJson(value,IpTag.class);
        }
        return ret;
    }

    @TypeConverter
    public final String fromIpTag(IpTag value) {
        String ret = null;
        if (value != null) {
            // IpDataDaoImpl later decodes this text with toIpTag in findByDerivedKey and getAll.
            ret = GsonProvider.getGson().toJson(value);
        }
        return ret;
    }
}
