/*
 * Parcelable course data that showCourseDetails puts in both its bundle and its direction
 * arguments.
 */
package com.dornevia.android.pa.ui.fcg.model

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class FcgCourseData(
    @StringRes val courseTitle: Int,
    @DrawableRes val backgroundImageCard: Int,
    @DrawableRes val backgroundImage: Int,
    @StringRes val caption: Int,
    @StringRes val articleSizeText: Int,
    val articles: List<Article>
) : Parcelable
