package com.dornevia.android.pa.personalprograms

import com.dornevia.android.sdk.DemoSpecification

/**
 * The program resources ProgramResourceFactory has built, by program key. Demo mode keeps its own
 * map apart from the live one, as DemoSpecificationCache does.
 */
class ConnectionMonitor(private val demoSpecification: DemoSpecification) :
    javax.inject.Provider<HashMap<Int, ProgramResource>>, AutoCloseable {

    private val demoCache by lazy { HashMap<Int, ProgramResource>() }
    private val liveCache by lazy { HashMap<Int, ProgramResource>() }

    override fun get(): HashMap<Int, ProgramResource> =
        if (demoSpecification.isDemoMode()) demoCache else liveCache

    /**
     * Empties both maps, so resources are built again, for example after a reconnect or a change
     * of language.
     */
    override fun close() {
        liveCache.clear()
        demoCache.clear()
    }
}
