/*
 * Replaces every dunderRegex match, then every underscore-wrapped word such as _name_, with keys.
 */
package com.dornevia.android.hearing.util

class PlaceholderSubstitutor : DunderRegexHolder<String> {
    private val placeholderPattern = "_\\w+_".toRegex()
    override fun replacePlaceholders(string: String, keys: String): String {
        return string.replace(DunderRegexHolder.dunderRegex, keys)
            .replace(placeholderPattern, keys)
    }
}
