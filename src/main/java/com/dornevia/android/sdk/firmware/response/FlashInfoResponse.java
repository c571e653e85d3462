/*
 * Immutable flash layout from the device, made of total flash size, sector size and page size,
 * with value equality over all three fields.
 */
package com.dornevia.android.sdk.firmware.response;

public final class FlashInfoResponse {
    private final long flashSize;
    private final long sectorSize;
    private final int pageSize;

    public final long getFlashSize() {
        return flashSize;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final long getSectorSize() {
        return sectorSize;
    }

    public FlashInfoResponse(long flashSize, long sectorSize, int pageSize) {

        this.flashSize = flashSize;
        this.sectorSize = sectorSize;
        this.pageSize = pageSize;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FlashInfoResponse) {
                FlashInfoResponse that = (FlashInfoResponse)other;
                // All three fields must match; responses that agree on sizes but differ in page
                // size are not equal.
                if (flashSize == that.flashSize && sectorSize == that.sectorSize && pageSize == that.pageSize) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // Combines the fields in order with multiplier 31, for example flashSize 1, sectorSize 2
        // and pageSize 3 give (1*31+2)*31+3 = 1026, and since equals uses the same fields, equal
        // responses hash alike.
        return (Long.hashCode(flashSize) * 31 + Long.hashCode(sectorSize)) * 31 + Integer.hashCode(pageSize);
    }

    public String toString() {
        return "FwuFlashInfoResponse(flashSize=" + flashSize + ", sectorSize=" + sectorSize + ", pageSize=" + pageSize + ")";
    }
}
