/*
 * Converts statuses to and from strings; e.g. PENDING becomes "Pending", and unknown strings parse
 * as DECLINED.
 */
package com.dornevia.android.pa.sharing.model

import java.util.Locale

fun AcceptanceStatus.toQueryParam() = name.lowercase(Locale.ENGLISH).replaceFirstChar { it.titlecase() }
fun String.toAcceptanceStatus(): AcceptanceStatus {
    return if (AcceptanceStatus.isValidName(this)) {
        AcceptanceStatus.valueOf(uppercase(Locale.ENGLISH))
    } else {
        AcceptanceStatus.DECLINED
    }
}
