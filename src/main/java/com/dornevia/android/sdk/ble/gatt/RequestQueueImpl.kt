/*
 * Queues GATT requests and sends them one at a time. add() queues a request and, when the queue
 * was idle, calls clear(). clear() sends one request at once and another 1.5 s later. Every send
 * goes through writeFunction, which removeMatching(predicate) must set before the first drain. An
 * empty queue resets running, so the next add() restarts sending.
 */
package com.dornevia.android.sdk.ble.gatt

import com.dornevia.android.sdk.ble.GattRequest
import com.dornevia.android.sdk.ble.RequestQueue
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.util.isJobCancelledBy
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RequestQueueImpl(
    private val coroutineProvider: ScopeProvider,
    private val whiteListed: List<Int>
) : RequestQueue<GattRequest> {

    private val queue: BlockingQueue<GattRequest> = LinkedBlockingDeque()
    var running = AtomicBoolean(false)
        private set
    val scope = coroutineProvider.scope
    var job: Job? = null
    /**
     * These are the drain coroutines still in flight. clear(), close() and completion handlers may
     * change the list concurrently, so every access is synchronized.
     */
    val jobs = mutableListOf<Job>()
    lateinit var writeFunction: (GattRequest) -> Boolean

    override fun close() {
        running.set(false)
        queue.clear()

        synchronized(jobs) {
            jobs.forEach { it.isJobCancelledBy() }
            jobs.clear()
        }

        job?.isJobCancelledBy()
    }

    /**
     * Sets the function that sends each request; DeviceConnection hands in its executeRequest.
     */
    override fun removeMatching(predicate: (GattRequest) -> Boolean) {
        writeFunction = predicate
    }

    fun removeMatching(request: GattRequest) {
        // The whitelist is checked against the new request's first byte. A new request whose code
        // is whitelisted therefore removes nothing from the queue.
        val code = request.firstByte
        queue.removeAll {
            it.handler?.matches(request) == true && !whiteListed.contains(code.toInt())
        }
    }

    override fun add(request: GattRequest) {
        removeMatching(request)
        queue.add(request)
        // Only the caller that flips running from false to true starts a drain, so concurrent adds
        // don't launch two.
        if (running.compareAndSet(false, true)) {
            clear()
        }
    }

    override fun clear() {
        job?.isJobCancelledBy()

        val drainJob = scope.launch {
            job = scope.launch(context = scope.coroutineContext) {
                // A second send follows 1500 ms later. It is skipped if close() or an empty queue
                // reset running in the meantime.
                delay(1500)
                if (running.get()) {
                    drainQueue()
                }
            }
            drainQueue()
        }

        synchronized(jobs) {
            jobs.add(drainJob)
        }

        drainJob.invokeOnCompletion {
            synchronized(jobs) {
                jobs.remove(drainJob)
            }
        }
    }

    // Sends the next queued request, retrying it as its retry policy allows.
    private suspend fun drainQueue() {
        if (queue.isEmpty()) {
            running.set(false)
            return
        }

        // poll() can still return null if close() cleared the queue after the isEmpty check.
        val request = queue.poll() ?: return
        var sent = false
        var counter = 0
        // A policy with count 3 and timestamp 100 allows at most three attempts, with a 100 ms
        // wait after each failure.
        do {
            sent = writeFunction(request)
            val message = "Request executed successfully: $sent, $request currentThread: ${Thread.currentThread().name}"
            if (!sent) {
                counter++
                delay(request.retryPolicy.timestamp)
            }
        } while (!sent && counter < request.retryPolicy.count)
    }
}
