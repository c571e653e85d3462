package com.dornevia.android.pa.observable

import com.dornevia.android.pa.observable.base.SdkObservableProperty
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import kotlin.reflect.KProperty

/**
 * onProgramChanged defaults to a no-op and initialValue to a default-constructed HaDeviceProgram.
 */
class SelectedProgramDelegate(dorneviaSdk: DorneviaSdk,
                              onProgramChanged: (HaDeviceProgram, HaDeviceProgram) -> Unit = { _, _ -> },
                              private val initialValue: HaDeviceProgram = HaDeviceProgram(programKey = 0, programTemplate = -1, finetuning = IntArray(3), wupsLearning = ByteArray(0)))

        // falls back on initialValue while the device service has no current program
    : SdkObservableProperty<HaDeviceProgram>(dorneviaSdk,
        dorneviaSdk.deviceService.currentProgram ?: initialValue,
        onProgramChanged) {

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: HaDeviceProgram) {
        super.setValue(thisRef, property, value)

        // pass the new program on to the device service
        dorneviaSdk.deviceService.setVolume(value.programKey)
    }

    // Reads always come from the device service, so the stored value is ignored and a missing
    // program yields initialValue.
    override fun getValue(thisRef: Any?, property: KProperty<*>): HaDeviceProgram {
        // return value from sdk
        return dorneviaSdk.deviceService.currentProgram ?: initialValue
    }
}
