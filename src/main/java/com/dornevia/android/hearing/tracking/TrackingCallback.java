package com.dornevia.android.hearing.tracking;

/**
 * Interface for tracking callbacks
 */
public interface TrackingCallback {
    /**
     * This has the same methods as TrackingListener, but the two types are not interchangeable.
     */
    void onSuccess(AnalyticsEvent trackedEvent);

    void onError(Throwable throwable);
}
