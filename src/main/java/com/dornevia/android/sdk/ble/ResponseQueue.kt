/*
 * Response queue contract: items are enqueued, removed by a byte predicate, or visited as
 * GattEvents.
 */
package com.dornevia.android.sdk.ble

import java.util.function.Predicate

interface ResponseQueue<T> {

	fun clear()

	fun enqueue(item: T)

	fun removeMatching(predicate: Predicate<ByteArray>)

	fun forEachEvent(action: (GattEvent) -> Unit)

	interface ResponseQueueFactory<T> {
		fun create(): ResponseQueue<T>
	}
}
