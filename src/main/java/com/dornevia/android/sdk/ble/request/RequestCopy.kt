/*
 * Builds a new GattEvent by copying every field of an existing one, passing a non-null value
 * through processBytes; toString returns getDescription, which is empty here unless a subclass
 * overrides it.
 */
package com.dornevia.android.sdk.ble.request

import com.dornevia.android.sdk.ble.GattEvent
import com.dornevia.android.sdk.util.processBytes

open class RequestCopy(r: GattEvent) :
    GattEvent(
        r.deviceId,
        r.method,
        r.service,
        r.characteristic,
        r.descriptor,
        r.status,
        r.value?.processBytes()
    ) {
    private val _description = ""

    open fun getDescription(): String {
        return _description
    }

    override fun toString(): String {
        return getDescription()
    }
}
