package com.dornevia.android.sdk.devicehandling;

import com.dornevia.android.sdk.ble.gatt.DeviceMode;

// Maps DeviceMode constants to switch case indices.
public final class ModeSwitchMap {
    /**
     * Indexed by DeviceMode ordinal: MISSION_MODE maps to 1 and OTA_MODE to 2. Any other
     * constant stays 0.
     */
    public static final int[] $SwitchMap$com$dornevia$android$sdk$device$mode$OperatingMode = new int[DeviceMode.values().length];

    static {
        $SwitchMap$com$dornevia$android$sdk$device$mode$OperatingMode[DeviceMode.MISSION_MODE.ordinal()] = 1;
        $SwitchMap$com$dornevia$android$sdk$device$mode$OperatingMode[DeviceMode.OTA_MODE.ordinal()] = 2;
    }
}
