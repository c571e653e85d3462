/*
 * Immutable reply to an upgrade request that carries one short status and has value equality on
 * it.
 */
package com.dornevia.android.sdk.firmware.response;

public final class UpgradeResponse {
    private final short status;

    public final short getStatus() {
        return this.status;
    }

    public UpgradeResponse(short status) {
        this.status = status;
    }

    /**
     * The same instance is equal at once; otherwise only an UpgradeResponse with the same status
     * is equal, and null gives false.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof UpgradeResponse) {
                UpgradeResponse that = (UpgradeResponse)other;
                if (this.status == that.status) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        return Short.hashCode(this.status);
    }

    public String toString() {
        return "FwuUpgradeResponse(status=" + this.status + ")";
    }
}
