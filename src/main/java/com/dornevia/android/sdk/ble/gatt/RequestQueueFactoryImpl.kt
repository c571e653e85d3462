/*
 * Builds request queues: each create() call returns a new RequestQueueImpl that shares the same
 * scope provider and whitelist of request codes.
 */
package com.dornevia.android.sdk.ble.gatt

import com.dornevia.android.sdk.ble.GattRequest
import com.dornevia.android.sdk.ble.RequestQueue
import com.dornevia.android.sdk.coroutines.ScopeProvider

class RequestQueueFactoryImpl(
    private val coroutineProvider: ScopeProvider,
    private val whiteListedRequests: List<Int>
) : RequestQueue.QueueFactory<GattRequest> {

    override fun create(): RequestQueue<GattRequest> =
        RequestQueueImpl(coroutineProvider, whiteListedRequests)
}
