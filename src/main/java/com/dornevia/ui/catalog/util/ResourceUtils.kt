package com.dornevia.ui.catalog.util

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object ResourceUtils {
    @JvmStatic
    fun getColorCompat(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}
