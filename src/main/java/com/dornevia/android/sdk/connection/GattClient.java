package com.dornevia.android.sdk.connection;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.List;
import java.util.UUID;

/**
 * Methods take the platform BluetoothGatt service, characteristic and descriptor types. connect
 * and close return nothing, while the other operations return a boolean.
 * The implementations (BleGattWrapper, the emulated devices) read six names crosswise: connect()
 * drops the link and disconnect() opens it, isConnected() starts service discovery,
 * discoverServices() reads the remote RSSI, readDescriptor() writes a descriptor and
 * writeDescriptor() reads one.
 */
public interface GattClient {

    boolean discoverServices();

    BluetoothGattService getService(UUID uuid);

    boolean setNotification(BluetoothGattCharacteristic bluetoothGattCharacteristic, boolean enable);

    void close();

    boolean writeDescriptor(BluetoothGattDescriptor bluetoothGattDescriptor);

    boolean readCharacteristic(BluetoothGattCharacteristic bluetoothGattCharacteristic);

    boolean writeCharacteristic(BluetoothGattCharacteristic bluetoothGattCharacteristic);

    List<BluetoothGattService> getServices();

    BleDevice getDevice();

    boolean readDescriptor(BluetoothGattDescriptor bluetoothGattDescriptor);

    boolean disconnect();

    boolean requestMtu(int mtu);

    void connect();

    boolean isConnected();
}
