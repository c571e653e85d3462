/*
 * Maps each ConnectionState constant to a fixed case number from 1 to 9, so a switch can test
 * these numbers instead of raw ordinals. The table is filled once, in the static initializer, when
 * the class loads.
 */
package com.dornevia.android.hearing.util;

import com.dornevia.android.sdk.connection2.ConnectionState;

public final class ConnectionStateMapper {
    // Ordinal lookup table used by switches over ConnectionState
    public static final int[] $SwitchMap$com$dornevia$android$sdk$core$connection$state$ConnectionState = new int[ConnectionState.values().length];

    static {
        // The array is sized from ConnectionState.values(), so every ordinal has a slot. A
        // constant not listed here keeps 0, which matches no case. For example, whatever ordinal
        // CONNECTING has, its slot holds 5.
        $SwitchMap$com$dornevia$android$sdk$core$connection$state$ConnectionState[ConnectionState.NOT_CONNECTED.ordinal()] = 1;
        $SwitchMap$com$dornevia$android$sdk$core$connection$state$ConnectionState[ConnectionState.NO_HEARING_AIDS.ordinal()] = 2;
        $SwitchMap$com$dornevia$android$sdk$core$connection$state$ConnectionState[ConnectionState.SEARCHING_FOR_HEARING_AIDS.ordinal()] = 3;
        $SwitchMap$com$dornevia$android$sdk$core$connection$state$ConnectionState[ConnectionState.ATTEMPTING_TO_CONNECT.ordinal()] = 4;
        $SwitchMap$com$dornevia$android$sdk$core$connection$state$ConnectionState[ConnectionState.CONNECTING.ordinal()] = 5;
        $SwitchMap$com$dornevia$android$sdk$core$connection$state$ConnectionState[ConnectionState.HA_UPDATE_NEEDED.ordinal()] = 6;
        $SwitchMap$com$dornevia$android$sdk$core$connection$state$ConnectionState[ConnectionState.APP_UPDATE_NEEDED.ordinal()] = 7;
        $SwitchMap$com$dornevia$android$sdk$core$connection$state$ConnectionState[ConnectionState.CONNECTED_AND_INITIALIZED.ordinal()] = 8;
        $SwitchMap$com$dornevia$android$sdk$core$connection$state$ConnectionState[ConnectionState.WRONG_APP.ordinal()] = 9;
    }
}
