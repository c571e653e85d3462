package com.dornevia.android.sdk.storage.models

import android.location.Location
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import java.util.Date

/**
 * Where and when each hearing aid was last seen connected: the phone's location at that moment.
 * A date of 0 means that side was never seen.
 */
data class DeviceInfo(
    val leftLocation: Location? = null,
    val rightLocation: Location? = null,
    val leftLastDate: Date = Date(0),
    val rightLastDate: Date = Date(0)
) {
    companion object {
        /**
         * Stamps [location] and [date] on every side that [state] reports connected and keeps the
         * other side from [previous]. Null when there is no location or no side is connected.
         */
        @JvmStatic
        fun from(previous: DeviceInfo?, location: Location?, date: Date, state: BinauralConnectionState?): DeviceInfo? {
            if (location == null || state == null || !BinauralConnectionState.atLeastOneConnected(state)) return null
            val left = state == BinauralConnectionState.TWO_OF_TWO || BinauralConnectionState.isOnlyLeftConnected(state)
            val right = state == BinauralConnectionState.TWO_OF_TWO || BinauralConnectionState.isOnlyRightConnected(state)
            val old = previous ?: DeviceInfo()
            return DeviceInfo(
                if (left) location else old.leftLocation,
                if (right) location else old.rightLocation,
                if (left) date else old.leftLastDate,
                if (right) date else old.rightLastDate
            )
        }
    }
}
