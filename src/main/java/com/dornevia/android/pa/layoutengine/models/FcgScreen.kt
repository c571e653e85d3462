/*
 * Parcelable description of one screen: a title string resource, a HelpTopic id, its items, and
 * two enable flags that default to true.
 */
package com.dornevia.android.pa.layoutengine.models

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class FcgScreen(
    @StringRes val title: Int,
    val pageId: HelpTopic,
    val screenItems: List<FcgItem>,
    val enableWasItHelpful: Boolean = true,
    val enableCloseButton: Boolean = true
) : Parcelable
