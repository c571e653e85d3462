package common.content.video.model

import androidx.annotation.RawRes
import androidx.annotation.StringRes

/**
 * One video of the guide: the id names it in analytics, the video is a raw resource.
 */
data class VideoGuide(
    val id: String,
    @RawRes val videoResId: Int,
    @StringRes val title: Int,
    @StringRes val description: Int
)
