/*
 * Chooses the beep byte for a hearing-aid volume change and keeps state between calls. computeBeep
 * reads the device's current volume and step count, then picks a beep. After that it updates a
 * last-change direction, shared by both sides, and a stored volume delta for each side. Later
 * calls with an unchanged volume read these values, so the order of calls across both sides
 * changes the results.
 */
package com.dornevia.android.sdk.volume

import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.util.describeDevice

open class VolumeController {

    /**
     * Holds newVolume minus currentVolume from the last non-beep call for this side; a beep call
     * resets it to NO_VOLUME.
     */
    private var leftVolume = NO_VOLUME
    private var rightVolume = NO_VOLUME
    /**
     * Set by the latest non-beep call that changed the volume and cleared by any beep call,
     * whichever side made it.
     */
    private var direction = DIRECTION_NONE

    open fun computeBeep(
        ha: HaDevice,
        beep: Boolean,
        volume: Int,
        volumeControlMode: Int
    ): Byte {
        val currentVolume = ha.getStateValue(volumeControlMode)
        val steps = ha.getConfigValue(volumeControlMode)
        val stateDescription =
            "${ha.describeDevice()}, currentVolume: $currentVolume, volumeSteps: $steps, volume: $volume, beep: $beep, volumeControlMode: $volumeControlMode, direction: ${directionName(direction)}"
        val byte = when {
            beep -> when {
                // Limits take priority over direction: volume 0 gives BOTTOM, and with 8 steps,
                // volume 7 gives TOP.
                volume == 0 -> VOLUME_BEEP_BOTTOM
                volume == steps - 1 -> VOLUME_BEEP_TOP
                // Down when the volume drops, or when it is unchanged and the last change went down
                // or this side's stored change is negative.
                volume < currentVolume || (volume == currentVolume && (direction < DIRECTION_NONE || getVolume(
                    ha
                ) < DIRECTION_NONE)) -> VOLUME_BEEP_DOWN
                // Reached only when DOWN did not match. So an unchanged volume gives UP only
                // through a rising direction or a positive stored delta for this side.
                volume > currentVolume || direction > DIRECTION_NONE || (volume == currentVolume && getVolume(
                    ha
                ) > DIRECTION_NONE) -> VOLUME_BEEP_UP
                else -> VOLUME_BEEP_NONE
            }
            else -> VOLUME_BEEP_NONE
        }.toByte()

        // Example: current 3, volume 5, no beep gives INCREASE and stores a delta of 2. An
        // unchanged volume keeps the earlier direction.
        direction = when {
            beep -> DIRECTION_NONE
            volume > currentVolume -> DIRECTION_INCREASE
            volume < currentVolume -> DIRECTION_DECREASE
            else -> direction
        }

        setVolume(ha, when {
            beep -> NO_VOLUME
            else -> volume - currentVolume
        })

        val resultDescription =
            "${ha.describeDevice()}, direction: ${directionName(direction)}, beep: ${beepName(byte)}"

        return byte
    }

    /**
     * Every side other than Side.LEFT shares the right slot.
     */
    private fun getVolume(ha: HaDevice) = when (ha.side) {
        Side.LEFT -> leftVolume
        else -> rightVolume
    }

    private fun setVolume(ha: HaDevice, volume: Int) {
        when (ha.side) {
            Side.LEFT -> leftVolume = volume
            else -> rightVolume = volume
        }
    }

    private fun beepName(beep: Byte): String = when (beep.toInt()) {
        VOLUME_BEEP_BOTTOM -> "VOLUME_BEEP_BOTTOM"
        VOLUME_BEEP_DOWN -> "VOLUME_BEEP_DOWN"
        VOLUME_BEEP_NONE -> "VOLUME_BEEP_NONE"
        VOLUME_BEEP_UP -> "VOLUME_BEEP_UP"
        VOLUME_BEEP_TOP -> "VOLUME_BEEP_TOP"
        else -> "UNKNOWN($beep)"
    }

    private fun directionName(direction: Int): String = when (direction) {
        DIRECTION_DECREASE -> "DIRECTION_DECREASE"
        DIRECTION_NONE -> "DIRECTION_NONE"
        DIRECTION_INCREASE -> "DIRECTION_INCREASE"
        else -> "UNKNOWN($direction)"
    }

    companion object {

        /**
         * Zero equals DIRECTION_NONE, so a reset slot counts as neither below nor above it in
         * computeBeep.
         */
        private const val NO_VOLUME = 0

        private const val VOLUME_BEEP_BOTTOM = 0
        private const val VOLUME_BEEP_DOWN = 1
        private const val VOLUME_BEEP_NONE = 2
        private const val VOLUME_BEEP_UP = 3
        private const val VOLUME_BEEP_TOP = 4

        private const val DIRECTION_DECREASE = -1
        private const val DIRECTION_NONE = 0
        private const val DIRECTION_INCREASE = 1
    }
}
