/*
 * Holds this destination's two arguments and converts them to and from a Bundle under the keys
 * "screen" and "fcgScreenResourceId". toBundle chooses how to store the screen by checking which
 * interface the FcgScreen class implements. fromBundle reads it back and throws
 * IllegalArgumentException when a key is missing or the screen is null. The view model reads
 * "fcgScreenResourceId" from the bundle that toBundle returns, so that key must stay in step.
 */
package com.dornevia.android.pa.ui.fcg.videosandinstructions

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dornevia.android.pa.layoutengine.models.FcgScreen
import java.io.Serializable

data class VideosAndInstructionFragmentArgs(
        val screen: FcgScreen,
        val fcgScreenResourceId: Int
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is on the class, not the instance, and if FcgScreen implemented both
        // interfaces, Parcelable would win.
        if (Parcelable::class.java.isAssignableFrom(FcgScreen::class.java)) {
            result.putParcelable("screen", this.screen as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FcgScreen::class.java)) {
            result.putSerializable("screen", this.screen as Serializable)
        } else {
            throw UnsupportedOperationException(FcgScreen::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putInt("fcgScreenResourceId", this.fcgScreenResourceId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VideosAndInstructionFragmentArgs {
            // Sets the loader used to rebuild the stored screen object from this bundle.
            bundle.classLoader = VideosAndInstructionFragmentArgs::class.java.classLoader
            val __screen : FcgScreen?
            if (bundle.containsKey("screen")) {
                if (Parcelable::class.java.isAssignableFrom(FcgScreen::class.java) ||
                        Serializable::class.java.isAssignableFrom(FcgScreen::class.java)) {
                    __screen = bundle.get("screen") as FcgScreen?
                } else {
                    throw UnsupportedOperationException(FcgScreen::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key holding null is rejected just like a missing key, but with its own
                // message.
                if (__screen == null) {
                    throw IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"screen\" is missing and does not have an android:defaultValue")
            }
            val __fcgScreenResourceId : Int
            if (bundle.containsKey("fcgScreenResourceId")) {
                // Only the key's presence is checked, and getInt returns 0 if the stored value is
                // not an Int.
                __fcgScreenResourceId = bundle.getInt("fcgScreenResourceId")
            } else {
                throw IllegalArgumentException("Required argument \"fcgScreenResourceId\" is missing and does not have an android:defaultValue")
            }
            return VideosAndInstructionFragmentArgs(__screen, __fcgScreenResourceId)
        }
    }
}
