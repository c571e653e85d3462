/*
 * Read-only delegate that queries the device service on every read for the hearing-aid device of a
 * fixed side.
 */
package com.dornevia.android.pa.observable

import com.dornevia.android.pa.observable.base.SdkInteractorProperty
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import kotlin.reflect.KProperty

internal class SideSettingsDelegate(
    private val dorneviaSdk: DorneviaSdk,
    private val side: Side,
) : SdkInteractorProperty<HaDevice>() {

    override fun getValue(thisRef: Any?, property: KProperty<*>): HaDevice {
        // BOTH has no single device, so it falls back to the service's current device; LEFT and
        // RIGHT are looked up with getDeviceBySide.
        return if (side != Side.BOTH) {
            dorneviaSdk.deviceService.getDeviceBySide(side)
        } else {
            dorneviaSdk.deviceService.currentDevice
        }
    }
}
