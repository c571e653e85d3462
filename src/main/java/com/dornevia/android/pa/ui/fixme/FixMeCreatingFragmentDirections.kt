package com.dornevia.android.pa.ui.fixme

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dornevia.android.sdk.storage.models.FixMe
import com.dornevia.magnify.R
import java.io.Serializable

class FixMeCreatingFragmentDirections {
    private data class ActionFixMeCreatingFragmentToFixMeRecommendationFragment(
        val fixMe: FixMe
    ) : NavDirections {
        override val actionId: Int = R.id.action_fixMeCreatingFragment_to_fixMeRecommendationFragment

        /**
         * The casts are only reached after the matching class check, so the compiler's warning is
         * silenced.
         */
        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(FixMe::class.java)) {
                    result.putParcelable("fixMe", this.fixMe as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(FixMe::class.java)) {
                    result.putSerializable("fixMe", this.fixMe as Serializable)
                } else {
                    throw UnsupportedOperationException(FixMe::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun toRecommendation(fixMe: FixMe): NavDirections =
                ActionFixMeCreatingFragmentToFixMeRecommendationFragment(fixMe)
    }
}
