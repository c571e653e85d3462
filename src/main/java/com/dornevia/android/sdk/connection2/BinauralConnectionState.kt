/*
 * Reduces a collection of hearing aid devices to one binaural connection state and offers
 * predicates over that state. calculateFrom finds the left and right device and counts a side as
 * connected when DeviceUtils.isReady accepts it. When only one side is ready, that device's
 * fitting mode tells a single-aid fitting (_OF_ONE) from a pair with one side missing (_OF_TWO).
 */
package com.dornevia.android.sdk.connection2

import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.prefs.DeviceUtils

enum class BinauralConnectionState {
    TWO_OF_TWO, LEFT_OF_TWO, RIGHT_OF_TWO, DISCONNECTED, LEFT_OF_ONE, RIGHT_OF_ONE;

    companion object {
        @JvmStatic
         fun calculateFrom(devices: Collection<HaDevice>): BinauralConnectionState {
            val left = DeviceUtils.findDeviceBySide(devices, Side.LEFT)
            val right = DeviceUtils.findDeviceBySide(devices, Side.RIGHT)
            val isLeftConnected = DeviceUtils.isReady(left)
            val isRightConnected = DeviceUtils.isReady(right)

            // Both sides ready gives TWO_OF_TWO whatever the fitting mode; e.g. left ready with
            // MONAURAL and right not ready gives LEFT_OF_ONE, while a null or other mode gives
            // LEFT_OF_TWO.
            return if (isLeftConnected && isRightConnected) TWO_OF_TWO
            else if (isLeftConnected) {
                if (left?.fittingMode == FittingMode.MONAURAL) LEFT_OF_ONE else LEFT_OF_TWO
            }
            else if (isRightConnected) {
                if (right?.fittingMode == FittingMode.MONAURAL) RIGHT_OF_ONE else RIGHT_OF_TWO
            }
            else DISCONNECTED
        }


        @JvmStatic
        fun atLeastOneConnected(state: BinauralConnectionState): Boolean {
            return state != DISCONNECTED
        }


        @JvmStatic
        fun oneOfTwoConnected(state: BinauralConnectionState): Boolean {
            return state == RIGHT_OF_TWO || state == LEFT_OF_TWO
        }

        @JvmStatic
        fun allConnected(state: BinauralConnectionState): Boolean {
            // A monaural fitting with its one aid ready counts as fully connected, like
            // TWO_OF_TWO.
            return (state == TWO_OF_TWO || state == RIGHT_OF_ONE || state == LEFT_OF_ONE)
        }

        @JvmStatic
        fun isOnlyLeftConnected(state: BinauralConnectionState): Boolean {
            return state == LEFT_OF_ONE || state == LEFT_OF_TWO
        }

        @JvmStatic
        fun isOnlyRightConnected(state: BinauralConnectionState): Boolean {
            return state == RIGHT_OF_TWO || state == RIGHT_OF_ONE
        }

        @JvmStatic
        fun isRightOrTwoConnected(state: BinauralConnectionState): Boolean {
            // Unlike isOnlyRightConnected, this excludes RIGHT_OF_ONE.
            return state == RIGHT_OF_TWO || state == TWO_OF_TWO
        }

        @JvmStatic
        fun isLeftOrTwoConnected(state: BinauralConnectionState): Boolean {
            return state == LEFT_OF_TWO || state == TWO_OF_TWO
        }

        @JvmStatic
        fun isMonauralConnected(state: BinauralConnectionState): Boolean {
            return state == LEFT_OF_ONE || state == RIGHT_OF_ONE
        }

        @JvmStatic
        fun fromString(name: String?): BinauralConnectionState? {
            // Names match exactly and case-sensitively; null or unknown input gives null instead
            // of the exception valueOf throws.
            if (name != null) {
                for (state in BinauralConnectionState.values()) {
                    if (state.name == name) {
                        return state
                    }
                }
            }
            return null
        }

    }

}
