/*
 * Supplies a coroutine scope plus dispatcher contexts, defaulting to Default, IO and immediate
 * Main, along with a plain Job factory that implementers can replace.
 */
package com.dornevia.android.sdk.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

interface ScopeProvider {

    fun createJob(): Job = Job()

    val scope: CoroutineScope

    val defaultContext: CoroutineContext
        get() = Dispatchers.Default

    val ioContext: CoroutineContext
        get() = Dispatchers.IO

    val mainContext: CoroutineContext
        get() = Dispatchers.Main.immediate


}
