/*
 * Lookup table from a FirmwareInfoType ordinal to a switch case index, filled once when the class
 * loads.
 */
package com.dornevia.android.sdk.ble.scan;

// Maps FirmwareInfoType constants to switch case indices.
public final class FirmwareStatusSwitchMap {
    /**
     * Sized to the number of FirmwareInfoType constants, so FW_VERSION gives 1, CONNECTIBLE_DEVICE
     * 2 and INSTALL_STATUS 3; a constant added later stays 0 until it is set here.
     */
    public static final int[] $SwitchMap$com$dornevia$android$sdk$ble3$scan$FirmwareInfoType = new int[FirmwareInfoType.values().length];

    static {
        $SwitchMap$com$dornevia$android$sdk$ble3$scan$FirmwareInfoType[FirmwareInfoType.FW_VERSION.ordinal()] = 1;
        $SwitchMap$com$dornevia$android$sdk$ble3$scan$FirmwareInfoType[FirmwareInfoType.CONNECTIBLE_DEVICE.ordinal()] = 2;
        $SwitchMap$com$dornevia$android$sdk$ble3$scan$FirmwareInfoType[FirmwareInfoType.INSTALL_STATUS.ordinal()] = 3;
    }
}
