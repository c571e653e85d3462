/*
 * Holds one sound menu entry: its name string, its icon drawable, its label string and the
 * Fragment class opened for it.
 */
package com.dornevia.android.pa.ui.soundmenu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

data class SoundMenuItem(
    @StringRes val nameResId: Int,
    @DrawableRes val icon: Int,
    val fragmentClass: KClass<out Fragment>,
    @StringRes val label: Int
)
