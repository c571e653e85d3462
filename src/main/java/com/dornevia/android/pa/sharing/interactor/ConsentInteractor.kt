package com.dornevia.android.pa.sharing.interactor

import com.dornevia.android.pa.sharing.model.AcceptanceStatus

/**
 * The user's consent to share data with the hearing-aid maker. The maker's consent service
 * records it; that service cannot be reached from this build, so this is a local stand-in that
 * keeps the answer itself, in memory: no consent is given until the app records one.
 */
class ConsentInteractor {

    /** The answer as the consent service holds it; PENDING while the user has not answered. */
    private val recordedStatus = AcceptanceStatus.PENDING

    /** The answer fetched for the hearing aids connected now; null until it is fetched. */
    private var fetchedStatus: AcceptanceStatus? = null

    /** Forgets the answer fetched for the hearing aids before, so the next read fetches it again. */
    fun resetConsent() {
        fetchedStatus = null
    }

    /** Fetches the answer anew for the hearing aids connected now. */
    fun refreshConsent() {
        resetConsent()
        handleConsentAssyncWithoutResult()
    }

    /** Fetches the answer; nobody waits for it. The local stand-in answers at once. */
    fun handleConsentAssyncWithoutResult() {
        fetchedStatus = recordedStatus
    }

    fun getDorneviaConsentStatus(): AcceptanceStatus =
        fetchedStatus ?: recordedStatus.also { fetchedStatus = it }
}
