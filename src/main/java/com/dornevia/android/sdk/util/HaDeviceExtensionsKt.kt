/*
 * Extension and top-level helpers for finding the hearing aid GATT service, checking firmware
 * updates against brand configurations, mapping numeric ids to models, reshaping strings, and
 * converting between bytes, shorts, ints and longs. The update check runs through isHaDeviceNewer,
 * then isExpectedPrivateLabel and containsPrivateLabel, and ends at contains. It passes only when
 * FirmwareCompatibility reports a newer version and some configuration matches the device. None of
 * these functions keep shared state.
 */
@file:JvmName("HaDeviceExtensionsKt")

package com.dornevia.android.sdk.util

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.IntentFilter
import android.util.SparseArray

import androidx.core.util.valueIterator

import com.dornevia.android.sdk.connection.BleDevice
import com.dornevia.android.sdk.programs.model.flag.ProgramFlag
import com.dornevia.android.sdk.internal.devices.DeviceManager
import com.dornevia.android.sdk.firmware.FirmwareCompatibility
import com.dornevia.android.sdk.firmware.FirmwareHeader
import com.dornevia.android.sdk.hearingaid.connection.GattUuid
import com.dornevia.android.sdk.hearigaids.data.models.HaBrand
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HearingAidModel
import com.dornevia.android.sdk.prefs.DeviceUtils

import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job

fun Map<UUID, List<UUID>>.hasHaDeviceService(): Boolean =
    containsKey(GattUuid.HA_SERVICE.uuid)

fun Map<UUID, List<UUID>>.getHaDeviceCharacteristics(): List<UUID>? =
    this[GattUuid.HA_SERVICE.uuid]

fun HaDevice?.getDeviceName(): String =
    DeviceUtils.label(this)

fun HaDevice.isHaDeviceNewer(
    brandConfigurations: List<HaBrandConfiguration>,
    firmwareConfiguration: FirmwareHeader
): Boolean {
    // Because of && short-circuiting, the brand configurations are searched only when an update is
    // available.
    return FirmwareCompatibility.isUpdateAvailable(
        this,
        firmwareConfiguration.version
    ) && this.isExpectedPrivateLabel(brandConfigurations)
}

fun HaDevice.isExpectedPrivateLabel(brandConfigurations: List<HaBrandConfiguration>): Boolean =
    brandConfigurations.any { mappings -> mappings.containsPrivateLabel(this) }


@JvmName("containsBrand")
fun HaBrandConfiguration.contains(brand: HaBrand): Boolean =
    this.pricePointMapping.keys.any { it.equals(brand.modelNumber, ignoreCase = true) }

fun HaBrandConfiguration.containsPrivateLabel(
    device: HaDevice
): Boolean {
    // An empty pricePointMapping never runs the loop, and a null device.brand fails the check, so
    // both cases return false.
    pricePointMapping.keys.forEach { model ->
        if (privateLabelNumber == device.privateLabel &&
            device.brand?.let { this.contains(it) } == true
        ) {
            return true
        }
    }
    return false
}

fun DeviceManager.hasCorruptedDevice(): Boolean = allDevices.count { it.isReady() } > 0

fun getModelById(id: Int): HearingAidModel {
    // The three fixed ids are checked before PROGRAM_KEYS, so they win even if that set also holds
    // them.
    return when (id) {
        19 -> {
            HearingAidModel.BOLT
        }
        22 -> {
            HearingAidModel.FS4
        }
        17 -> {
            HearingAidModel.CONBAT
        }
        else -> {
            when (id) {
                in HaDevice.PROGRAM_KEYS -> {
                    HearingAidModel.FS2
                }
                else -> {
                    HearingAidModel.UNKNOWN
                }
            }
        }
    }
}

/**
 * Turns an identifier such as "ssl_tagging_some_tag" into "someTag".
 */
@JvmName("sslTagToName")
fun String.sslTagIdentifier(): String = when {
    // Empty input becomes "unknown", and a string without the prefix comes back unchanged.
    isEmpty() -> "unknown"
    startsWith("ssl_tagging_") -> removePrefix("ssl_tagging_")
        .capitalizeWords("_")
        .decapitalize(Locale.ROOT)
        .replace(" ", "")
    else -> this
}

fun String.capitalizeWords(vararg delimiter: String): String =
    split(*delimiter).joinToString(" ") { it.capitalize(Locale.ROOT) }

@JvmName("addActions")
operator fun IntentFilter.plus(action: Array<String>): IntentFilter {
    action.forEach { addAction(it) }
    return this
}

@JvmName("hasBluetoothAdapter")
fun isBluetoothSupported() = BluetoothAdapter.getDefaultAdapter() != null

private val programFlagIndices = listOf(ProgramFlag.A.index, ProgramFlag.B.index, ProgramFlag.C.index)

/**
 * The bounds check runs first, so a range past the end gives false instead of throwing. A match
 * also needs arrayToCompare to have the range's length.
 */
fun ByteArray.contentEqualsAtRange(intRange: IntRange, arrayToCompare: ByteArray) = intRange.endInclusive < this.size && this.sliceArray(intRange).contentEquals(arrayToCompare)

fun BleDevice.isNotBonded() = bondState != BluetoothDevice.BOND_BONDED

fun BleDevice.isBonded() = bondState == BluetoothDevice.BOND_BONDED

@JvmName("intArrayToBytes")
fun IntArray.toByteArray(): ByteArray {
    val result = ByteArray(size)
    var i = 0
    forEach {
        // Keeps only the low eight bits, so 300 becomes 44.
        result[i++] = it.toByte()
    }
    return result
}

@JvmName("shortArrayToBytes")
fun ShortArray.toByteArray(): ByteArray {
    val result = ByteArray(size)
    var i = 0
    forEach {
        result[i++] = it.toByte()
    }
    return result
}

@JvmName("byteToUnsignedShort")
fun Byte.toUnsignedShort() = this.toInt().and(0x000000FF).toShort()

@JvmName("shortToUnsignedInt")
inline fun Short.toUnsignedInt() = toInt() and 0xFF

/**
 * Keeps the low 32 bits, so -1L becomes 4294967295.
 */
inline fun Long.toUnsignedLong() = this and 0xFFFFFFFFL

@JvmName("booleanToInt")
inline fun Boolean.toInt() = if (this) 1 else 0

/**
 * Little-endian with the low byte first, so 0x1234 gives [0x34, 0x12]. Bits above 16 are dropped.
 */
internal inline fun shortToBytes(i: Int) = byteArrayOf(
    (i and 0xff).toByte(),
    ((i shr 8) and 0xff).toByte())

/**
 * Ids 17, 19 and 22 are the ones getModelById maps explicitly.
 */
fun isKnownModelId(modelId: Int) = (modelId in 0..12) ||
        (modelId == 22) ||
        (modelId == 17) ||
        (modelId == 19)


fun ByteArray.isUpdateNeeded(appFwVersion: ByteArray): Boolean {
    // The first differing byte decides, e.g. this [1,2,3] against [1,3,0] gives true at index 1.
    // Bytes compare as signed values, and appFwVersion is indexed up to this.size.
    for (i in 0  until this.size) {
        if(appFwVersion[i] > this[i]) {
            return true
        } else if(appFwVersion[i] < this[i]) {
            break
        }
    }
    return false
}

/**
 * Treats the low 16 bits as unsigned, so -1 becomes 65535.
 */
fun unsignedShortToLong(i: Int) = i.toLong() and 0xFFFF

/**
 * Function to convert a Sparse array to a list
 *
 * @return [ArrayList] of the sparse array
 */

fun <E> SparseArray<E>.toArrayList()  =  ArrayList<E>().apply {
    // Values come out in ascending key order, and the keys are dropped.
    this@toArrayList.valueIterator().let {
        while (it.hasNext()) add(it.next())
    }
}
fun Job.cancelActiveJob(cause: CancellationException? = null): Boolean {
    // A job that is already completed or cancelled is left alone, and false tells the caller
    // nothing was requested.
    if (isActive) {
        cancel(cause)
        return true
    }
    return false
}
