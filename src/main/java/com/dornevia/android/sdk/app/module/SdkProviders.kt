/*
 * Plain factories for shared runtime objects: feature flags, a coroutine scope provider, a thread
 * pool, lists of versions and codes, and a main-thread Handler.
 */
package com.dornevia.android.sdk.app.module

import android.content.Context
import android.os.Handler
import com.dornevia.android.sdk.coroutines.JobScopeProvider
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.coroutines.SupervisedScope
import com.dornevia.android.sdk.prefs.EmulatorDetector
import kotlinx.coroutines.InternalCoroutinesApi
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class SdkProviders {

    fun createFeatureFlags(): HashMap<String, Boolean> {
        // Returns a new empty map on each call, so callers do not share flags through it.
        return HashMap()
    }

    @InternalCoroutinesApi
    fun createStateLogger(): ScopeProvider {
        // A real device gets SupervisedScope and an emulator gets JobScopeProvider.
        return if (!EmulatorDetector.isEmulator()) {
            SupervisedScope()
        } else {
            JobScopeProvider()
        }
    }

    fun createExecutorService(): ExecutorService {
        // Creates threads on demand and reuses idle ones; idle threads end after sixty seconds.
        return Executors.newCachedThreadPool()
    }

    fun provideRequiredVersions(): List<Int> {
        return mutableListOf(7)
    }

    fun provideSupportedCodes(): List<Int> {
        return mutableListOf(184)
    }

    fun provideMainHandler(context: Context): Handler {
        // Messages posted to this handler run on the main thread, because it is bound to the
        // context's main looper.
        return Handler(context.mainLooper)
    }
}
