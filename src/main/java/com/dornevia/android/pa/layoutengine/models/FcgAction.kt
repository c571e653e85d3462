/*
 * Defines the closed set of Parcelable actions an item can emit: navigate to another FcgScreen,
 * dismiss, apply finetuning values, open a video preview, or report analytics keys.
 */
package com.dornevia.android.pa.layoutengine.models

import android.os.Parcelable
import com.dornevia.android.pa.ui.videoguide.VideoPreview
import kotlinx.parcelize.Parcelize

sealed class FcgAction : Parcelable {
    @Parcelize
    data class Navigate(val nextScreen: FcgScreen) : FcgAction()

    @Parcelize
    object Dismiss : FcgAction()

    @Parcelize
    data class ApplyFinetuning(val finetuning: IntArray) : FcgAction()

    @Parcelize
    data class Video(val videoPreview: VideoPreview) : FcgAction()

    @Parcelize
    data class Analytics(val keys: List<String>) : FcgAction()
}
