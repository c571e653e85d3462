package com.dornevia.android.sdk.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/** The one context [JobScopeProvider] gives for every kind of work: the main thread. */
class DispatcherContext : CoroutineContext by Dispatchers.Main.immediate
