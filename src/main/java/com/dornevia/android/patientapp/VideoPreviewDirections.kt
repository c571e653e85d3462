/*
 * Builds the navigation action that opens the video preview screen, carrying a VideoPreview and an
 * fcg screen resource id. Callers see only the NavDirections interface, while the private class
 * holds both values. That class packs them into a fresh Bundle each time arguments is read, and it
 * defines value equality over both fields.
 */
package com.dornevia.android.patientapp

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dornevia.android.pa.ui.videoguide.VideoPreview
import com.dornevia.magnify.R
import java.io.Serializable

class VideoPreviewDirections {
    companion object {
        fun actionToVideoPreview(videoPreview: VideoPreview, fcgScreenResourceId: Int): NavDirections =
            ActionFcgToVideoPreview(videoPreview, fcgScreenResourceId)
    }

    private class ActionFcgToVideoPreview(
        private val videoPreview: VideoPreview,
        private val fcgScreenResourceId: Int
    ) : NavDirections {
        override val actionId: Int get() = R.id.action_fcg_to_video_preview
        override val arguments: Bundle get() {
            val result = Bundle()
            // Checks the declared class rather than the instance, so the same branch is taken for
            // every VideoPreview. Parcelable is preferred when both interfaces apply, and the
            // exception is thrown only if neither does.
            if (Parcelable::class.java.isAssignableFrom(VideoPreview::class.java)) {
                result.putParcelable("videoPreview", this.videoPreview as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(VideoPreview::class.java)) {
                result.putSerializable("videoPreview", this.videoPreview as Serializable)
            } else {
                throw UnsupportedOperationException(
                    VideoPreview::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            // The receiving side must read the values back under these same two keys.
            result.putInt("fcgScreenResourceId", this.fcgScreenResourceId)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is ActionFcgToVideoPreview &&
                videoPreview == other.videoPreview &&
                fcgScreenResourceId == other.fcgScreenResourceId
        }

        override fun hashCode(): Int {
            // Combines the same two fields that equals compares, so actions that compare equal
            // also produce equal hash codes.
            return videoPreview.hashCode() * 31 + Integer.hashCode(fcgScreenResourceId)
        }

        override fun toString(): String {
            return "ActionFcgToVideoPreview(" +
                "videoPreview=$videoPreview, " +
                "fcgScreenResourceId=$fcgScreenResourceId)"
        }
    }
}
