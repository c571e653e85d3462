/*
 * Three kinds of firmware information, turned into switch case indices by FirmwareStatusSwitchMap.
 */
package com.dornevia.android.sdk.ble.scan;

public enum FirmwareInfoType {
    FW_VERSION,
    CONNECTIBLE_DEVICE,
    INSTALL_STATUS
}
