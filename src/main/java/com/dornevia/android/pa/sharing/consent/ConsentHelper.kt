package com.dornevia.android.pa.sharing.consent

import com.dornevia.android.pa.sharing.interactor.ConsentInteractor
import com.dornevia.android.pa.sharing.model.AcceptanceStatus

/** The user's answers as the data sharing reads them. */
object ConsentHelper {

    /** Sharing with the maker is agreed. */
    fun isConsentGiven(interactor: ConsentInteractor) =
        interactor.getDorneviaConsentStatus() == AcceptanceStatus.AGREED

    /** Sharing with the hearing care professional is agreed. */
    fun isSharingConsentGiven(interactor: ConsentInteractor) =
        interactor.getHcpConsentStatus() == AcceptanceStatus.AGREED

    /** Personal data goes to someone. */
    fun isPersonalSharingEnabled(interactor: ConsentInteractor) =
        isConsentGiven(interactor) || isSharingConsentGiven(interactor)

    /** The maker's upload may name the client. */
    fun isSharingAccepted(interactor: ConsentInteractor) = isConsentGiven(interactor)
}
