/*
 * Fixed retry policy: by default a count of 3 and a 100 ms wait from getTimestamp.
 */
package com.dornevia.android.sdk.ble.gatt

import com.dornevia.android.sdk.ble.TimestampedCounter

data class RetryPolicyImpl(
    private val count: Int = 3,
    private val delay: Long = 100
) : TimestampedCounter {

    override fun getTimestamp(): Long = delay

    override fun getCount(): Int = count
}
