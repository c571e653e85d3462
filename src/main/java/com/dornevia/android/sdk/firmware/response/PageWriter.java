/*
 * Writes one page of bytes at the given address.
 */
package com.dornevia.android.sdk.firmware.response;

public interface PageWriter {

    void writePage(int address, byte[] page);
}
