/*
 * Builds response queues: each create() call returns a new ResponseHandler with the same scope
 * provider and whitelisted status codes.
 */
package com.dornevia.android.sdk.ble.gatt

import com.dornevia.android.sdk.ble.GattEvent
import com.dornevia.android.sdk.ble.ResponseQueue
import com.dornevia.android.sdk.coroutines.ScopeProvider

class ResponseQueueFactoryImpl(
    private val coroutineProvider: ScopeProvider,
    private val whitelistResponse: List<Int>
) : ResponseQueue.ResponseQueueFactory<GattEvent> {

    override fun create(): ResponseQueue<GattEvent> = ResponseHandler(coroutineProvider, whitelistResponse)
}
