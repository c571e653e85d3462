/*
 * Holds the three 16-bit version words from a version reply.
 */
package com.dornevia.android.sdk.firmware.response

data class VersionResponse(val sam4s: IntArray) {
    override fun toString(): String {
        return "GenericVersionResponse(sam4s=${sam4s.contentToString()})"
    }
}
