package com.dornevia.android.pa.ui.fcg.model

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes

/**
 * One card of My guide: [id] names the part of the guide it opens, [title] and [icon] are shown.
 */
data class FcgCard(@IdRes val id: Int, @StringRes val title: Int, @DrawableRes val icon: Int)
