/*
 * Describes one bottom-sheet row: body and caption as text or resource ids, colours as literal
 * values or resource ids, plus an icon and an action id.
 */
package com.dornevia.ui.catalog.components.bottomsheet

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.dornevia.ui.catalog.R

/**
 * Every property has a default, so callers set only what they need; text and caption colours
 * default to fg_2 and fg_3.
 */
data class BottomSheetDialogItem(
    val isHeader: Boolean = false,
    val body: String = "",
    val caption: String = "",
    val actionId: Int = 0,
    val bodyResId: Int = 0,
    val captionResId: Int = 0,
    @ColorInt val textColor: Int = 0,
    @ColorRes val textColorResId: Int = R.color.fg_2,
    @ColorInt val captionColor: Int = 0,
    @ColorRes val captionColorResId: Int = R.color.fg_3,
    @DrawableRes val icon: Int = 0,
    @ColorInt val color: Int = 0,
    @ColorRes val colorResId: Int = 0
)
