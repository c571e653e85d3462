/*
 * Collects stored analytics rows and hands them, with the user's consent flags, to the data
 * collection manager for upload. Run launches a coroutine that first loads the country code, the
 * user id and two consent flags into fields. It then builds at most one bundle from all rows and
 * one from pending rows, and passes both bundles and the flags to sendTrackingData. buildRequest
 * reads the fields set by loadSettings, so settings must load before any bundle is built.
 * Otherwise the lateinit fields throw. Any failure is reported to the analytics tracker instead of
 * being sent.
 */
package com.dornevia.android.pa.datasharing

import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.hearing.util.formatDate
import com.dornevia.android.pa.datacollection.database.DataCollectionRow
import com.dornevia.android.pa.event.model.AnalyticsEvent
import com.dornevia.android.pa.event.model.ProgramEventFactory
import com.dornevia.android.pa.sharing.consent.ConsentHelper
import com.dornevia.android.pa.sharing.interactor.ConsentInteractor
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.preferences.AppPreferences
import com.dornevia.android.pa.program.model.BaseRequest
import com.dornevia.android.pa.sharing.model.DatasharingType
import com.dornevia.android.pa.sharing.model.HcpDatasharingType
import com.dornevia.android.pa.sharing.model.NoneDatasharingType
import com.dornevia.android.pa.sharing.model.ServiceInfo
import com.dornevia.android.pa.sharing.model.UploadBundle
import com.dornevia.android.pa.sharing.model.UploadFile
import com.dornevia.android.pa.sharing.model.UploadRequest
import com.dornevia.android.pa.sharing.model.DorneviaDatasharingType
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.coroutines.ScopeProvider
import kotlinx.coroutines.launch
import java.util.Date

/**
 * A Runnable whose run only starts a coroutine and returns at once, so callers cannot wait for the
 * upload or see its errors.
 */
open class DataSharingTask(
    private val dorneviaSdkInteractor: DorneviaSdkInteractor,
    private val appSharedPreferences: AppPreferences,
    private val dataCollectionInteractor: DataCollectionManager,
    private val consentInteractor: ConsentInteractor,
    private val eventSerializer: ProgramEventParser,
    coroutineProvider: ScopeProvider,
    private val trackerManager: AnalyticsTracker,
    private val hcpDatasharingType: HcpDatasharingType,
    private val dorneviaDatasharingType: DorneviaDatasharingType
) : Runnable {

    /**
     * Set by loadSettings and read by buildRequest for ServiceInfo and UploadRequest.
     */
    private lateinit var countryCode: String
    private lateinit var userId: String
    /**
     * Both flags stay false until loadSettings runs, and they are read both for sendTrackingData
     * and for deciding whether a bundle carries personal data.
     */
    private var consentGiven = false
    private var sharingEnabled = false
    private val coroutineScope = coroutineProvider.scope

    override fun run() {
        coroutineScope.launch {
            try {
                // Called before settings load and before the row fetches below.
                dataCollectionInteractor.prepareInitialEvents()
                loadSettings()
                // Settings are read once unconditionally and again when a device connection
                // exists, so the later read wins.
                refreshIfConnected()

                val allEvents = dataCollectionInteractor.fetchAllEvents()
                val pendingEvents = dataCollectionInteractor.fetchPendingEvents()

                // A bundle is built only when there are events besides the initial one.
                val publicBundle = allEvents
                    .filterNot { it.eventType == "initial" }
                    .takeIf { it.isNotEmpty() }
                    ?.let {
                        // The filter only decides whether to build; the full list, initial rows
                        // included, is passed on, so buildUploadRequest can still find the initial
                        // entry it requires.
                        buildUploadRequest(allEvents, dorneviaDatasharingType)
                    }

                val consentBundle = pendingEvents
                    .filterNot { it.eventType == "initial" }
                    .takeIf { it.isNotEmpty() }
                    ?.let {
                        // All events go under the dornevia type and only pending events under the hcp
                        // type. Either bundle may be null.
                        buildUploadRequest(pendingEvents, hcpDatasharingType)
                    }

                dataCollectionInteractor.sendTrackingData(
                    consentGiven,
                    sharingEnabled,
                    publicBundle,
                    consentBundle
                )
            } catch (error: Throwable) {
                // Catches every Throwable from the steps above, so after a failure nothing is sent
                // for this run.
                trackerManager.trackError(error)
            }
        }
    }

    private fun loadSettings() {
        countryCode = consentInteractor.getCountryCode()
        userId = dorneviaSdkInteractor.getUserIdOfFirstDevice().id

        consentGiven = ConsentHelper.isConsentGiven(consentInteractor)
        // Sharing counts as enabled only when sharing consent was given and the interactor also
        // allows sharing.
        sharingEnabled = ConsentHelper.isSharingConsentGiven(consentInteractor) && consentInteractor.isSharingAllowed()
    }

    /**
     * Any state other than DISCONNECTED triggers a second loadSettings.
     */
    private fun refreshIfConnected() {
        dorneviaSdkInteractor.connectionState
            .takeIf { it != BinauralConnectionState.DISCONNECTED }
            ?.let { loadSettings() }
    }

    /**
     * Parses each row into an event and, when the row has a request body, into a program request.
     * Both lists are then wrapped into an UploadBundle by buildRequest.
     */
    private fun buildUploadRequest(
        rows: List<DataCollectionRow>,
        datasharingType: DatasharingType
    ): UploadBundle {
        val parsedEvents = mutableListOf<AnalyticsEvent>()
        val parsedProgramRequests = mutableListOf<BaseRequest>()

        rows.forEach { row ->
            val event = eventSerializer.parseEvent(row.eventType, row.event)
            // A request of exactly "{}" means the row has no program request, so the requests list
            // can be shorter than the events list.
            row.request.takeIf { it != "{}" }?.let {
                val programRequest = eventSerializer.parseProgramEvent(row.eventType, row.request)
                parsedProgramRequests.add(programRequest)
            }
            parsedEvents.add(event)
        }

        // Lists without an initial entry are sent empty.
        val hasInitialEvent = parsedEvents.any { it.eventType == "initial" }
        val hasInitialRequest =
            parsedProgramRequests.any { it.eventType == "initial" }
        // Passes true when either flag is set. Example: consent given but sharing disabled still
        // attaches the personal file and the service info.
        return buildRequest(
            datasharingType,
            sharingEnabled || consentGiven,
            parsedEvents.takeIf { hasInitialEvent } ?: emptyList(),
            parsedProgramRequests.takeIf { hasInitialRequest } ?: emptyList()
        )
    }

    /**
     * Example: with the flag true, the files are anonymous.json and personal.json and the service
     * is ServiceInfo(type query name, label, country code). With the flag false, only
     * anonymous.json is sent and the service is null.
     */
    private fun buildRequest(
        datasharingType: DatasharingType,
        sharingEnabled: Boolean,
        events: List<AnalyticsEvent>,
        requests: List<BaseRequest>
    ): UploadBundle {
        val files = mutableListOf(anonymousFile)
        // This parameter shadows the field of the same name and already holds the combined flag
        // from buildUploadRequest.
        val service = if (sharingEnabled) {
            files.add(personalFile)
            val label = consentLabeler(datasharingType)
            ServiceInfo(datasharingType.queryName, label, countryCode)
        } else {
            null
        }

        // The timestamp is the build time, formatted with the same pattern as program events.
        val timestamp =
            formatDate(Date(), ProgramEventFactory.dateFormat)
        val installationId = appSharedPreferences.installationId

        val request = UploadRequest(
            userId,
            timestamp,
            dataTypeVersion = "1.1",
            service = service,
            files = files,
            installationId = installationId
        )
        return UploadBundle(request, events, requests)
    }

    /**
     * Open so a subclass can supply its own labels. HCP and Dornevia types read their stored
     * consent text versions, and the None type gets an empty label.
     */
    open val consentLabeler: (DatasharingType) -> String = { datasharingType: DatasharingType ->
        when (datasharingType) {
            is HcpDatasharingType -> appSharedPreferences.hcpConsentTextVersion
            is DorneviaDatasharingType -> appSharedPreferences.consentTextVersion
            is NoneDatasharingType -> ""
        }
    }

    companion object {
        /**
         * Shared file descriptors; every request includes anonymousFile, and personalFile is added
         * only when service info is attached.
         */
        val anonymousFile = UploadFile("anonymous.json")
        val personalFile = UploadFile("personal.json")
    }
}
