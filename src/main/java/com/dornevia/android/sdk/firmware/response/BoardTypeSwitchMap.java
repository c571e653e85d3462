/*
 * Lookup table from a BoardType ordinal to a switch case index, filled once when the class loads.
 */
package com.dornevia.android.sdk.firmware.response;

// Maps BoardType constants to switch case indices.
public final class BoardTypeSwitchMap {
    /**
     * P2_TYPE maps to 1 and PP_TYPE to 2, and any BoardType not set below stays 0, so a switch
     * over it takes no listed case.
     */
    public static final int[] $SwitchMap$com$dornevia$android$sdk$ble3$response$BoardType = new int[BoardType.values().length];

    static {
        $SwitchMap$com$dornevia$android$sdk$ble3$response$BoardType[BoardType.P2_TYPE.ordinal()] = 1;
        $SwitchMap$com$dornevia$android$sdk$ble3$response$BoardType[BoardType.PP_TYPE.ordinal()] = 2;
    }
}
