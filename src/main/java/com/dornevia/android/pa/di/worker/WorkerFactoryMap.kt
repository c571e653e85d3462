package com.dornevia.android.pa.di.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Provider

/**
 * The WorkManager's worker factory: each worker class with its [AppWorkerFactory]. A class not in
 * the map gets null, so WorkManager creates it the default way.
 */
class WorkerFactoryMap(
    private val factories: Map<Class<out ListenableWorker>, Provider<AppWorkerFactory>>
) : WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? =
        factories.entries.firstOrNull { it.key.name == workerClassName }
            ?.value?.get()?.createWorker(appContext, workerParameters)
}
