/*
 * Provides IO-dispatched scopes whose SupervisorJob keeps a failing child from cancelling its
 * siblings.
 */
package com.dornevia.android.sdk.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

class SupervisedScope : ScopeProvider {
    override fun createJob(): Job = SupervisorJob()

    /**
     * A new scope and job are built on each read.
     */
    override val scope: CoroutineScope
        get() = CoroutineScope(ioContext + createJob())


}
