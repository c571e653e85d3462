package com.dornevia.android.sdk.prefs

import java.io.Closeable
import java.io.InputStream

object StreamUtils {

    /** Everything left in [input]; the stream stays open. */
    @JvmStatic
    fun readBytes(input: InputStream): ByteArray = input.readBytes()

    /** Everything left in [input], then the stream is closed. */
    @JvmStatic
    fun toByteArray(input: InputStream): ByteArray = input.use { it.readBytes() }

    /** Closes [closeable] if there is one; a failure to close is ignored. */
    @JvmStatic
    fun close(closeable: Closeable?) {
        runCatching { closeable?.close() }
    }
}
