/*
 * Fixed ConnectionIdSource: the id given to the constructor is stored once, and getId returns it
 * unchanged.
 */
package com.dornevia.android.sdk.ble2;

import com.dornevia.android.sdk.connection.ConnectionIdSource;

public final class ConnectionIdValue implements ConnectionIdSource {
    private final int connectionId;

    public ConnectionIdValue(int connectionId, int socketId) {
        this.connectionId = connectionId;
    }

    @Override
    public int getId() {
        return this.connectionId;
    }
}
