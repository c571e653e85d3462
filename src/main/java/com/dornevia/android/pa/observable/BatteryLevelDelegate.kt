/*
 * Read-only delegate that asks the SDK's device service for one side's battery level on every read
 * and converts that level into a BatteryStatus.
 */
package com.dornevia.android.pa.observable

import com.dornevia.android.pa.observable.base.SdkInteractorProperty
import com.dornevia.android.sdk.connection2.BatteryStatus
import com.dornevia.android.sdk.connection2.Side
import kotlin.reflect.KProperty

class BatteryLevelDelegate(private val side: Side) : SdkInteractorProperty<BatteryStatus>() {
    
    override fun getValue(thisRef: Any?, property: KProperty<*>) : BatteryStatus {
        return BatteryStatus.getBatteryStatus(resolveSdk(thisRef).deviceService.getLevel(side))
    }

}
