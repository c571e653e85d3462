/*
 * Builds the navigation action from the SSL tagging screen to the fix-me creating screen, carrying
 * one IpTag under the "ipTag" key. The direction class is private, so actionToFixMeCreating is the
 * only way to get one. The argument bundle is built fresh each time arguments is read.
 */
package com.dornevia.android.pa.interactivepersonalization.tagging

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dornevia.android.sdk.storage.models.IpTag
import com.dornevia.magnify.R
import java.io.Serializable

class SslTaggingFragmentDirections {

    @Suppress("DataClassPrivateConstructor")
    private data class ActionSslTaggingFragmentToFixMeCreatingFragment(val ipTag: IpTag) : NavDirections {

        override val actionId: Int
            get() = R.id.action_sslTaggingFragment_to_fixMeCreatingFragment

        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                // Parcelable is checked first, so a type implementing both interfaces is stored as
                // Parcelable. A type implementing neither throws when arguments is read, not when
                // the action is created.
                if (Parcelable::class.java.isAssignableFrom(IpTag::class.java)) {
                    bundle.putParcelable("ipTag", this.ipTag as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(IpTag::class.java)) {
                    bundle.putSerializable("ipTag", this.ipTag as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        IpTag::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return bundle
            }
    }

    companion object {
        fun actionToFixMeCreating(ipTag: IpTag): NavDirections {
            return SslTaggingFragmentDirections.ActionSslTaggingFragmentToFixMeCreatingFragment(ipTag)
        }
    }
}
