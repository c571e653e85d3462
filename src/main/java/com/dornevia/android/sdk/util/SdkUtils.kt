/*
 * Each declaration forwards its arguments unchanged to the static of the same name. All but the
 * last three go to ModelUtilsKt, and those three go to CommonUtilsKt. Where a wrapper is an
 * extension, its receiver becomes the target's first argument. Nothing is stored, checked or
 * converted here, so results, nullability and any thrown exception are those of the target.
 */
package com.dornevia.android.sdk.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.util.SparseArray
import com.dornevia.android.sdk.connection.BleDevice
import com.dornevia.android.sdk.firmware.FirmwareHeader
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HearingAidModel
import com.dornevia.android.sdk.internal.devices.DeviceManager
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

// The statics of ModelUtilsKt and CommonUtilsKt in the form their Kotlin callers use them.

fun Job.isJobCancelledBy(cause: CancellationException? = null): Boolean = ModelUtilsKt.isJobCancelledBy(this, cause)

/**
 * The receiver becomes the target's only argument, so 5.intToBytes() is the same call as
 * intToBytes(5) on ModelUtilsKt.
 */
fun Int.intToBytes(): ByteArray = ModelUtilsKt.intToBytes(this)

fun HaBrandConfiguration.matchesDeviceModel(device: HaDevice): Boolean = ModelUtilsKt.matchesDeviceModel(this, device)

/**
 * The arguments keep their order: data, indices, target.
 */
fun checkBytesInRange(data: ByteArray, indices: IntRange, target: ByteArray): Boolean =
    ModelUtilsKt.checkBytesInRange(data, indices, target)

/**
 * The target's nullable result is returned as is.
 */
fun flattenUuidMap(map: Map<UUID, List<UUID>>): List<UUID>? = ModelUtilsKt.flattenUuidMap(map)

fun Int.getProgramSettings(): HearingAidModel = ModelUtilsKt.getProgramSettings(this)

fun containsDeviceModel(device: HaDevice, brands: List<HaBrandConfiguration>): Boolean =
    ModelUtilsKt.containsDeviceModel(device, brands)

fun containsDeviceWithSound(device: HaDevice, brands: List<HaBrandConfiguration>, firmware: FirmwareHeader): Boolean =
    ModelUtilsKt.containsDeviceWithSound(device, brands, firmware)

fun bytesEqual(first: ByteArray, second: ByteArray): Boolean = ModelUtilsKt.bytesEqual(first, second)

/**
 * The receiver is nullable, so this can be called on a null device, and the null goes on to the
 * target.
 */
fun HaDevice?.describeDevice(): String = ModelUtilsKt.describeDevice(this)

fun IntentFilter.addFilterActions(actions: Array<String>): IntentFilter = ModelUtilsKt.addFilterActions(this, actions)

/**
 * It is declared to return ArrayList rather than List, matching the target.
 */
fun <E> SparseArray<E>.sparseArrayToList(): ArrayList<E> = ModelUtilsKt.sparseArrayToList(this)

fun intArrayToBytes(values: IntArray): ByteArray = ModelUtilsKt.intArrayToBytes(values)

fun shortArrayToBytes(values: ShortArray): ByteArray = ModelUtilsKt.shortArrayToBytes(values)

fun shortToInt(value: Short): Int = ModelUtilsKt.shortToInt(value)

fun byteToShort(value: Byte): Short = ModelUtilsKt.byteToShort(value)

fun toLongValue(value: Int): Long = ModelUtilsKt.toLongValue(value)

/**
 * A property with only a getter and no backing field, so each read calls the target again; the
 * same holds for isDeviceInfoUsable.
 */
val BleDevice.isDeviceInfoComplete: Boolean get() = ModelUtilsKt.isDeviceInfoComplete(this)

val BleDevice.isDeviceInfoUsable: Boolean get() = ModelUtilsKt.isDeviceInfoUsable(this)

fun isFlagEnabled(value: Int): Boolean = ModelUtilsKt.isFlagEnabled(value)

fun isFeatureAvailable(): Boolean = ModelUtilsKt.isFeatureAvailable()

fun isConnectionEventValid(deviceManager: DeviceManager): Boolean = ModelUtilsKt.isConnectionEventValid(deviceManager)

fun booleanToInt(value: Boolean): Int = ModelUtilsKt.booleanToInt(value)

fun Long.normalizeLong(): Long = ModelUtilsKt.normalizeLong(this)

fun normalizeString(value: String): String = ModelUtilsKt.normalizeString(value)

fun ByteArray.processBytes(): ByteArray = CommonUtilsKt.processBytes(this)

fun byteToUnsignedInt(value: Byte): Int = CommonUtilsKt.byteToUnsignedInt(value)

/**
 * An expression body, so the return type is whatever the target returns.
 */
fun unregisterReceiverSafely(context: Context, receiver: BroadcastReceiver) =
    CommonUtilsKt.unregisterReceiverSafely(context, receiver)
