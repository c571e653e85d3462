/*
 * Single-method predicate that tests a GattRequest and answers with a boolean.
 */
package com.dornevia.android.sdk.ble;

public interface GattEventFilter {

    boolean matches(GattRequest gattRequest);

}
