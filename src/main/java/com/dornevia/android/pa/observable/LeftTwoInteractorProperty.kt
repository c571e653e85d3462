package com.dornevia.android.pa.observable

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Property reference to the dorneviaInteractor field, used for the left side when both devices are
 * connected.
 */
internal class LeftTwoInteractorProperty(observable: SideEnabledObservable) : MutablePropertyReference0Impl(
        observable, SideEnabledObservable::class.java, "dorneviaInteractor", "getDorneviaInteractor()Lcom/dornevia/android/pa/observable/DorneviaSdkInteractor;", 0) {
    override fun get(): Any? = (receiver as SideEnabledObservable).dorneviaInteractor

    override fun set(value: Any?) {
        (receiver as SideEnabledObservable).dorneviaInteractor = value as DorneviaSdkInteractor
    }
}
