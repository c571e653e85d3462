/*
 * Immutable reply to a page write that carries one short status and has value equality on it.
 */
package com.dornevia.android.sdk.firmware.response;

public final class WritePageResponse {
    private final short status;

    public final short getStatus() {
        return this.status;
    }

    public WritePageResponse(short status) {
        this.status = status;
    }

    /**
     * The same instance is equal at once; otherwise only a WritePageResponse with an equal status
     * is equal, and null or another type gives false.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof WritePageResponse) {
                WritePageResponse that = (WritePageResponse)other;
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
        return "FwuWritePageResponse(status=" + this.status + ")";
    }
}
