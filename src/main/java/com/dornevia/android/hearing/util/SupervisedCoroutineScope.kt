/*
 * Scope provider whose scopes use a SupervisorJob, so one failing child coroutine does not cancel
 * its siblings.
 */
package com.dornevia.android.hearing.util

import com.dornevia.android.sdk.coroutines.ScopeProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

class SupervisedCoroutineScope : ScopeProvider {
    override fun createJob(): Job = SupervisorJob()
    /**
     * Each read builds a new scope with a new job.
     */
    override val scope: CoroutineScope
        get() = CoroutineScope(defaultContext + createJob())
}
