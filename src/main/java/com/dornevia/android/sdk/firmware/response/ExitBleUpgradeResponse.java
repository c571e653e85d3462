/*
 * Immutable reply to leaving the BLE upgrade that carries one short status and has value equality
 * on it.
 */
package com.dornevia.android.sdk.firmware.response;

public final class ExitBleUpgradeResponse {
    /**
     * The status has no getter, so it can be reached only through equals, hashCode and toString.
     */
    private final short status;

    public ExitBleUpgradeResponse(short status) {
        this.status = status;
    }

    /**
     * Equal only to itself or to another ExitBleUpgradeResponse with the same status, and false
     * for null.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ExitBleUpgradeResponse) {
                ExitBleUpgradeResponse that = (ExitBleUpgradeResponse)other;
                if (status == that.status) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        return Short.hashCode(status);
    }

    public String toString() {
        return "FwuExitFwBleUpgradeResponse(status=" + status + ")";
    }
}
