/*
 * Maps a locale to a tag string: en_US keeps its full tag, and Chinese scripts collapse to zh-Hant
 * or zh-Hans.
 */
package com.dornevia.android.pa.util.locale

import androidx.arch.core.util.Function
import java.util.Locale

open class LanguageTagMapper : Function<Locale, String> {
    override fun apply(locale: Locale): String {
        return if (locale.toString() == "en_US") {
            locale.toLanguageTag()
        } else if (locale.toLanguageTag().contains("Hant")) {
            "zh-Hant"
        } else if (locale.toLanguageTag().contains("Hans")) {
            "zh-Hans"
        } else {
            // Everything else keeps only the language code. For example, fr_CA gives "fr", and
            // zh_TW without a script gives "zh".
            locale.language
        }
    }
}
