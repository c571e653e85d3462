/*
 * Holds one More-menu row: icon and title resource ids plus its item type, compared by value.
 */
package com.dornevia.android.pa.router.home

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class MoreScreenItem(
    @param:DrawableRes val icon: Int,
    @param:StringRes val title: Int,
    val moreItemType: MoreItemType,
)
