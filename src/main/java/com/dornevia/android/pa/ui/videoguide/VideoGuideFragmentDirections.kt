/*
 * Builds the navigation action from the video guide screen to the video preview screen. The action
 * packs a VideoPreview and a screen resource id into a Bundle, under the same keys that
 * VideoPreviewFragmentArgs.fromBundle reads back. The outer class cannot be instantiated, so
 * callers go through createAction, which hands back the private action typed only as
 * NavDirections.
 */
package com.dornevia.android.pa.ui.videoguide

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dornevia.magnify.R
import java.io.Serializable

class VideoGuideFragmentDirections private constructor() {
  private data class ActionVideoGuideFragmentToVideoPreviewFragment(
    val videoPreview: VideoPreview,
    val fcgScreenResourceId: Int = 0
  ) : NavDirections {
    override val actionId: Int = R.id.action_videoGuideFragment_to_videoPreviewFragment

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // Parcelable is checked first, so a type implementing both interfaces is stored as
        // Parcelable. The test looks at the declared class, so every call takes the same branch.
        if (Parcelable::class.java.isAssignableFrom(VideoPreview::class.java)) {
          result.putParcelable("videoPreview", this.videoPreview as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(VideoPreview::class.java)) {
          result.putSerializable("videoPreview", this.videoPreview as Serializable)
        } else {
          throw UnsupportedOperationException(VideoPreview::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // This key must match the one fromBundle reads, or the value silently falls back to 0
        // there.
        result.putInt("fcgScreenResourceId", this.fcgScreenResourceId)
        return result
      }
  }

  companion object {
    /**
     * screenResourceId defaults to 0, the same value fromBundle uses when the key is absent.
     */
    fun createAction(videoPreview: VideoPreview, screenResourceId: Int = 0): NavDirections =
        ActionVideoGuideFragmentToVideoPreviewFragment(videoPreview, screenResourceId)
  }
}
