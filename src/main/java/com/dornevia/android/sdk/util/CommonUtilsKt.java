/*
 * Static forwarders to AndroidDbByteUtilsKt. Each method passes its arguments unchanged to one
 * function there and returns its result, except unregisterReceiverSafely, which returns nothing.
 * processBytes calls asUnsigned, and byteToUnsignedInt calls toUnsignedInt.
 */
package com.dornevia.android.sdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class CommonUtilsKt {
    public static final byte[] processBytes(byte[] bytes) {
        return AndroidDbByteUtilsKt.asUnsigned(bytes);
    }

    public static final boolean tableExists(SQLiteDatabase database, String tableName) {
        return AndroidDbByteUtilsKt.tableExists(database, tableName);
    }

    public static final int byteToUnsignedInt(byte value) {
        return AndroidDbByteUtilsKt.toUnsignedInt(value);
    }

    public static final void unregisterReceiverSafely(Context context, BroadcastReceiver broadcastReceiver) {
        AndroidDbByteUtilsKt.unregisterReceiverSafe(context, broadcastReceiver);
    }
}
