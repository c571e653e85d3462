/*
 * Hands out one of two lazily created id-to-DemoItem maps, picked on each get by whether the
 * DemoSpecification reports demo mode, and empties both on close.
 */
package com.dornevia.android.pa.preferences

import com.dornevia.android.pa.config.DemoItem
import com.dornevia.android.sdk.DemoSpecification

class DemoSpecificationCache(val demoSpecification: DemoSpecification) :
    javax.inject.Provider<HashMap<Int, DemoItem>>, AutoCloseable {

    private val demoCacheLazy = lazy { HashMap<Int, DemoItem>() }
    private val liveCacheLazy = lazy { HashMap<Int, DemoItem>() }

    // demo mode keeps its own cache apart from the live one
    override fun get(): HashMap<Int, DemoItem> {
        // Checked on every call, so a mode switch sends callers to the other map without clearing
        // either one.
        return if (demoSpecification.isDemoMode()) {
            demoCache()
        } else {
            liveCache()
        }
    }

    private fun demoCache(): HashMap<Int, DemoItem> {
        return demoCacheLazy.value
    }

    private fun liveCache(): HashMap<Int, DemoItem> {
        return liveCacheLazy.value
    }

    override fun close() {
        liveCache().clear()
        demoCache().clear()
    }
}
