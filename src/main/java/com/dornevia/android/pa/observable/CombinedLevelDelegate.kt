/*
 * Reads a level from the SDK's device service on every property read: the index for the configured
 * side, or for BOTH the larger of the right and left indices.
 */
package com.dornevia.android.pa.observable

import com.dornevia.android.pa.observable.base.SdkInteractorProperty
import com.dornevia.android.sdk.connection2.Side
import kotlin.math.max
import kotlin.reflect.KProperty

class CombinedLevelDelegate(private val side : Side = Side.BOTH) : SdkInteractorProperty<Int>() {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Int {
        return with(resolveSdk(thisRef).deviceService) {
            if (side != Side.BOTH) {
                getSideIndex(side)
            } else {
                // Example: right index 3 and left index 5 give 5.
                max(getSideIndex(Side.RIGHT),getSideIndex(Side.LEFT))
            }
        }
    }

}
