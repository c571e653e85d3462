package com.dornevia.android.pa.consent.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.dornevia.android.pa.sharing.model.AcceptanceStatus

/**
 * What the consent server last said about one hearing-aid user: whether the client may send data
 * at all, whether sharing is allowed where the user lives, and the user's two answers with the
 * text version each was given to. A user the server has not answered for yet has no answers.
 */
@Entity(tableName = "consent_user")
data class ConsentUser(
    @PrimaryKey val userId: String,
    val clientEnabled: Boolean = true,
    val sharingAllowed: Boolean = false,
    val hcpAvailable: Boolean = false,
    val countryCode: String = "",
    val dorneviaStatus: AcceptanceStatus = AcceptanceStatus.PENDING,
    val dorneviaVersion: String = "",
    val hcpStatus: AcceptanceStatus = AcceptanceStatus.PENDING,
    val hcpVersion: String = ""
) {
    /** Nothing is collected for a client the server has not enabled. */
    fun isTrackingDisabled(): Boolean = !clientEnabled
}
