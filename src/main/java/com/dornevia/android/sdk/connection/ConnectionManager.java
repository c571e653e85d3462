/*
 * Creates GattClient connections to BleDevice instances and answers queries about them. Queries
 * cover the current connection set, a count, per-device attached and detached checks, and open and
 * enabled state. close ends the manager.
 */
package com.dornevia.android.sdk.connection;

import java.util.Set;

import com.dornevia.android.sdk.ble.gatt.GattCallbackAdapter;

public interface ConnectionManager {

    boolean isAttached(BleDevice bleDevice);

    GattCallbackAdapter.GattResolver getOperationType();

    BleScanner getMode();

    boolean isDetached(BleDevice bleDevice);

    Set<BleDevice> getConnections();

    GattClient createConnection(BleDevice bleDevice, boolean autoReconnect, GattCallbackAdapter gattCallbackAdapter, int socketId);

    void close();

    boolean isOpen();

    int getCount();

    boolean isEnabled();
}
