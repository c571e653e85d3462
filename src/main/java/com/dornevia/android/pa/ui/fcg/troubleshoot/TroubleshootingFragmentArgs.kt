/*
 * Holds the troubleshooting fragment's two navigation arguments and converts them to and from a
 * Bundle. toBundle and fromBundle share the keys "screen" and "fcgScreenResourceId", so a bundle
 * from toBundle or TroubleshootingDirections reads back into equal arguments. Both arguments are
 * required, and fromBundle throws IllegalArgumentException when a key is missing or the screen is
 * null.
 */
package com.dornevia.android.pa.ui.fcg.troubleshoot

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dornevia.android.pa.layoutengine.models.FcgScreen
import java.io.Serializable

data class TroubleshootingFragmentArgs(
    val screen: FcgScreen,
    val fcgScreenResourceId: Int
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val __result = Bundle()
        // Parcelable is tested first, so a type implementing both interfaces is written as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(FcgScreen::class.java)) {
            __result.putParcelable("screen", this.screen as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FcgScreen::class.java)) {
            __result.putSerializable("screen", this.screen as Serializable)
        } else {
            throw UnsupportedOperationException(FcgScreen::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
        }
        __result.putInt("fcgScreenResourceId", this.fcgScreenResourceId)
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TroubleshootingFragmentArgs {
            // Setting the class loader lets the bundle find FcgScreen's class when it unparcels
            // the stored screen.
            bundle.setClassLoader(TroubleshootingFragmentArgs::class.java.classLoader)
            val __screen : FcgScreen?
            if (bundle.containsKey("screen")) {
                if (Parcelable::class.java.isAssignableFrom(FcgScreen::class.java) ||
                    Serializable::class.java.isAssignableFrom(FcgScreen::class.java)) {
                    // The cast throws ClassCastException if a value of another type sits under
                    // "screen".
                    __screen = bundle.get("screen") as FcgScreen?
                } else {
                    throw UnsupportedOperationException(FcgScreen::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__screen == null) {
                    throw IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"screen\" is missing and does not have an android:defaultValue")
            }
            val __fcgScreenResourceId : Int
            if (bundle.containsKey("fcgScreenResourceId")) {
                // The containsKey check matters because getInt returns 0 for a missing key, which
                // would look like a stored 0.
                __fcgScreenResourceId = bundle.getInt("fcgScreenResourceId")
            } else {
                throw IllegalArgumentException("Required argument \"fcgScreenResourceId\" is missing and does not have an android:defaultValue")
            }
            return TroubleshootingFragmentArgs(__screen, __fcgScreenResourceId)
        }
    }
}
