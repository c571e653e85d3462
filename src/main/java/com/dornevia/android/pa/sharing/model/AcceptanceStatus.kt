/*
 * Four acceptance states, with a case-insensitive name check and a negation operator that swaps
 * AGREED and DECLINED.
 */
package com.dornevia.android.pa.sharing.model

import java.util.Locale

enum class AcceptanceStatus {
    NONE,
    PENDING,
    AGREED,
    DECLINED;

    companion object {

        fun isValidName(value: String): Boolean {
            val upperCaseValue = value.uppercase(Locale.ENGLISH)
            return values().filter { it.name == upperCaseValue }.isNotEmpty()
        }
    }

    /**
     * NONE and PENDING both negate to NONE.
     */
    operator fun not(): AcceptanceStatus {
        return when (this) {
            AGREED -> DECLINED
            DECLINED -> AGREED
            else -> NONE
        }
    }
}
