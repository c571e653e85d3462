/*
 * Builds three int tables, each indexed by an enum constant's ordinal, that turn a ConnectionState
 * or DeviceSide into a small case number for a switch. Each table is sized from values().length,
 * so every constant has a slot, and any constant not written below keeps Java's default of 0. The
 * first table numbers the six listed connection states from 1 to 6, the second numbers only the
 * four single-side states, and the third numbers the two sides.
 */
package com.dornevia.android.pa.ui.findmyha;

import com.dornevia.android.sdk.device.connection.state.ConnectionState;
import com.dornevia.android.sdk.device.connection.state.DeviceSide;

// Ordinal lookup tables for switches over the connection state and the device side.
public final class DeviceStateSwitchMapHolder {
    /**
     * Created in its declaration, which runs before the static block because static initializers
     * execute in textual order, so the writes at the top of the block find the array ready.
     */
    public static final int[] $SwitchMap$com$dornevia$android$sdk$device$connection$state$ConnectionState = new int[ConnectionState.values().length];
    public static final int[] $SwitchMap$com$dornevia$android$sdk$device$connection$state$ConnectionState$;
    public static final int[] $SwitchMap$com$dornevia$android$sdk$device$connection$state$DeviceSide;

    static {
        $SwitchMap$com$dornevia$android$sdk$device$connection$state$ConnectionState[ConnectionState.DISCONNECTED.ordinal()] = 1;
        $SwitchMap$com$dornevia$android$sdk$device$connection$state$ConnectionState[ConnectionState.LEFT_OF_ONE.ordinal()] = 2;
        $SwitchMap$com$dornevia$android$sdk$device$connection$state$ConnectionState[ConnectionState.LEFT_OF_TWO.ordinal()] = 3;
        $SwitchMap$com$dornevia$android$sdk$device$connection$state$ConnectionState[ConnectionState.TWO_OF_TWO.ordinal()] = 4;
        $SwitchMap$com$dornevia$android$sdk$device$connection$state$ConnectionState[ConnectionState.RIGHT_OF_ONE.ordinal()] = 5;
        $SwitchMap$com$dornevia$android$sdk$device$connection$state$ConnectionState[ConnectionState.RIGHT_OF_TWO.ordinal()] = 6;
        // Here LEFT_OF_TWO gets 1 although it gets 3 in the first table, so a code only has
        // meaning within its own table; DISCONNECTED and TWO_OF_TWO read 0.
        $SwitchMap$com$dornevia$android$sdk$device$connection$state$ConnectionState$ = new int[ConnectionState.values().length];
        $SwitchMap$com$dornevia$android$sdk$device$connection$state$ConnectionState$[ConnectionState.LEFT_OF_TWO.ordinal()] = 1;
        $SwitchMap$com$dornevia$android$sdk$device$connection$state$ConnectionState$[ConnectionState.LEFT_OF_ONE.ordinal()] = 2;
        $SwitchMap$com$dornevia$android$sdk$device$connection$state$ConnectionState$[ConnectionState.RIGHT_OF_TWO.ordinal()] = 3;
        $SwitchMap$com$dornevia$android$sdk$device$connection$state$ConnectionState$[ConnectionState.RIGHT_OF_ONE.ordinal()] = 4;
        $SwitchMap$com$dornevia$android$sdk$device$connection$state$DeviceSide = new int[DeviceSide.values().length];
        $SwitchMap$com$dornevia$android$sdk$device$connection$state$DeviceSide[DeviceSide.LEFT.ordinal()] = 1;
        $SwitchMap$com$dornevia$android$sdk$device$connection$state$DeviceSide[DeviceSide.RIGHT.ordinal()] = 2;
    }
}
