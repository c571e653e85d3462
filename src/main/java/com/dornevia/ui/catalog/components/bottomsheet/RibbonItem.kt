package com.dornevia.ui.catalog.components.bottomsheet

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A ribbon across the top of a card: its text, icon, background and accent colour.
 */
data class RibbonItem(
    @StringRes val textResId: Int,
    @DrawableRes val iconResId: Int,
    @DrawableRes val backgroundResId: Int,
    @ColorRes val colorResId: Int
)
