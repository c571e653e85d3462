/*
 * Creation of the engine is deferred until the first get() call. The default lazy mode
 * synchronizes that first creation across threads.
 */
package com.dornevia.android.pa.interactivepersonalization.ipparent

import androidx.core.util.Supplier
import com.dornevia.android.gptoolbox.IpEngine
import com.dornevia.android.gptoolbox.impl.GpToolboxIpEngine

/**
 * Lazily creates and holds a single IpEngine instance.
 */
open class IpEngineSupplier : Supplier<IpEngine> {
    private val engine by lazy { GpToolboxIpEngine() }
    override fun get(): IpEngine {
        return engine
    }
}
