package com.dornevia.android.sdk.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import com.dornevia.android.sdk.connection.BleGattWrapper
import com.dornevia.android.sdk.connection.GattClient
import java.lang.reflect.Method

/**
 * Returns a human-readable name for the given Gatt connection state.
 */
internal fun Int.describeConnectionState() =
	when (this) {
		BluetoothProfile.STATE_CONNECTED -> "CONNECTED"
		BluetoothProfile.STATE_CONNECTING -> "CONNECTING"
		BluetoothProfile.STATE_DISCONNECTED -> "DISCONNECTED"
		BluetoothProfile.STATE_DISCONNECTING -> "DISCONNECTING"
		else -> "UNKNOWN($this)"
	}

/**
 * Returns a human-readable name for the given Gatt status response.
 */
internal fun Int.describeGattStatus() =
	when (this) {
		BluetoothGatt.GATT_SUCCESS -> "SUCCESS"
		// Codes with no public BluetoothGatt constant are matched by number.
		1 -> "INVALID_HANDLE"
		BluetoothGatt.GATT_READ_NOT_PERMITTED -> "READ_NOT_PERMIT"
		BluetoothGatt.GATT_WRITE_NOT_PERMITTED -> "WRITE_NOT_PERMIT"
		4 -> "INVALID_PDU"
		BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION -> "INSUF_AUTHENTICATION"
		BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED -> "REQ_NOT_SUPPORTED"
		BluetoothGatt.GATT_INVALID_OFFSET -> "INVALID_OFFSET"
		8 -> "INSUF_AUTHORIZATION"
		9 -> "PREPARE_Q_FULL"
		10 -> "NOT_FOUND"
		11 -> "NOT_LONG"
		12 -> "INSUF_KEY_SIZE"
		BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH -> "INVALID_ATTR_LEN"
		14 -> "ERR_UNLIKELY"
		BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION -> "INSUF_ENCRYPTION"
		16 -> "UNSUPPORT_GRP_TYPE"
		17 -> "INSUF_RESOURCE"
		128 -> "NO_RESOURCES"
		129 -> "INTERNAL_ERROR"
		130 -> "WRONG_STATE"
		131 -> "DB_FULL"
		132 -> "BUSY"
		133 -> "ERROR"
		134 -> "CMD_STARTED"
		135 -> "ILLEGAL_PARAMETER"
		136 -> "PENDING"
		137 -> "AUTH_FAIL"
		138 -> "MORE"
		139 -> "INVALID_CFG"
		140 -> "SERVICE_STARTED"
		141 -> "ENCRYPED_NO_MITM"
		142 -> "NOT_ENCRYPTED"
		else -> "UNKNOWN($this)"
	}

/**
 * Calls the hidden refresh method by reflection; any exception, such as a missing method or a
 * non-Boolean result, yields false.
 */
internal fun BluetoothGatt.refreshDeviceCache(): Boolean =
	try {
		val refresh: Method = javaClass.getMethod("refresh")
		refresh.invoke(this) as Boolean
	} catch (e: Exception) {
		false
	}

/**
 * Refreshes the Gatt service cache stored locally in the Android OS.
 *
 * @return true if the Gatt service cache was refreshed for this
 * device. Returns false if this client does not wrap a BluetoothGatt or
 * the cache could not be refreshed due to an error.
 */
fun GattClient.refreshDeviceCache(): Boolean =
	when(this) {
		is BleGattWrapper -> wrapped.refreshDeviceCache()
		else -> false
	}

/**
 * Throws if getService returns null for a listed service; with duplicate service UUIDs, toMap
 * keeps only the last list.
 */
fun GattClient.getServiceCharacteristicsMap() =
	when(this) {
		else -> services.map { it.uuid to getService(it.uuid)!!.characteristics.map(BluetoothGattCharacteristic::getUuid) }.toMap()
	}
