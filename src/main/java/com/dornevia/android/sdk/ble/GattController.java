/*
 * Declares the GATT operations used to set up a link, connect, discover services, read and write
 * characteristics and descriptors, subscribe to notifications, read RSSI and handle the cache.
 * Most operations return nothing and report back through Kotlin function callbacks. Each
 * callback's first argument is a String, and its payload is an Integer pair, a UUID map, a
 * GattEvent or an Integer. dispatch and handle each take a GattRequest and answer with a boolean,
 * while writeAll answers with an int.
 */
package com.dornevia.android.sdk.ble;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public interface GattController {

    void initialize();

    void connect(String address);

    void requestConnectionPriority(String address, final Function3<? super String, ? super Integer, ? super Integer, Unit> callback);

    void requestMtu(String address, final Function3<? super String, ? super Integer, ? super Integer, Unit> callback);

    void discoverServices(String address);

    /**
     * The callback receives a map from each UUID to a list of UUIDs.
     */
    void getServices(String serviceUUID, final Function2<? super String, ? super Map<UUID, ? extends List<UUID>>, Unit> callback);

    void getServiceMap(String serviceUUID, final Function2<? super String, ? super Map<UUID, ? extends List<UUID>>, Unit> callback);

    void readCharacteristic(String characteristicUUID, UUID serviceUUID, final Function2<? super String, ? super GattEvent, Unit> callback);

    /**
     * Unlike the read path, the write also takes a GattEvent.EventType as its write type.
     */
    void writeCharacteristic(String characteristicUUID, UUID serviceUUID, final Function2<? super String, ? super GattEvent, Unit> callback, GattEvent.EventType writeType);

    void subscribe(String characteristicUUID, UUID serviceUUID, final Function2<? super String, ? super GattEvent, Unit> callback);

    void unsubscribe(String characteristicUUID, UUID serviceUUID, final Function2<? super String, ? super GattEvent, Unit> callback);

    void readDescriptor(String descriptorUUID, final Function2<? super String, ? super GattEvent, Unit> callback);

    void writeDescriptor(String descriptorUUID, final Function2<? super String, ? super GattEvent, Unit> callback);

    void readRssi(String address, final Function2<? super String, ? super Integer, Unit> callback);

    void setPriority(String address, int priority);

    void close();

    /**
     * Takes a whole list of BleCallback entries at once and answers with an int rather than
     * through a callback.
     */
    int writeAll(List<? extends BleCallback> bleCallbacks);

    void disconnect();

    boolean isConnected();

    void clearCache(String address);

    void refreshCache(String address);

    void readRemoteRssi(String address, final Function2<? super String, ? super Integer, Unit> callback);

    boolean dispatch(GattRequest gattRequest);

    boolean handle(GattRequest gattRequest);
}
