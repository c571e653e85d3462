/*
 * Describes one GATT operation to send to a device, with an optional result filter, retry counter,
 * event handler, payload and timeout. Omitted arguments give a READ, a fresh RetryPolicyImpl for
 * each request and a timeout of 0. copy keeps every field except the device id. equals and
 * hashCode both leave out the descriptor, so the two stay consistent.
 */
package com.dornevia.android.sdk.ble

import com.dornevia.android.sdk.ble.gatt.RetryPolicyImpl
import java.util.UUID
import java.util.function.Predicate

open class GattRequest @JvmOverloads constructor(
	val deviceId: String,
	val method: Operation = Operation.READ,
	val service: UUID,
	val characteristic: UUID,
	val descriptor: UUID?,
	val filter: Predicate<ByteArray>? = null,
	val retryPolicy: TimestampedCounter = RetryPolicyImpl(),
	val handler: GattEventFilter? = null,
	val value: ByteArray?,
	val timeoutMillis: Long = 0
	) {
	enum class Operation {
		READ,
		WRITE,
		RSSI,
		DESCRIPTOR_READ,
		DESCRIPTOR_WRITE
	}

	private val description: String = ""

	/**
	 * A null value gives -1. An empty array throws an index exception because get(0) is not
	 * guarded. For example, bytes 0x05, 0x01 give 5.
	 */
	val firstByte: Byte get() = value?.get(0) ?: -1

	/** The same request addressed to another device; a subclass copy comes back as a plain GattRequest. */
	fun copy(deviceId: String = this.deviceId) =
		GattRequest(deviceId, method, service, characteristic, descriptor, filter, retryPolicy, handler, value, timeoutMillis)

	// The descriptor takes no part in equality; the value is compared by content.
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is GattRequest) return false
		if (deviceId != other.deviceId) return false
		if (method != other.method) return false
		if (service != other.service) return false
		if (characteristic != other.characteristic) return false
		if (retryPolicy != other.retryPolicy) return false
		if (handler != other.handler) return false
		if (filter != other.filter) return false
		// Two null payloads match, but a null payload never matches a non-null one, whatever the
		// other fields hold.
		if (value != null) {
			if (other.value == null) return false
			if (!value.contentEquals(other.value)) return false
		} else if (other.value != null) return false
		return timeoutMillis == other.timeoutMillis
	}

	/**
	 * Folds in the same fields that equals checks, multiplying by 31 at each step. The payload
	 * uses contentHashCode, so arrays with equal contents hash alike.
	 */
	override fun hashCode(): Int {
		var result = deviceId.hashCode()
		result = 31 * result + method.hashCode()
		result = 31 * result + service.hashCode()
		result = 31 * result + characteristic.hashCode()
		result = 31 * result + retryPolicy.hashCode()
		result = 31 * result + (handler?.hashCode() ?: 0)
		result = 31 * result + (filter?.hashCode() ?: 0)
		result = 31 * result + (value?.contentHashCode() ?: 0)
		result = 31 * result + timeoutMillis.hashCode()
		return result
	}

	override fun toString(): String = description
}
