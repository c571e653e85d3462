/*
 * Builds the navigation request that reopens the troubleshooting detail destination with another
 * screen. It bundles the FcgScreen and a resource id under the keys that
 * TroubleshootingFragmentArgs.fromBundle reads back. Callers must use the companion factory,
 * because the constructor and the data class are both private.
 */
package com.dornevia.android.pa.ui.fcg.troubleshoot

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dornevia.android.pa.layoutengine.models.FcgScreen
import com.dornevia.magnify.R
import java.io.Serializable

class TroubleshootingDirections private constructor() {
    private data class ActionNavDetailSelf(
        val screen: FcgScreen,
        val fcgScreenResourceId: Int
    ) : NavDirections {
        override val actionId: Int = R.id.action_nav_detail_self

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val __result = Bundle()
                // The screen is stored as Parcelable when FcgScreen implements it, and otherwise
                // as Serializable. If it implements neither, reading arguments throws, so the
                // navigation fails when the bundle is built.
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
    }

    companion object {
        fun actionNavDetailSelf(screen: FcgScreen, fcgScreenResourceId: Int): NavDirections =
                ActionNavDetailSelf(screen, fcgScreenResourceId)
    }
}
