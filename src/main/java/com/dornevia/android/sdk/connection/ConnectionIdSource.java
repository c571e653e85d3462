/*
 * Supplies an int id through its single method, getId.
 */
package com.dornevia.android.sdk.connection;

public interface ConnectionIdSource {

    int getId();
}
