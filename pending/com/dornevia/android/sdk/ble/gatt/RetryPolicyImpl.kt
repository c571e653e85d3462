package com.dornevia.android.sdk.ble.gatt

import com.dornevia.android.sdk.ble.TimestampedCounter

data class RetryPolicyImpl(
    override val count: Int = 3,
    private val delay: Long = 100
) : TimestampedCounter {

    /**
     * Used as the wait in milliseconds after each failed attempt.
     */
    override val timestamp: Long get() = delay
}
