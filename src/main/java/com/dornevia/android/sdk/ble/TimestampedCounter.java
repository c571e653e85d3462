/*
 * Read-only pair of a long timestamp and an int count.
 */
package com.dornevia.android.sdk.ble;

public interface TimestampedCounter {

    long getTimestamp();

    int getCount();
}
