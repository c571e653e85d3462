package com.dornevia.android.pa.sharing.interactor

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.dornevia.android.pa.consent.database.dao.UserDao
import com.dornevia.android.pa.consent.models.ConsentInfo
import com.dornevia.android.pa.consent.models.ConsentUser
import com.dornevia.android.pa.consent.worker.ConsentStatusWorker
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.preferences.AppPreferences
import com.dornevia.android.pa.sharing.model.AcceptanceStatus
import com.dornevia.android.pa.sharing.model.DatasharingType
import com.dornevia.android.pa.sharing.model.DorneviaDatasharingType
import com.dornevia.android.pa.sharing.model.HcpDatasharingType
import com.dornevia.android.pa.sharing.model.NoneDatasharingType
import com.dornevia.android.pa.sharing.model.toAcceptanceStatus
import com.dornevia.android.pa.sharing.model.toQueryParam
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.Locale
import javax.inject.Provider

/**
 * The user's consents to share data with the hearing-aid maker and with the hearing care
 * professional. The consent service holds them for each hearing-aid user; the last answer it gave
 * is kept in [userDao], so the screens can read it without waiting for the server. An answer the
 * user gives is stored only once the server has taken it.
 */
class ConsentInteractor(
    private val context: Context,
    private val service: Provider<ConsentService>,
    private val userDao: UserDao,
    private val appSharedPreferences: AppPreferences,
    private val dorneviaSdkInteractor: DorneviaSdkInteractor,
    private val hcpDatasharingType: HcpDatasharingType,
    private val dorneviaDatasharingType: DorneviaDatasharingType
) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Whether the answers for the hearing aids connected now were fetched from the server. */
    private var fetched = false

    private var consentInfo: ConsentInfo? = null

    private val userId: String get() = dorneviaSdkInteractor.getUserIdOfFirstDevice().id

    private fun user(): ConsentUser = userDao.get(userId) ?: ConsentUser(userId)

    /** Forgets the answer fetched for the hearing aids before, so the next read fetches it again. */
    fun resetConsent() {
        fetched = false
    }

    /** Fetches the answers in the background; nobody waits for them. */
    fun handleConsentAssyncWithoutResult() {
        scope.launch { runCatching { syncConsent() } }
    }

    /** Fetches the answers again in the background, as after a firmware update. */
    fun refreshConsent() = handleConsentAssyncWithoutResult()

    /** Fetches the answers again in the background, as after a new pairing. */
    fun syncConsents() = handleConsentAssyncWithoutResult()

    fun getDorneviaConsentStatus(): AcceptanceStatus = fetchedUser().dorneviaStatus

    fun getHcpConsentStatus(): AcceptanceStatus = fetchedUser().hcpStatus

    /**
     * The stored answers, fetched first once for the hearing aids connected now. Without the
     * server the stored answers stand (none given yet: PENDING).
     */
    private fun fetchedUser(): ConsentUser {
        if (!fetched) runBlocking(Dispatchers.IO) { runCatching { syncConsent() } }
        return user()
    }

    fun getConsentState(): ConsentUser = user()

    /** The consent work applies while the server takes data from this client. */
    fun isConsentNeeded(): Boolean = user().clientEnabled

    fun isSharingAllowed(): Boolean = user().sharingAllowed

    fun isHcpAvailable(): Boolean = user().hcpAvailable

    fun getCountryCode(): String = user().countryCode

    fun isConsentGranted(): Boolean = getDorneviaConsentStatus() == AcceptanceStatus.AGREED

    /** The version of the answer to the maker stored for the hearing aids connected now. */
    fun getConsentVersion(): String = user().dorneviaVersion

    fun getConsentInfo(): ConsentInfo = consentInfo ?: ConsentInfo()

    suspend fun fetchConsentInfo() {
        val info = service.get().getConsentInfo(Locale.getDefault().language)
        consentInfo = info
        appSharedPreferences.consentTextVersion = info.version
        appSharedPreferences.hcpConsentTextVersion = info.hcpVersion
        appSharedPreferences.privacyPolicyVersion = info.privacyPolicyVersion
    }

    suspend fun fetchConsentStatus() {
        val status = service.get().getClientStatus(userId)
        userDao.save(user().copy(clientEnabled = status.clientEnabled, sharingAllowed = status.sharingAllowed))
    }

    suspend fun fetchConsentDetails() {
        val details = service.get().getClientDetails(userId)
        userDao.save(user().copy(countryCode = details.countryCode, hcpAvailable = details.hcpAvailable))
    }

    suspend fun fetchConsentFor(type: DatasharingType) {
        val consent = service.get().getConsent(userId, type.queryName)
        store(type, consent.status.toAcceptanceStatus(), consent.version)
    }

    /** Brings the stored answers and client state in line with the server's. */
    suspend fun syncConsent() {
        fetchConsentStatus()
        fetchConsentDetails()
        fetchConsentFor(dorneviaDatasharingType)
        fetchConsentFor(hcpDatasharingType)
        fetched = true
    }

    /** The user's answer, given to the current text: stored once the server has taken it. */
    suspend fun updateConsent(type: DatasharingType, status: AcceptanceStatus) = submitConsent(type, status)

    suspend fun submitConsent(type: DatasharingType, status: AcceptanceStatus) {
        val consent = service.get().putConsent(userId, type.queryName, status.toQueryParam(), textVersion(type))
        store(type, consent.status.toAcceptanceStatus(), consent.version)
    }

    /**
     * An answer the server told of without being asked (a refused upload): stored now, and handed
     * to [ConsentStatusWorker], which submits it to the server when it can.
     */
    fun setDatasharingStatus(type: DatasharingType, status: AcceptanceStatus) {
        store(type, status, textVersion(type))
        WorkManager.getInstance(context).enqueue(
            OneTimeWorkRequest.Builder(ConsentStatusWorker::class.java).setInputData(workDataOf(
                "KEY_EXTRA_CONSENT_TYPE" to type.queryName,
                "KEY_EXTRA_CONSENT_ACCEPTANCE" to status.ordinal
            )).build()
        )
    }

    fun setClientEnabled(enabled: Boolean) {
        userDao.save(user().copy(clientEnabled = enabled))
    }

    private fun textVersion(type: DatasharingType): String = when (type) {
        is HcpDatasharingType -> appSharedPreferences.hcpConsentTextVersion
        is DorneviaDatasharingType -> appSharedPreferences.consentTextVersion
        is NoneDatasharingType -> ""
    }

    private fun store(type: DatasharingType, status: AcceptanceStatus, version: String) {
        val user = user()
        userDao.save(when (type) {
            is HcpDatasharingType -> user.copy(hcpStatus = status, hcpVersion = version)
            is DorneviaDatasharingType -> user.copy(dorneviaStatus = status, dorneviaVersion = version)
            is NoneDatasharingType -> user
        })
    }
}
