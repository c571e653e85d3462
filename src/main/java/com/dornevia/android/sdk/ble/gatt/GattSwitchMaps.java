/*
 * Maps enum constants to small case numbers through arrays indexed by ordinal. Each array is sized
 * from values().length and filled once in the static block. Constants left unlisted keep 0, which
 * matches no numbered case.
 */
package com.dornevia.android.sdk.ble.gatt;

import com.dornevia.android.sdk.ble.GattEvent;
import com.dornevia.android.sdk.ble.GattRequest;

// Ordinal lookup tables for the switch statements over GATT event and request types.
public final class GattSwitchMaps {
    /**
     * Example: EVENT_TYPE[GattEvent.EventType.CHANGE.ordinal()] is 3, while any EventType not
     * listed below reads 0.
     */
    public static final int[] EVENT_TYPE = new int[GattEvent.EventType.values().length];
    public static final int[] REQUEST_TYPE;
    public static final int[] DESCRIPTOR_REQUEST_TYPE;

    static {
        EVENT_TYPE[GattEvent.EventType.WRITE.ordinal()] = 1;
        EVENT_TYPE[GattEvent.EventType.READ.ordinal()] = 2;
        EVENT_TYPE[GattEvent.EventType.CHANGE.ordinal()] = 3;
        EVENT_TYPE[GattEvent.EventType.DESCRIPTOR_READ.ordinal()] = 4;
        EVENT_TYPE[GattEvent.EventType.DESCRIPTOR_WRITE.ordinal()] = 5;
        REQUEST_TYPE = new int[GattRequest.Operation.values().length];
        REQUEST_TYPE[GattRequest.Operation.READ.ordinal()] = 1;
        REQUEST_TYPE[GattRequest.Operation.WRITE.ordinal()] = 2;
        REQUEST_TYPE[GattRequest.Operation.DESCRIPTOR_READ.ordinal()] = 3;
        REQUEST_TYPE[GattRequest.Operation.DESCRIPTOR_WRITE.ordinal()] = 4;
        // Only the two descriptor operations are set here, so READ and WRITE map to 0 in this
        // table, though they are 1 and 2 in REQUEST_TYPE.
        DESCRIPTOR_REQUEST_TYPE = new int[GattRequest.Operation.values().length];
        DESCRIPTOR_REQUEST_TYPE[GattRequest.Operation.DESCRIPTOR_READ.ordinal()] = 1;
        DESCRIPTOR_REQUEST_TYPE[GattRequest.Operation.DESCRIPTOR_WRITE.ordinal()] = 2;
    }
}
