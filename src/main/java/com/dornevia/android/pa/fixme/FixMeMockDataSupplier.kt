/*
 * Supplies a mock page range only while enabled, building a fresh MockPageRange from the current
 * pair on each get(); when disabled it supplies null, and close() restores both defaults.
 */
package com.dornevia.android.pa.fixme

import androidx.core.util.Supplier
import com.dornevia.android.pa.fixme.model.MockPageRange

class FixMeMockDataSupplier : Supplier<MockPageRange?>, AutoCloseable {

    var enabled: Boolean = false
    var range: Pair<Int, Int> = (0 to 1)

    override fun close() {
        enabled = false
        range = (0 to 1)
    }

    override fun get() = when {
        enabled -> MockPageRange(range.first, range.second)
        else -> null
    }

    companion object {
    }
}
