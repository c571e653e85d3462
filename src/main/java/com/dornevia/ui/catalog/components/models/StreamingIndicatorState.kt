package com.dornevia.ui.catalog.components.models

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * What a StreamingIndicator shows: text, trailing icon, background and the colour mark.
 */
data class StreamingIndicatorState(
    @StringRes val textRes: Int,
    @DrawableRes val iconRes: Int,
    @DrawableRes val backgroundRes: Int,
    @ColorRes val colorRes: Int
)
