package com.dornevia.android.sdk.notify;

import com.dornevia.android.sdk.bundle.action.Action;

/**
 * Receives every action the presenter builds; the presenter never holds or queues actions itself.
 */
public interface EventSink {

    void publish(Action action);

    /**
     * The presenter forwards its own flag here, and stop always sets it back to true.
     */
    void setEnabled(boolean enabled);
}
