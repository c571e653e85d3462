/*
 * Stores tracking events in a local table and uploads tracking bundles over two paths, then resets
 * the table after every upload attempt. sendTrackingData drives the flow. It sends the personal
 * bundle through sendDataExchange and the tracking bundle through sendWithRetry. It then clears
 * all stored rows, stores a fresh initial event and adds a row naming the uploads that failed.
 * Before each service call, applyDatasharingType rewrites the bundle's service name and consent
 * version, and a 400 response can update the consent state. The initial events are lateinit, so
 * prepareInitialEvents has to run before any send made while tracking is enabled.
 */
package com.dornevia.android.pa.datasharing

import com.dornevia.android.pa.consent.database.dao.UserDao
import com.dornevia.android.pa.datacollection.database.DataCollectionRow
import com.dornevia.android.pa.datacollection.database.dao.EventDao
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.preferences.AppPreferences
import retrofit2.HttpException as ServerException
import com.dornevia.android.pa.sharing.consent.ConsentHelper
import com.dornevia.android.pa.sharing.interactor.ConsentInteractor
import com.dornevia.android.pa.sharing.model.AcceptanceStatus
import com.dornevia.android.pa.sharing.model.ClientRequestInfo
import com.dornevia.android.pa.sharing.model.DatasharingType
import com.dornevia.android.pa.sharing.model.ErrorMessage
import com.dornevia.android.pa.sharing.model.HcpDatasharingType
import com.dornevia.android.pa.sharing.model.RequestStatus
import com.dornevia.android.pa.sharing.model.Resource
import com.dornevia.android.pa.sharing.model.ServiceInfo
import com.dornevia.android.pa.sharing.model.UploadBundle
import com.dornevia.android.pa.sharing.model.UploadRequest
import com.dornevia.android.pa.sharing.model.DorneviaDatasharingType
import com.dornevia.android.pa.event.model.InitialEvent as InitialProgramEvent
import com.dornevia.android.pa.event.model.ProgramEventFactory
import com.dornevia.android.pa.tracking.logging.TrackingLogger
import com.dornevia.android.pa.program.model.ProgramListRequest
import com.dornevia.android.pa.program.model.ProgramRequestFactory
import com.dornevia.android.hearing.util.toErrorInfo
import com.dornevia.android.sdk.coroutines.ScopeProvider
import kotlinx.coroutines.launch

class DataCollectionManager(
    dorneviaSdkInteractor: DorneviaSdkInteractor,
    private val consentInteractor: ConsentInteractor,
    private val duaSharedPreferences: AppPreferences,
    coroutineProvider: ScopeProvider,
    private val eventCollector: ProgramEventFactory,
    private val personalEventCollector: ProgramRequestFactory,
    private val eventDao: EventDao,
    userDao: UserDao,
    private val trackingLogger: TrackingLogger,
    private val dataCollectionService: SslContract,
    private val personalDataEnabled: Boolean,
    private val hcpDatasharingType: HcpDatasharingType,
    private val dorneviaDatasharingType: DorneviaDatasharingType
) {

    /**
     * Set only by prepareInitialEvents; reading it earlier from saveInitialEvent throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var initialEventAnonymous: InitialProgramEvent
    private lateinit var initialEventPersonal: ProgramListRequest
    private val scope = coroutineProvider.scope
    /**
     * Read once at construction, so the id is fixed for the manager's lifetime; it is the id
     * passed to sendTracking and the clientId built into data sharing requests.
     */
    private val accountId: String = dorneviaSdkInteractor.getUserIdOfFirstDevice().id

    /**
     * Computed on the first fetchPendingEvents call and cached after that.
     */
    private val durationMillis by lazy { TrackingPeriod.durationFor(accountId) }

    fun clearEvents() {
        eventDao.clearAll()
    }

    suspend fun fetchPendingEvents(): List<DataCollectionRow> =
        loadEvents(durationMillis, eventDao)

    suspend fun fetchAllEvents(): List<DataCollectionRow> =
        eventDao.getAll()

    /**
     * A duration of 0 or less returns an empty list without querying; for example 0 gives
     * emptyList, while 5000 returns getEventsSince(5000) straight out of the run block.
     */
    fun loadEvents(durationMillis: Long, eventDao: EventDao): List<DataCollectionRow> {
        if (durationMillis > 0) eventDao.run {
            return getEventsSince(durationMillis)
        }
        return emptyList()
    }



    /**
     * Property initializers and init blocks run in textual order, so scope was already read from
     * the provider before createJob is called here.
     */
    init {
        coroutineProvider.createJob()
    }

    fun prepareInitialEvents() {
        initialEventAnonymous = eventCollector.createInitialEvent()
        initialEventPersonal = personalEventCollector.createProgramList()
    }

    private fun saveInitialEvent() {
        // Nothing is stored when tracking is disabled, so the table stays empty after
        // sendTrackingData clears it.
        if (consentInteractor.getConsentState().isTrackingDisabled()) {
            return
        }

        val personalEnabled = ConsentHelper.isPersonalSharingEnabled(consentInteractor)
        val programEvent = initialEventAnonymous.toString()
        // The personal program list is kept only when personal sharing is enabled; otherwise the
        // row carries an empty JSON object.
        val requestEvent = if (personalEnabled) initialEventPersonal.toString() else "{}"
        val collectedEvents =
            DataCollectionRow(eventType = "initial", event = programEvent, request = requestEvent, sent = false)
        eventDao.insert(collectedEvents)
    }

    /**
     * Stores one row listing the failed upload tags, for example ["wdc", "dxs"] when both uploads
     * failed.
     */
    private fun saveFailedSendEvent(types: List<String>) {
        val sendFailureEvent = eventCollector.createFailedRequestsEvent(types)
        val collectedEvent =
            DataCollectionRow(
                eventType = "previous_session_failed_to_send",
                event = sendFailureEvent.toString(),
                request = "{}",
                sent = false
            )
        eventDao.insert(collectedEvent)
    }

    suspend fun sendTrackingData(
        processingAllowed: Boolean,
        processingRequired: Boolean,
        trackingData: UploadBundle?,
        personalTrackingData: UploadBundle?
    ) {
        var personalUploadResponse: Resource<String>? = null

        // The personal bundle is sent first, and its result is kept so reportFailedSends can
        // record a data exchange failure.
        personalTrackingData?.let {
            trackingLogger.log(it)
            personalUploadResponse = sendDataExchange(processingRequired, it)
        }

        // Without a tracking bundle the table is still reset and a personal failure is still
        // recorded; only the wdc tag cannot appear.
        trackingData ?: run {
            clearEvents()
            saveInitialEvent()
            reportFailedSends(null, personalUploadResponse)
            return
        }

        trackingLogger.log(trackingData)
        val uploadResponse = sendWithRetry(processingAllowed, processingRequired, trackingData)
        // Clearing must come before the two saves, because clearing afterwards would delete the
        // new initial row and the failure row.
        clearEvents()
        saveInitialEvent()
        reportFailedSends(uploadResponse, personalUploadResponse)
    }

    private fun reportFailedSends(
        uploadResponse: Resource<String>?,
        personalUploadResponse: Resource<String>?
    ) {
        val failedEventSends = mutableListOf<String>()

        // Only ERROR status counts, and a null response from a bundle that was not sent adds
        // nothing; for example, tracking success with personal error yields ["dxs"].
        if (uploadResponse?.status == RequestStatus.ERROR) {
            failedEventSends.add(ERROR_WDC)
        }

        if (personalUploadResponse?.status == RequestStatus.ERROR) {
            failedEventSends.add(ERROR_DXS)
        }

        if (failedEventSends.isNotEmpty()) {
            saveFailedSendEvent(failedEventSends)
        }
    }

    suspend fun sendWithRetry(
        processingAllowed: Boolean,
        processingRequired: Boolean,
        trackingData: UploadBundle
    ): Resource<String> =
        try {
            // A "nc" result from performSend is returned as is, because only thrown exceptions
            // reach handleSendFailure.
            performSend(trackingData, processingAllowed)
        } catch (e: Exception) {
            handleSendFailure(
                ERROR_WDC,
                processingAllowed,
                processingRequired,
                trackingData,
                e
            )
        }

    private suspend fun performSend(
        trackingData: UploadBundle,
        processingAllowed: Boolean
    ): Resource<String> {
        // Example: with processingAllowed false and personalDataEnabled true, the second branch
        // runs, and the bundle is reshaped and sent with the personal flag set. When neither
        // condition holds, "nc" is returned without any network call.
        when {
            processingAllowed && !trackingData.personalFiles.isNullOrEmpty() ->
                uploadConsent(trackingData, false)
            personalDataEnabled -> uploadConsent(attachPersonalCategory(trackingData), true)
            else -> return Resource.error("nc")
        }
        return Resource.success()
    }

    private suspend fun handleSendFailure(
        errorType: String,
        processingAllowed: Boolean,
        processingRequired: Boolean,
        trackingData: UploadBundle,
        e: Exception
    ): Resource<String> {
        // A 400 whose error type is MissingConsent marks Dornevia sharing as declined and then
        // resends the bundle with personalFiles set to null, so the first branch of performSend no
        // longer matches. Any other exception becomes an error tagged with errorType.
        if (e is ServerException && e.code() == 400) {
            // Consent state is updated for any 400 before the MissingConsent check, so a
            // ClientNotEnabled response disables the client and still ends as a wdc error.
            val errorMessage = e.toErrorInfo()
            handleConsentError(errorMessage, dorneviaDatasharingType)
            if (errorMessage?.errorType == "MissingConsent") {
                return sendAnonymized(processingAllowed, processingRequired, trackingData)
            }
        }
        return Resource.error(errorType, errorType, e)
    }

    private suspend fun sendAnonymized(
        processingAllowed: Boolean,
        processingRequired: Boolean,
        trackingData: UploadBundle
    ): Resource<String> {
        // stripIdentifiers keeps the upload request and tracking files, so the resend differs from
        // the first attempt only in personalFiles.
        return sendWithRetry(processingAllowed, processingRequired, stripIdentifiers(trackingData))
    }

    suspend fun sendDataExchange(
        processingRequired: Boolean,
        dataBundle: UploadBundle
    ): Resource<String> =
        try {
            // An upload needs processingRequired plus non-empty tracking and personal files; for
            // example, processingRequired false returns "nc" without a network call.
            if (!processingRequired || dataBundle.trackingFiles.isNullOrEmpty() || dataBundle.personalFiles.isNullOrEmpty()) {
                Resource.error("nc")
            } else {
                uploadTrackingData(dataBundle)
                Resource.success()
            }
        } catch (e: Exception) {
            // Consent state is updated against the HCP sharing type here, whereas the tracking
            // path uses the Dornevia type.
            if (e is ServerException && e.code() == 400) {
                handleConsentError(e.toErrorInfo(), hcpDatasharingType)
            }
            // The exception message becomes the error message, falling back to "dxs" when the
            // message is null.
            Resource.error(e.message ?: ERROR_DXS, "dxs", e)
        }

    private fun handleConsentError(errorMessage: ErrorMessage?, datasharingType: DatasharingType) {
        // A null error message, a null errorType or any other type leaves the consent state
        // unchanged.
        val errorType = errorMessage?.errorType
        errorType?.let {
            when (it) {
                "MissingConsent" -> consentInteractor.setDatasharingStatus(
                    datasharingType,
                    AcceptanceStatus.DECLINED
                )
                "ClientNotEnabled" -> consentInteractor.setClientEnabled(false)
            }
        }
    }

    /**
     * Upload tracking data
     */
    suspend fun uploadTrackingData(uploadBundle: UploadBundle): String {
        val uploadData = applyDatasharingType(uploadBundle, hcpDatasharingType)
        // A null uploadId throws a NullPointerException, which sendDataExchange catches and turns
        // into an error result.
        return dataCollectionService.sendTracking(accountId, uploadData).uploadId!!
    }

    /**
     * Requests data sharing for the client and uploads the bundle with its id
     */
    suspend fun uploadConsent(uploadBundle: UploadBundle, attachPersonalCategory: Boolean) {
        // Acceptance decides whether the client id, installation id and service info are put into
        // the request.
        val consentAccepted = ConsentHelper.isSharingAccepted(consentInteractor)

        val clientRequest = buildUploadRequest(consentAccepted, attachPersonalCategory)
        // The string form of the requestDataSharing response is used as the client id for
        // sendConsent.
        val clientId = dataCollectionService.requestDataSharing(clientRequest).toString()
        val uploadBundledData = applyDatasharingType(uploadBundle, dorneviaDatasharingType)

        dataCollectionService.sendConsent(clientId, uploadBundledData)
    }

    private fun applyDatasharingType(
        uploadBundle: UploadBundle,
        datasharingType: DatasharingType
    ): UploadBundle {
        // The HCP type takes hcpConsentTextVersion and every other type takes consentTextVersion.
        val consentVersion = if (datasharingType is HcpDatasharingType)
            duaSharedPreferences.hcpConsentTextVersion
        else
            duaSharedPreferences.consentTextVersion

        // Only name and version are replaced, and a bundle without a service keeps a null service.
        val modifiedService = uploadBundle.uploadRequest.service?.copy(
            name = datasharingType.queryName,
            version = consentVersion
        )

        return uploadBundle.copy(
            uploadRequest = uploadBundle.uploadRequest.copy(
                service = modifiedService
            )
        )
    }

    /**
     * Remove personal identifiers from tracking data
     */
    fun stripIdentifiers(trackingData: UploadBundle): UploadBundle {
        // Only personalFiles changes; the upload request and tracking files are carried over
        // unchanged.
        return trackingData.copy(
            uploadRequest = trackingData.uploadRequest,
            trackingFiles = trackingData.trackingFiles,
            personalFiles = null
        )
    }

    private fun attachPersonalCategory(trackingData: UploadBundle): UploadBundle {

        // When personal data is present, clientId and service are cleared, files is replaced by
        // the single personal file and personalFiles is dropped; otherwise the bundle is returned
        // untouched.
        return if (containsPersonalData(trackingData)) {
            trackingData.copy(
                uploadRequest = trackingData.uploadRequest.copy(
                    clientId = null,
                    service = null,
                    files = listOf(DataSharingTask.personalFile)
                ),
                personalFiles = null
            )
        } else {
            trackingData
        }
    }

    /**
     * True if tracking data contains personal data
     */
    fun containsPersonalData(uploadBundle: UploadBundle) =
        containsPersonalData(uploadBundle.uploadRequest) ||
            uploadBundle.personalFiles != null

    /**
     * True if upload request contains personal data
     */
    fun containsPersonalData(uploadRequest: UploadRequest) =
        uploadRequest.files.size > 1 || uploadRequest.service != null || uploadRequest.clientId != null

    /**
     * Returns client request info
     *
     * @param sharingTypeEnabled if client is enabled to send personal data
     */
    private fun buildUploadRequest(
        sharingTypeEnabled: Boolean,
        hasPersonalData: Boolean
    ): ClientRequestInfo =
        ClientRequestInfo(
            clientId = accountId.takeIf { sharingTypeEnabled && !hasPersonalData },
            installationId = duaSharedPreferences.installationId.takeIf { sharingTypeEnabled },
            service = ServiceInfo(
                name = dorneviaDatasharingType.queryName,
                version = duaSharedPreferences.consentTextVersion,
                languageCode = consentInteractor.getCountryCode()
            ).takeIf { sharingTypeEnabled && !hasPersonalData }
        )

    /**
     * Inserts event to the DB in a coroutine
     */
    fun insertEventAsync(event: DataCollectionRow) = scope.launch {
        // Runs on the provider's scope, and the returned Job lets a caller wait for the insert.
        eventDao.insert(event)
    }

    companion object {
        /**
         * These tags are written into the previous_session_failed_to_send row: wdc marks the
         * tracking upload and dxs the data exchange upload.
         */
        const val ERROR_WDC = "wdc"
        const val ERROR_DXS = "dxs"
        const val ERROR_NC = "nc"
    }
}
