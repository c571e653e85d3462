/*
 * Helpers for checking that an SQLite table exists, reading bytes as unsigned values, and
 * unregistering a broadcast receiver without letting a failure escape.
 */
@file:JvmName("AndroidDbByteUtilsKt")

package com.dornevia.android.sdk.util

import android.content.BroadcastReceiver
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.dornevia.android.sdk.prefs.NumberUtils

fun tableExists(
    database: SQLiteDatabase,
    tableName: String
): Boolean {
    // Looks up the name in sqlite_master. A null cursor falls through to false, and use closes the
    // cursor even on the early return.
    database.rawQuery(
        "select DISTINCT tbl_name from sqlite_master where tbl_name = ?",
        arrayOf(tableName)
    )?.use { cursor ->
        return cursor.count > 0
    }
    return false
}

/**
 * Masking keeps the low eight bits, so -1 becomes 255.
 */
fun Byte.toUnsignedInt(): Int = this.toInt() and 0xFF

fun ByteArray.asUnsigned(): ByteArray = NumberUtils.toUnsignedBytes(this)

fun Context.unregisterReceiverSafe(receiver: BroadcastReceiver) {
    runCatching {
        unregisterReceiver(receiver)
    }
}
