/*
 * Boolean delegate for whether the hearing aid service is on. Reads always come from the SDK's app
 * data, and each change either connects or disconnects the hearing aid service.
 */
package com.dornevia.android.pa.observable

import com.dornevia.android.pa.observable.base.SdkObservableProperty
import com.dornevia.android.sdk.DorneviaSdk
import kotlin.reflect.KProperty

class ServiceEnabledDelegate (dorneviaSdk: DorneviaSdk) : SdkObservableProperty<Boolean>(dorneviaSdk, dorneviaSdk.appData().isServiceOnWithWarning) {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        // reads the value from the service instead of the local one to stay in sync
        return dorneviaSdk.appData().isServiceOnWithWarning
    }
    
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        applyChange(property, oldValue, newValue)
    }

    /**
     * True calls connect and false calls disconnect; neither property nor oldValue is used.
     */
    protected fun applyChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        if (newValue) dorneviaSdk.hearingAidService().connect() else dorneviaSdk.hearingAidService().disconnect()
    }
}
