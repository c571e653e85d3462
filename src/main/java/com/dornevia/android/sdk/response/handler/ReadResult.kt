/*
 * Parses a program configuration value against an optional program list and exposes the parsed
 * program.
 */
package com.dornevia.android.sdk.response.handler

import com.dornevia.android.sdk.ble.GattEvent
import com.dornevia.android.sdk.ble.characteristic.ProgramConfigurationCharacteristic
import com.dornevia.android.sdk.control.DeviceListener
import com.dornevia.android.sdk.core.control.response.CharacteristicRead
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

/**
 * A program configuration read. The caller hands [program] on; [handle] only tells whether the
 * value holds a program.
 */
internal class ReadResult(response: GattEvent, listener: DeviceListener, programs: List<HaDeviceProgram>?) :
    ResponseHandler(response, listener), CharacteristicRead {

    private val characteristic = ProgramConfigurationCharacteristic(response.value ?: ByteArray(0), programs)

    /**
     * Call this only after handle returned true: the getter asserts the program is non-null and
     * throws otherwise.
     */
    val program: HaDeviceProgram
        get() = characteristic.program!!

    /**
     * The checks short-circuit, so an empty value is rejected before isValid is asked.
     */
    override fun handle(): Boolean = characteristic.value.isNotEmpty() && characteristic.isValid() && characteristic.program != null
}
