/*
 * Delegate that reads deviceService.allDevices again on every access and holds no state of its
 * own.
 */
package com.dornevia.android.pa.observable.base

import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import kotlin.reflect.KProperty

class DevicesProperty(private val dorneviaSdk: DorneviaSdk) : SdkInteractorProperty<Collection<HaDevice>>() {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Collection<HaDevice> {
        return dorneviaSdk.deviceService.allDevices
    }
}
