/*
 * Rebuilds the fix-me creating screen's navigation arguments from a Bundle. The ipTag entry is
 * required and must be non-null, and an exception is thrown if the key is absent, holds null, or
 * IpTag cannot be stored in a Bundle.
 */
package com.dornevia.android.pa.ui.fixme

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dornevia.android.sdk.storage.models.IpTag
import java.io.Serializable

data class FixMeCreatingFragmentArgs(
    val ipTag: IpTag
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FixMeCreatingFragmentArgs {
            // Sets this class's loader on the Bundle before reading, so a parcelled IpTag can be
            // rebuilt from app classes.
            bundle.classLoader = FixMeCreatingFragmentArgs::class.java.classLoader
            val __ipTag : IpTag?
            if (bundle.containsKey("ipTag")) {
                if (Parcelable::class.java.isAssignableFrom(IpTag::class.java) ||
                        Serializable::class.java.isAssignableFrom(IpTag::class.java)) {
                    __ipTag = bundle.get("ipTag") as IpTag?
                } else {
                    throw UnsupportedOperationException(IpTag::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is also rejected, so the constructor never
                // receives a null IpTag.
                if (__ipTag == null) {
                    throw IllegalArgumentException("Argument \"ipTag\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ipTag\" is missing and does not have an android:defaultValue")
            }
            return FixMeCreatingFragmentArgs(__ipTag)
        }
    }
}
