package com.dornevia.android.sdk.devicehandling;

import com.dornevia.android.sdk.device.mode.OperatingMode;

// Maps OperatingMode constants to switch case indices.
public final class ModeSwitchMap {
    /**
     * Indexed by OperatingMode ordinal: MISSION_MODE maps to 1 and OTA_MODE to 2. Any other
     * constant stays 0.
     */
    public static final int[] $SwitchMap$com$dornevia$android$sdk$device$mode$OperatingMode = new int[OperatingMode.values().length];

    static {
        $SwitchMap$com$dornevia$android$sdk$device$mode$OperatingMode[OperatingMode.MISSION_MODE.ordinal()] = 1;
        $SwitchMap$com$dornevia$android$sdk$device$mode$OperatingMode[OperatingMode.OTA_MODE.ordinal()] = 2;
    }
}
