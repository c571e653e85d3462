package com.dornevia.android.hearing.util

import kotlin.reflect.KProperty

/**
 * The property handed to a scroll state delegate that is not stored in a real property.
 */
object ScrollStatePropertyReference {
    private var scrollState = -1

    val property: KProperty<*> = ::scrollState
}
