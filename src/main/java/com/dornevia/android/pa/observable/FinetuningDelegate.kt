/*
 * Observable property delegate for the device service's finetuning. Reads always return the
 * service's live events object rather than a stored value. Each write runs the base setValue
 * first, then hands the value to the device service's addCallback.
 */
package com.dornevia.android.pa.observable

import com.dornevia.android.pa.observable.base.SdkObservableProperty
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.finetuning.Finetuning
import kotlin.reflect.KProperty

internal class FinetuningDelegate(dorneviaSdk: DorneviaSdk) :
    SdkObservableProperty<Finetuning>(dorneviaSdk, dorneviaSdk.deviceService.events) {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Finetuning = dorneviaSdk.deviceService.events
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Finetuning) {
        super.setValue(thisRef, property, value)
        dorneviaSdk.deviceService.addCallback(value)
    }
}
