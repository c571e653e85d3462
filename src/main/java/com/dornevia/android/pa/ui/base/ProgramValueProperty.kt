package com.dornevia.android.pa.ui.base

import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Helps to observe program selection changes.
 *
 * @param interactor Interactor to get current program value
 * @param onProgramChanged Called with the previous program as the first parameter and the current one as the second
 */
@Suppress("UNUSED_FUNCTION", "EXTENSION_DECLARED_AS_MEMBER")
class ProgramValueProperty(
    private val interactor: DorneviaSdkInteractor,
    private val onProgramChanged: (HaDeviceProgram, HaDeviceProgram) -> Unit
) : ObservableProperty<HaDeviceProgram>(interactor.selectedProgram) {

    override fun afterChange(
        property: KProperty<*>,
        oldValue: HaDeviceProgram,
        newValue: HaDeviceProgram
    ) {
        onProgramChanged(oldValue, newValue)
    }

    /**
     * Vetoes a change that keeps the same programKey, so afterChange and onProgramChanged run only
     * for a real program switch.
     */
    override fun beforeChange(
        property: KProperty<*>,
        oldValue: HaDeviceProgram,
        newValue: HaDeviceProgram
    ): Boolean = newValue.programKey != oldValue.programKey

    /**
     * While any device is initialized, the interactor's current program is returned. Otherwise the
     * last stored value is returned, which starts as selectedProgram at construction.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): HaDeviceProgram {
        return if (interactor.initializedDevices.isNotEmpty()) {
            interactor.selectedProgram
        } else {
            super.getValue(thisRef, property)
        }
    }
}
