/*
 * Describes one selectable theme by pairing a drawable preview image with a string resource for
 * its name.
 */
package com.dornevia.android.pa.ui.appearance.theme

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class AppAppearance(
    @DrawableRes val themeImage: Int,
    @StringRes val themeName: Int
) {
    companion object
}
