/*
 * Read-only property delegate that builds a new Equalizer, on every access, from the device
 * service events of the SDK resolved for the owning object.
 */
package com.dornevia.android.pa.observable

import com.dornevia.android.pa.config.Equalizer
import com.dornevia.android.pa.observable.base.SdkInteractorProperty
import kotlin.reflect.KProperty

internal class EqualizerDelegate : SdkInteractorProperty<Equalizer>() {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Equalizer =
        Equalizer.fromFinetuning(resolveSdk(thisRef).deviceService.events)
}
