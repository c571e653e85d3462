/*
 * Builds the NavDirections for the action that navigates from this destination to itself with a
 * new screen and resource id. The private constructor leaves the companion factory as the only
 * entry point. The arguments bundle follows the same keys and the same
 * Parcelable-before-Serializable rule as VideosAndInstructionFragmentArgs.toBundle, so fromBundle
 * on the target can read it.
 */
package com.dornevia.android.pa.ui.fcg.videosandinstructions

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dornevia.android.pa.layoutengine.models.FcgScreen
import com.dornevia.magnify.R
import java.io.Serializable

class VideosAndInstructionFragmentDirections private constructor() {
    private data class ActionNavDetailSelf(
            val screen: FcgScreen,
            val fcgScreenResourceId: Int
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_nav_detail_self

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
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
    }

    companion object {
        fun actionNavDetailSelf(screen: FcgScreen, fcgScreenResourceId: Int): NavDirections =
                ActionNavDetailSelf(screen, fcgScreenResourceId)
    }
}
