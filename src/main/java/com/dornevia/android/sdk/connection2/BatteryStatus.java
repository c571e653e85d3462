/*
 * Maps a battery percentage to a coarse status band.
 */
package com.dornevia.android.sdk.connection2;

public enum  BatteryStatus {

    CRITICAL(5),
    LOW(10),
    FULL(90),
    UNKNOWN(-1);

    private int value;

    BatteryStatus(int value) {
        this.value = value;
    }

    /**
     * Thresholds are strict: 10 gives LOW, 11 gives FULL, 5 gives CRITICAL, and 0 or below gives
     * UNKNOWN.
     */
    public static BatteryStatus getBatteryStatus(int batteryLevelPercent) {
        if (batteryLevelPercent > 10) return FULL;
        if (batteryLevelPercent > 5) return LOW;
        if (batteryLevelPercent > 0) return CRITICAL;
        return UNKNOWN;
    }

    public int getValue() {
        return this.value;
    }
}
