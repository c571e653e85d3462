/*
 * Holds the typed arguments of the video preview screen and converts them to and from a Bundle
 * under the keys "videoPreview" and "fcgScreenResourceId". toBundle stores the VideoPreview as
 * Parcelable or Serializable, depending on which interface its class implements. fromBundle reads
 * it back and throws if it is missing or null. An absent fcgScreenResourceId becomes 0.
 */
package com.dornevia.android.pa.ui.videoguide

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class VideoPreviewFragmentArgs(
  val videoPreview: VideoPreview,
  val fcgScreenResourceId: Int
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The same precedence as the navigation action is used, so both write videoPreview in the same
    // form.
    if (Parcelable::class.java.isAssignableFrom(VideoPreview::class.java)) {
      result.putParcelable("videoPreview", this.videoPreview as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(VideoPreview::class.java)) {
      result.putSerializable("videoPreview", this.videoPreview as Serializable)
    } else {
      throw UnsupportedOperationException(VideoPreview::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putInt("fcgScreenResourceId", this.fcgScreenResourceId)
    return result
  }

  companion object {
    @SuppressWarnings("unchecked")
    @JvmStatic
    fun fromBundle(bundle: Bundle): VideoPreviewFragmentArgs {
      // Setting this class loader lets a stored Parcelable's class be found while the bundle is
      // unparcelled.
      bundle.classLoader = VideoPreviewFragmentArgs::class.java.classLoader
      val __videoPreview : VideoPreview?
      if (bundle.containsKey("videoPreview")) {
        if (Parcelable::class.java.isAssignableFrom(VideoPreview::class.java) ||
            Serializable::class.java.isAssignableFrom(VideoPreview::class.java)) {
          // bundle.get returns whichever form was stored, and the cast turns it back into a
          // VideoPreview.
          __videoPreview = bundle.get("videoPreview") as VideoPreview?
        } else {
          throw UnsupportedOperationException(VideoPreview::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected, just like a missing key.
        if (__videoPreview == null) {
          throw IllegalArgumentException("Argument \"videoPreview\" is marked as non-null but was passed a null value.")
        }
      } else {
        // No default exists for videoPreview, so a bundle without it cannot produce arguments.
        throw IllegalArgumentException("Required argument \"videoPreview\" is missing and does not have an android:defaultValue")
      }
      val __fcgScreenResourceId : Int
      if (bundle.containsKey("fcgScreenResourceId")) {
        __fcgScreenResourceId = bundle.getInt("fcgScreenResourceId")
      } else {
        // The 0 fallback matches the default in createAction. A bundle that omits the key
        // therefore gives the same arguments as a caller that passes nothing.
        __fcgScreenResourceId = 0
      }
      // By this point __videoPreview is known to be non-null, so it is smart-cast for the
      // constructor.
      return VideoPreviewFragmentArgs(__videoPreview, __fcgScreenResourceId)
    }
  }
}
