/*
 * Keeps per-device firmware-update state in private shared preferences: a stored firmware version
 * string and whether an alert was shown, each under a key suffixed by the streaming id.
 */
package com.dornevia.android.sdk.ble3

import android.content.Context
import android.content.SharedPreferences
import java.util.Arrays

open class Ts3BoxPrefs(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("tv_box_prefs", Context.MODE_PRIVATE)

    open fun reset(streamingId: ByteArray?) {
        saveFirmwareVersion("", streamingId)
        setAlertShown(false, streamingId)
    }

    open fun isAlertShown(streamingId: ByteArray): Boolean {
        // Keys append Arrays.toString of the id, so bytes 1 and 2 give "tv_alert_shown[1, 2]"; a
        // device with nothing stored reads false.
        return prefs.getBoolean(STR_TV_ALERT_SHOWN + Arrays.toString(streamingId), false)
    }

    open fun saveFirmwareVersion(
        value: String,
        streamingId: ByteArray?,
    ) {
        prefs.edit()
            .putString(STR_TV_FW_VERSION + Arrays.toString(streamingId), value)
            .apply()
    }

    open fun setAlertShown(
        isShown: Boolean,
        streamingId: ByteArray?,
    ) {
        prefs
            .edit()
            .putBoolean(STR_TV_ALERT_SHOWN + Arrays.toString(streamingId), isShown)
            .apply()
    }

    companion object {
        private const val STR_TV_FW_VERSION = "tv_fw_version"
        private const val STR_TV_ALERT_SHOWN = "tv_alert_shown"
    }
}
