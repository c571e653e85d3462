/*
 * Contract for a pending-request queue, obtained through its nested factory.
 */
package com.dornevia.android.sdk.ble

interface RequestQueue<T> {

	fun add(request: T)

	fun clear()

	fun removeMatching(predicate: (T) -> Boolean)

	fun close()

	interface QueueFactory<T> {
		fun create(): RequestQueue<T>
	}
}
