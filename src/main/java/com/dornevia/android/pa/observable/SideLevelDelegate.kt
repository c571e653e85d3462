/*
 * A read-only delegate that returns the device service's rank for one fixed side. The SDK is
 * resolved from the owning object on every read.
 */
package com.dornevia.android.pa.observable

import com.dornevia.android.pa.observable.base.SdkInteractorProperty
import com.dornevia.android.sdk.connection2.Side
import kotlin.reflect.KProperty

class SideLevelDelegate(private val side : Side) : SdkInteractorProperty<Int>() {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Int {
        return resolveSdk(thisRef).deviceService.getSideRank(side)
    }

}
