/*
 * Describes one overlay hint: text given directly or as string resource ids, a target view or its
 * id resolved later, plus arrow placement codes and margins.
 */
package com.dornevia.ui.catalog.components.help

import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.StringRes

class HelpItem(
    val titleText: String? = null,
    val descriptionText: String? = null,
    @StringRes val title: Int = 0,
    @StringRes val description: Int = 0,
    var pointToView: View? = null,
    @IdRes val pointToViewId: Int = 0,
    val arrowOrientation: Short = 9,
    val arrowPosition: Short = 2,
    val bottomMargin: Int = 0,
    val topMargin: Int = 0
)
