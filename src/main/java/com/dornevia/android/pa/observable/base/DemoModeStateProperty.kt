/*
 * Delegate that is true when at least one side is active in the device service.
 */
package com.dornevia.android.pa.observable.base

import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.connection2.Side
import kotlin.reflect.KProperty

class DemoModeStateProperty(private val dorneviaSdk: DorneviaSdk) : SdkInteractorProperty<Boolean>() {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        // RIGHT is checked first, and LEFT is queried only when RIGHT is inactive.
        return dorneviaSdk.deviceService.run { isSideActive(Side.RIGHT) || isSideActive(Side.LEFT) }
    }
}
