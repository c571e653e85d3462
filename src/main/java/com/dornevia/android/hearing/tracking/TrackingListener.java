package com.dornevia.android.hearing.tracking;

/**
 * Interface for tracking callbacks
 */
public interface TrackingListener {
    /**
     * This has the same methods as TrackingCallback, but the two types are not interchangeable.
     */
    void onSuccess(AnalyticsEvent trackedEvent);

    void onError(Throwable throwable);
}
