/*
 * Immutable reply to a sector erase that carries one short status and has value equality on that
 * status.
 */
package com.dornevia.android.sdk.firmware.response;

public final class EraseSectorResponse {
    private final short status;

    public final short getStatus() {
        return this.status;
    }

    public EraseSectorResponse(short status) {

        this.status = status;
    }

    /**
     * The same instance is equal at once; otherwise only another EraseSectorResponse with the same
     * status is equal, and null or any other type gives false.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof EraseSectorResponse) {
                EraseSectorResponse that = (EraseSectorResponse)other;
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

    /**
     * The printed name is FwuEraseSectorResponse, not the class name.
     */
    public String toString() {
        return "FwuEraseSectorResponse(status=" + this.status + ")";
    }
}
