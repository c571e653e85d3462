package com.dornevia.android.pa.layoutengine.models

import android.os.Parcelable
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import kotlinx.parcelize.Parcelize

/**
 * A class that encapsulate view styles and contexts
 */
@Parcelize
data class ViewAttributes(
    @StringRes val textKey: Int,
    @StyleRes val styleRes: Int,
    @DimenRes val spacingTop: Int = 0,
    @DimenRes val spacingBottom: Int = 0,
    @ColorRes val textColorRes: Int = 0,
    @DrawableRes val drawableRes: Int = 0,
    @ColorRes val backgroundColor: Int = 0,
    @DrawableRes val leadingIcon: Int = 0,
    @DrawableRes val trailingIcon: Int = 0,
    @ColorRes val iconTint: Int = 0,
    @DimenRes val height: Int = 0,
    val layoutWidth: Int = ViewGroup.LayoutParams.WRAP_CONTENT
) : Parcelable
