package com.dornevia.android.pa.sharing.interactor

import com.dornevia.android.pa.preferences.AppPreferences
import com.dornevia.android.pa.sharing.model.AcceptanceStatus

/**
 * Whether the consent screen must be shown before home: while the user has not answered the
 * question of sharing data with the maker.
 */
class ConsentValidator(
    private val consentInteractor: ConsentInteractor,
    private val appSharedPreferences: AppPreferences
) {

    fun isConsentRequired(): Boolean =
        consentInteractor.getDorneviaConsentStatus() == AcceptanceStatus.PENDING

    /** The version of the consent text the answer is given to. */
    fun getCurrentVersion(): String = appSharedPreferences.consentTextVersion

    fun isConsentValid(): Boolean = !isConsentRequired()

    fun isConsentAccepted(): Boolean = consentInteractor.isSharingAllowed()

    fun isConsentEnabled(): Boolean = consentInteractor.isConsentNeeded()

    fun isDataAvailable(): Boolean = consentInteractor.isSharingAllowed()

    fun needsConsentUpdate(): Boolean = isConsentRequired()

    fun getUserId(): Boolean = isConsentRequired()
}
