package com.dornevia.android.pa.sharing.interactor

import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.preferences.AppPreferences
import com.dornevia.android.pa.sharing.model.AcceptanceStatus

/**
 * Whether the consent screen must be shown before home: while the user has not answered the
 * question of sharing data with the maker. An answer counts as valid for the consent text it was
 * given to.
 */
class ConsentValidator(
    private val consentInteractor: ConsentInteractor,
    private val appSharedPreferences: AppPreferences,
    private val dorneviaSdkInteractor: DorneviaSdkInteractor
) {

    fun isConsentRequired(): Boolean =
        consentInteractor.getDorneviaConsentStatus() == AcceptanceStatus.PENDING

    /** The version of the consent text the answer is given to. */
    fun getCurrentVersion(): String = appSharedPreferences.consentTextVersion

    /** The answer was given to the consent text the server asks for now. */
    fun isConsentValid(): Boolean = consentInteractor.getConsentVersion() == getCurrentVersion()

    fun isConsentAccepted(): Boolean = consentInteractor.getDorneviaConsentStatus() == AcceptanceStatus.AGREED

    fun isConsentEnabled(): Boolean = consentInteractor.isConsentNeeded()

    fun isDataAvailable(): Boolean = consentInteractor.isSharingAllowed()

    /** An answer was given, but to an older consent text. */
    fun needsConsentUpdate(): Boolean =
        consentInteractor.getDorneviaConsentStatus() != AcceptanceStatus.PENDING && !isConsentValid()

    fun getUserId(): String = dorneviaSdkInteractor.getUserIdOfFirstDevice().id
}
