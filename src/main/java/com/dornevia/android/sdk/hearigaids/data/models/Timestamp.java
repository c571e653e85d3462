/*
 * Wraps one immutable long time value. The constructor also takes a size argument, which it does
 * not keep.
 */
package com.dornevia.android.sdk.hearigaids.data.models;

public class Timestamp {

    private final long timestamp;

    public Timestamp(int size, long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
