/*
 * Runs as a WorkManager job that submits one consent decision. It reads a consent type name and an
 * acceptance ordinal from the input data, then maps the name to one of the two injected
 * data-sharing types or to a NoneDatasharingType. It then blocks on the interactor's suspend
 * submit call. The nested factory lets an app worker factory build this worker with its injected
 * dependencies. An acceptance of NONE fails the work without a retry, while any exception during
 * submission asks WorkManager to retry.
 */
package com.dornevia.android.pa.consent.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dornevia.android.pa.di.worker.AppWorkerFactory
import com.dornevia.android.pa.sharing.interactor.ConsentInteractor
import com.dornevia.android.pa.sharing.model.AcceptanceStatus
import com.dornevia.android.pa.sharing.model.DatasharingType
import com.dornevia.android.pa.sharing.model.HcpDatasharingType
import com.dornevia.android.pa.sharing.model.NoneDatasharingType
import com.dornevia.android.pa.sharing.model.DorneviaDatasharingType
import kotlinx.coroutines.runBlocking

class ConsentStatusWorker(
    val consentInteractor: ConsentInteractor,
    appContext: Context,
    private val workerParams: WorkerParameters,
    private val hcpDatasharingType: HcpDatasharingType,
    private val dorneviaDatasharingType: DorneviaDatasharingType
) : Worker(appContext, workerParams) {


    /**
     * Holds the shared dependencies and passes them, with each call's context and parameters, into
     * a new worker for every call.
     */
    class ConsentWorkerFactory(
        private val consentInteractor: ConsentInteractor,
        private val hcpDatasharingType: HcpDatasharingType,
        private val dorneviaDatasharingType: DorneviaDatasharingType
    ) : AppWorkerFactory {
        override fun createWorker(
            appContext: Context,
            params: WorkerParameters
        ): ListenableWorker {
            return ConsentStatusWorker(consentInteractor,
                appContext,
                params,
                hcpDatasharingType,
                dorneviaDatasharingType)
        }
    }

    override fun doWork(): Result {
        val consentType = workerParams.inputData.getString(
            "KEY_EXTRA_CONSENT_TYPE"
        ) ?: ""

        val acceptanceStatus = workerParams.inputData.getInt(
            "KEY_EXTRA_CONSENT_ACCEPTANCE",
            AcceptanceStatus.NONE.ordinal
        )

        // The stored int is read as an AcceptanceStatus ordinal, and a missing key falls back to
        // NONE's ordinal. This lookup runs before the try block.
        val status = AcceptanceStatus.values()[acceptanceStatus]
        return if (status != AcceptanceStatus.NONE) {
            try {
                // Names are compared by exact equality, with the hcp type checked first. A name
                // that matches neither type is still submitted, as a NoneDatasharingType.
                val type: DatasharingType = when {
                    consentType == hcpDatasharingType.queryName -> {
                        hcpDatasharingType
                    }
                    consentType == dorneviaDatasharingType.queryName -> {
                        dorneviaDatasharingType
                    }
                    else -> {
                        NoneDatasharingType()
                    }
                }

                // doWork is synchronous, so the suspend call is run to completion on the worker's
                // thread before a result is returned.
                runBlocking {
                    consentInteractor.submitConsent(type, status)
                }
                Result.success()
            } catch (ex: Throwable) {
                Result.retry()
            }
        } else Result.failure()
    }

}
