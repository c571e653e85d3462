package com.dornevia.android.pa.observable

import android.util.Log
import com.dornevia.android.pa.observable.base.SdkObservableProperty
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.connection2.Side
import kotlin.reflect.KProperty

/**
 * Delegate for determining whether services of the sides are enabled or not
 */
class SideEnabledObservable(dorneviaSdk: DorneviaSdk, private val side:Side) : SdkObservableProperty<Boolean>(dorneviaSdk, false) {

    /**
     * All writes go through setSideEnabled, which stores a value only for a BOTH delegate.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, newValue: Boolean) {
        setSideEnabled(thisRef, property, newValue)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        // thisRef can be a Side because isEnabledForDevicePosition calls getValue with a Side as
        // thisRef.
        return when {
            // a single-side delegate returns the state of its own side
            side != Side.BOTH -> dorneviaSdk.deviceService.isSideEnabled(side)
            // a BOTH delegate asked about a single side returns that side's state
            thisRef is Side && thisRef != Side.BOTH -> dorneviaSdk.deviceService.isSideEnabled(thisRef)
            // otherwise check the sides of the connected devices, once there is an interactor
            side == Side.BOTH -> if (this::dorneviaInteractor.isInitialized) isEnabledForDevicePosition() else false
            else -> false
        }
    }

    /**
     * Call only when dorneviaInteractor is initialized; getValue checks isInitialized first.
     */
    private fun isEnabledForDevicePosition(): Boolean {
        // if device is connected, check whether its corresponding side is enabled
        return when (dorneviaInteractor.connectionState) {
            // This delegate's side is BOTH, so passing Side.LEFT as thisRef reaches the second
            // branch of getValue and reads the left side from the device service.
            BinauralConnectionState.LEFT_OF_TWO, BinauralConnectionState.LEFT_OF_ONE -> getValue(Side.LEFT, LeftOneInteractorProperty(this))
            BinauralConnectionState.RIGHT_OF_ONE, BinauralConnectionState.RIGHT_OF_TWO -> getValue(Side.RIGHT, RightOneInteractorProperty(this))
            // Both sides must be enabled; the right side is not read when the left is disabled.
            BinauralConnectionState.TWO_OF_TWO -> getValue(Side.LEFT, LeftTwoInteractorProperty(this)) && getValue(Side.RIGHT, RightTwoInteractorProperty(this))
            else -> false
        }
    }

    fun setSideEnabled(thisRef: Any?, property: KProperty<*>, newValue: Boolean) {
        // delegate's side needs to be BOTH in order to set value for it
        if (side == Side.BOTH) {
            // The value is stored locally first, then the same boolean is passed to setMuted.
            super.setValue(thisRef, property, newValue)
            dorneviaSdk.deviceService.setMuted(newValue)
        } else {
            Log.w(SideEnabledObservable::class.simpleName, "Unable to assign value for side == $side. It must be ${Side.BOTH} to assign and write to service")
        }
    }

    /**
     * Reading it before assignment throws, except through getValue, which returns false until it
     * is set.
     */
    internal lateinit var dorneviaInteractor : DorneviaSdkInteractor
}
