/*
 * A mute-state property delegate. A one-sided delegate reads whether its own side is enabled,
 * while a BOTH delegate combines the two sides according to the binaural connection state. Writes
 * go through applyMuted, which stores the value in the observable base and then calls setMuted on
 * the device service, but only for BOTH.
 */
package com.dornevia.android.pa.observable

import com.dornevia.android.pa.observable.base.SdkObservableProperty
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.connection2.Side
import kotlin.reflect.KProperty

class SideMuteStateDelegate(dorneviaSdk: DorneviaSdk, private val side: Side) : SdkObservableProperty<Boolean>(dorneviaSdk, false) {
    private lateinit var dorneviaInteractor : DorneviaSdkInteractor

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        applyMuted(thisRef,property,value)
    }

    // a Side passed as thisRef makes getValue read the state of that side
    private fun computeMuted() =
        when (dorneviaInteractor.connectionState) {
            BinauralConnectionState.LEFT_OF_ONE, BinauralConnectionState.LEFT_OF_TWO -> getValue(Side.LEFT, ::dorneviaInteractor)
            BinauralConnectionState.RIGHT_OF_ONE, BinauralConnectionState.RIGHT_OF_TWO -> getValue(Side.RIGHT, ::dorneviaInteractor)
            // When two devices are connected, the result is true only if both sides report true.
            // When only one device is connected, that side decides alone, and any other state
            // yields false.
            BinauralConnectionState.TWO_OF_TWO -> getValue(Side.LEFT, ::dorneviaInteractor) && getValue(Side.RIGHT, ::dorneviaInteractor)
            else -> false
        }

    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean =
        when {
            // A fixed side takes precedence over any Side passed as thisRef.
            side != Side.BOTH -> dorneviaSdk.deviceService.isSideEnabled(side)
            thisRef is Side && thisRef != Side.BOTH -> dorneviaSdk.deviceService.isSideEnabled(thisRef)
            // Until dorneviaInteractor is initialized, a BOTH delegate with no Side as thisRef
            // reports false.
            side == Side.BOTH && ::dorneviaInteractor.isInitialized -> computeMuted()
            else -> false
        }

    fun applyMuted(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        // One-sided delegates ignore writes, so assigning to them neither stores the value nor
        // reaches the device service.
        if (side != Side.BOTH) return

        super.setValue(thisRef, property, value)
        dorneviaSdk.deviceService.setMuted(value)
    }
}
