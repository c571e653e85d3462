package com.dornevia.android.sdk.platform.connection.mapping

import java.util.Locale

/** The languages a hearing aid's smart-speak messages come in, by the language code it reports. */
@Suppress("EnumEntryName")
enum class LocaleUtils(val smartSpeakLanguage: Int, val locale: Locale) {
    en_INT(0, Locale.ENGLISH);

    companion object {
        /** The locale of this smart-speak language; unknown codes give international English. */
        @JvmStatic
        fun getLocale(smartSpeakLanguage: Int): Locale =
            (values().firstOrNull { it.smartSpeakLanguage == smartSpeakLanguage } ?: en_INT).locale
    }
}
