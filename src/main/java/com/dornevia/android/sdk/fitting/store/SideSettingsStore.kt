/*
 * Keeps the same per-side fitting modes, device configs and last-known device record as the
 * preference-backed store, but in plain fields, so everything is lost when the instance is
 * discarded. Getters return whatever the matching save method last stored for that side.
 */
package com.dornevia.android.sdk.fitting.store

import android.location.Location
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.connection2.FittingMode
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceConfig
import com.dornevia.android.sdk.storage.models.DeviceInfo
import java.util.Date

class SideSettingsStore : DeviceDataStore {

    var findMyHaLastKnownLocation: DeviceInfo? = null

    override fun getStoredDevice(): DeviceInfo? = findMyHaLastKnownLocation

    var rightFittingMode: FittingMode? = null
    var leftFittingMode: FittingMode? = null

    /**
     * Reading one of these before saveState has set it for that side throws, which is why getState
     * checks isInitialized.
     */
    lateinit var rightDeviceConfig: HaDeviceConfig
    lateinit var leftDeviceConfig: HaDeviceConfig

    override fun saveLocation(location: Location?, hearingAidSetup: BinauralConnectionState?) {
        // A null result from DeviceInfo.from keeps the previous record.
        DeviceInfo.from(
            findMyHaLastKnownLocation,
            location,
            Date(),
            hearingAidSetup
        )?.let { findMyHaLastKnownLocation = it }
    }

    /**
     * Returns null for a side whose config was never saved, instead of throwing.
     */
    override fun getState(side: Side): HaDeviceConfig? = when {
        side == Side.RIGHT && ::rightDeviceConfig.isInitialized -> rightDeviceConfig
        side == Side.LEFT && ::leftDeviceConfig.isInitialized -> leftDeviceConfig
        else -> null
    }

    /**
     * Null until saveReport has run for that side. Any side other than RIGHT reads the left value.
     */
    override fun getReport(side: Side) = if (side == Side.RIGHT) rightFittingMode else leftFittingMode

    override fun saveReport(side: Side, fittingMode: FittingMode) = if (side == Side.RIGHT) {
        rightFittingMode = fittingMode
    } else {
        leftFittingMode = fittingMode
    }

    override fun saveState(side: Side, config: HaDeviceConfig) = if (side == Side.RIGHT) {
        rightDeviceConfig = config
    } else {
        leftDeviceConfig = config
    }
}
