package com.dornevia.android.pa.di.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

/**
 * Creates one kind of worker with what it needs; the app's [WorkerFactoryMap] picks the factory
 * by the class name WorkManager asks for.
 */
interface AppWorkerFactory {
    fun createWorker(appContext: Context, params: WorkerParameters): ListenableWorker
}
