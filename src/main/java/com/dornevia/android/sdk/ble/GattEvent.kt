/*
 * Holds the outcome of one GATT operation on a device: its kind, the service, characteristic and
 * descriptor involved, the status code and the returned bytes.
 */
package com.dornevia.android.sdk.ble

import java.util.UUID

open class GattEvent @JvmOverloads constructor(
	val deviceId: String,
	val method: EventType,
	val service: UUID?,
	val characteristic: UUID?,
	val descriptor: UUID?,
	val status: Int,
	val value: ByteArray?
) {
	private val description: String = ""

	override fun toString(): String = description

	enum class EventType {
		READ,
		WRITE,
		CHANGE,
		RSSI,
		DESCRIPTOR_READ,
		DESCRIPTOR_WRITE
	}
}
