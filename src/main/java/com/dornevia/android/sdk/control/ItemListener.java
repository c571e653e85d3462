/*
 * Callback pair that reports an item added or removed by string.
 */
package com.dornevia.android.sdk.control;

public interface ItemListener {

    void onItemAdded(String left);

    void onItemRemoved(String right);
}
