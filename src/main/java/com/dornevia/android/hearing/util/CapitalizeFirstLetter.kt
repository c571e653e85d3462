package com.dornevia.android.hearing.util

/**
 * Capitalize first letter of the string
 */
internal object CapitalizeFirstLetter : (String) -> CharSequence {
    /**
     * Only the first character can change; an empty string is returned unchanged.
     */
    override fun invoke(it: String): CharSequence {
        return it.capitalize()
    }
}
