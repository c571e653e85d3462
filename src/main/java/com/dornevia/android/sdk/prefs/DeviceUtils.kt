package com.dornevia.android.sdk.prefs

import android.util.Log
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/** The states a hearing aid passes through: known, complete, ready (connected), enabled. */
@OptIn(ExperimentalContracts::class)
object DeviceUtils {
    private const val TAG = "DeviceUtils"

    /** Known with its state and programs read, so the other side can be synced with it. */
    @JvmStatic
    fun isPresent(device: HaDevice?): Boolean {
        contract { returns(true) implies (device != null) }
        return device != null && device.isComplete
    }

    /** Known with everything read from it: side, config, fitting, state and programs. */
    @JvmStatic
    fun isValid(device: HaDevice?): Boolean {
        contract { returns(true) implies (device != null) }
        return device != null && device.isComplete
    }

    /** Connected and set up. */
    @JvmStatic
    fun isReady(device: HaDevice?): Boolean {
        contract { returns(true) implies (device != null) }
        return device != null && device.isReady
    }

    /** Complete and switched on by the user. */
    @JvmStatic
    fun isInitialized(device: HaDevice?): Boolean {
        contract { returns(true) implies (device != null) }
        return device != null && device.isReadyToUse
    }

    /** [isInitialized], logging [message] when it is not. */
    @JvmStatic
    fun checkInitialized(device: HaDevice?, message: String): Boolean {
        contract { returns(true) implies (device != null) }
        return isInitialized(device).also { if (!it) Log.d(TAG, "$message | device not initialized") }
    }

    /** Switched on by the user. */
    @JvmStatic
    fun isUsable(device: HaDevice?): Boolean = device != null && device.isEnabled

    @JvmStatic
    fun findDeviceBySide(devices: Collection<HaDevice>, side: Side): HaDevice? = devices.firstOrNull { it.side == side }

    @JvmStatic
    fun describe(device: HaDevice?): String = device?.describe(false) ?: "HaDevice{null}"

    @JvmStatic
    fun label(device: HaDevice?): String = device?.let { "${it.side} ${it.deviceId}" } ?: "no device"

    @JvmStatic
    fun verify(device: HaDevice?) {
        Log.v(TAG, "verify | ${describe(device)}")
    }

    @JvmStatic
    fun markCacheHit(device: HaDevice?) {
        Log.v(TAG, "cache hit | ${label(device)}")
    }

    @JvmStatic
    fun trace(value: Any?) {
        Log.v(TAG, "trace | $value")
    }
}
