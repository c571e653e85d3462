/*
 * Holds three ordinal-indexed int arrays, filled once when the class initializes, that map
 * connection states and device sides to case numbers starting at 1. A lookup uses
 * constant.ordinal() as the index, and constants left unassigned read 0, which matches no numbered
 * case. These tables hold exactly the same numbers as the holder class in the same package, so the
 * two agree only while they are edited together.
 */
package com.dornevia.android.pa.ui.findmyha;

import com.dornevia.android.sdk.device.connection.state.ConnectionState;
import com.dornevia.android.sdk.device.connection.state.DeviceSide;

// Ordinal lookup tables for switches over the connection state and the device side.
public final class HearingAidSwitchMap {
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
        // Only the four one-side states get codes here: LEFT_OF_TWO 1, LEFT_OF_ONE 2, RIGHT_OF_TWO
        // 3, RIGHT_OF_ONE 4; for TWO_OF_TWO or DISCONNECTED the lookup gives 0.
        $SwitchMap$com$dornevia$android$sdk$device$connection$state$ConnectionState$ = new int[ConnectionState.values().length];
        $SwitchMap$com$dornevia$android$sdk$device$connection$state$ConnectionState$[ConnectionState.LEFT_OF_TWO.ordinal()] = 1;
        $SwitchMap$com$dornevia$android$sdk$device$connection$state$ConnectionState$[ConnectionState.LEFT_OF_ONE.ordinal()] = 2;
        $SwitchMap$com$dornevia$android$sdk$device$connection$state$ConnectionState$[ConnectionState.RIGHT_OF_TWO.ordinal()] = 3;
        $SwitchMap$com$dornevia$android$sdk$device$connection$state$ConnectionState$[ConnectionState.RIGHT_OF_ONE.ordinal()] = 4;
        // Sized from DeviceSide.values().length; only LEFT (1) and RIGHT (2) are numbered, so any
        // other side constant would read 0.
        $SwitchMap$com$dornevia$android$sdk$device$connection$state$DeviceSide = new int[DeviceSide.values().length];
        $SwitchMap$com$dornevia$android$sdk$device$connection$state$DeviceSide[DeviceSide.LEFT.ordinal()] = 1;
        $SwitchMap$com$dornevia$android$sdk$device$connection$state$DeviceSide[DeviceSide.RIGHT.ordinal()] = 2;
    }
}
