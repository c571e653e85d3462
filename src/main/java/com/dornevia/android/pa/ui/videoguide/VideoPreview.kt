/*
 * Carries a video's raw resource id and its title string resource id as a parcelable argument for
 * the preview screen.
 */
package com.dornevia.android.pa.ui.videoguide

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class VideoPreview(
    @RawRes val videoResId: Int,
    @StringRes val title: Int
) : Parcelable
