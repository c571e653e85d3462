package com.dornevia.android.sdk.ble.gatt

import androidx.annotation.VisibleForTesting
import com.dornevia.android.sdk.ble.GattEvent
import com.dornevia.android.sdk.ble.ResponseQueue
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.util.byteToUnsignedInt
import com.dornevia.android.sdk.util.isJobCancelledBy
import java.util.function.Predicate
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Hands GATT responses to [responseCallback]. A response that fails the current filter, or whose
 * first byte is not a whitelisted status, is handed over after a delay instead.
 */

class ResponseHandler(
    private val coroutineProvider: ScopeProvider,
    private val whitelistedStatus: List<Int>
) : ResponseQueue<GattEvent> {

    var filter: Predicate<ByteArray>? = null
    lateinit var responseCallback: (GattEvent) -> Unit
    val scope = coroutineProvider.scope
    var job: Job? = null

    override fun enqueue(response: GattEvent) {
        // With no filter set, every response counts as matching and goes straight to dispatch; a
        // response without a value never matches a filter.
        val matchingResponse = filter?.let { f -> response.value?.let { f.test(it) } ?: false } ?: true

        if (!matchingResponse) {
            longDelayResponse(response)
        } else {
            dispatchResponse(response)
        }
    }

    override fun forEachEvent(action: (GattEvent) -> Unit) {
        responseCallback = action
    }

    override fun removeMatching(predicate: Predicate<ByteArray>) {
        cancelJob()
        filter = predicate
    }

    override fun clear() {
        cancelJob()
        filter = null
    }

    @VisibleForTesting
    fun cancelJob(): Boolean = job?.isJobCancelledBy() ?: false

    private fun dispatchResponse(response: GattEvent) {
        // The first byte is read unsigned, so 0xFF compares as 255; a null value never matches and
        // is delayed.
        if (whitelistedStatus.contains(response.value?.getOrNull(0)?.let(::byteToUnsignedInt))) {
            responseCallback(response)
        } else {
            delayResponse(response = response)
        }
        // The filter applies to one response only, so the next one is matched afresh.
        filter = null
    }

    fun delayResponse(delayMillis: Long = 600L, response: GattEvent) {
        val message = "delayMethod() | $delayMillis, ${response.deviceId}"
        // Only one delayed response is pending at a time; starting another cancels the earlier,
        // which is then never delivered.
        cancelJob()

        job = scope.launch(coroutineProvider.defaultContext) {
            delay(delayMillis)
            responseCallback(response)
        }
    }

    fun longDelayResponse(response: GattEvent) {
        val longDelayMillis = 4000L
        val message = "longDelayMethod() | $longDelayMillis, ${response.deviceId}"
        cancelJob()

        job = scope.launch(coroutineProvider.defaultContext) {
            delay(longDelayMillis)
            responseCallback(response)
            // The filter stays in force through the 4000 ms wait and is cleared only after
            // delivery.
            filter = null
        }
    }
}
