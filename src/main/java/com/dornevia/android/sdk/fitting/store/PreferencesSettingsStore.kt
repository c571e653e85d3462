/*
 * Persists per-side fitting modes, per-side device configs and a last-known device record in one
 * SharedPreferences through property delegates, each under its own fixed key. The side-based
 * DeviceDataStore methods send RIGHT to the right-hand property and any other side to the left
 * one. The companion opens the named preference files and holds a placeholder IpTag.
 */
package com.dornevia.android.sdk.fitting.store

import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.connection2.FittingMode
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.prefs.ConvertedPreference
import com.dornevia.android.sdk.prefs.EnumPreference
import com.dornevia.android.sdk.prefs.NullableConvertedPreference
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceConfig
import com.dornevia.android.sdk.storage.models.DeviceInfo
import com.dornevia.android.sdk.storage.models.IpTag
import com.dornevia.android.sdk.storage.serialization.StorageConverters
import java.util.Date
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

class PreferencesSettingsStore(val preferences: SharedPreferences) : DeviceDataStore {

    /**
     * The two sides use separate keys, so saving one side never overwrites the other.
     */
    var fittingModeRight: FittingMode? by EnumPreference(preferences, "ha_fitting_mode_right", FittingMode::class)
    var fittingModeLeft: FittingMode? by EnumPreference(preferences, "ha_fitting_mode_left", FittingMode::class)

    var leftDeviceConfig: HaDeviceConfig by ConvertedPreference(
        preferences, "ha_device_config_left",
        StorageConverters.deviceConfigConverter
    )
    var rightDeviceConfig: HaDeviceConfig by ConvertedPreference(
        preferences, "ha_device_config_right",
        StorageConverters.deviceConfigConverter
    )
    var findMyHaLastKnownLocation: DeviceInfo? by NullableConvertedPreference(
        preferences,
        "find_my_ha_last_known_location",
        StorageConverters.programConverter
    )

    override fun getStoredDevice(): DeviceInfo? = findMyHaLastKnownLocation

    override fun saveLocation(location: Location?, hearingAidSetup: BinauralConnectionState?) {
        // DeviceInfo.from combines the previous record, the new location, the current time and the
        // setup. A null result leaves the stored record as it was instead of clearing it.
        DeviceInfo.from(findMyHaLastKnownLocation, location, Date(), hearingAidSetup)?.let { findMyHaLastKnownLocation = it }
    }

    /**
     * Any side other than RIGHT reads the left config, and the save methods below follow the same
     * rule.
     */
    override fun getState(side: Side): HaDeviceConfig? = if (side == Side.RIGHT) {
        rightDeviceConfig
    } else {
        leftDeviceConfig
    }

    override fun getReport(side: Side): FittingMode? =
        if (side == Side.RIGHT) fittingModeRight else fittingModeLeft

    override fun saveReport(side: Side, fittingMode: FittingMode) = if (side == Side.RIGHT) {
        fittingModeRight = fittingMode
    } else {
        fittingModeLeft = fittingMode
    }

    /**
     * An expression-bodied if whose branches are assignments, so the method evaluates to Unit.
     */
    override fun saveState(side: Side, config: HaDeviceConfig) = if (side == Side.RIGHT) {
        rightDeviceConfig = config
    } else {
        leftDeviceConfig = config
    }

    companion object {

        /**
         * Placeholder used in cases where the actual IP Tag is unknown.
         */
        @JvmField
        val UNKNOWN_IP_TAG =
            IpTag("ip_tag_unknown", arrayListOf("ip_tag_unknown"))

        @JvmStatic
        fun getDemoOrMissionPreferences(context: Context, isDemoSpecification: Boolean): SharedPreferences {
            // The demo flag picks one of two separate files, so demo data and mission data never
            // share storage.
            val name = if (isDemoSpecification) "demo_moment_app_preferences" else "moment_app_preferences"
            // MODE_PRIVATE limits the file to the calling app.
            return context.getSharedPreferences(name, Context.MODE_PRIVATE)
        }

        /**
         * A third file, opened the same way in demo and mission mode.
         */
        @JvmStatic
        fun getCommonPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences("moment_common_preferences", Context.MODE_PRIVATE)
    }
}
