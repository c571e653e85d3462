/*
 * BLE status with short codes, where OK is 0 and ERROR is 1.
 */
package com.dornevia.android.sdk.firmware.response;

public enum BleStatus {
    OK((short) 0),
    ERROR((short) 1);

    private final short code;

    public final short getCode() {
        return this.code;
    }

    BleStatus(short code) {
        this.code = code;
    }
}
