package com.dornevia.android.sdk.internal.log

import android.content.Intent

/**
 * One-line text of an intent for logs: its action, then each extra as key=value.
 */
object IntentLogFormatter {

    @JvmStatic
    fun format(intent: Intent): String {
        val extras = intent.extras
        val values = extras?.keySet()?.joinToString(", ") { "$it=${extras.get(it)}" } ?: ""
        return "${intent.action} {$values}"
    }
}
