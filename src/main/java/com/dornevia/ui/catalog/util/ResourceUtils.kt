package com.dornevia.ui.catalog.util

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object ResourceUtils {
    @JvmStatic
    fun getColorCompat(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    /** A duration in ms as it is reported: never below 0 (the clock may have been set back). */
    @JvmStatic
    fun normalizeDuration(durationMs: Long): Long = durationMs.coerceAtLeast(0)
}
