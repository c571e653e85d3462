/*
 * Models the steps of a firmware update as a closed set of states, each of which says which
 * previous state it may follow. The main path runs Idle, Ready, Programming, Completed, Verified.
 * From Verified, the update either goes straight to Finished or enters the block loop of
 * BlockRequest, BlockAcknowledged and BlockSent, which repeats until Finished. Error and Reset may
 * follow any state; Recovering follows only Error. Disabled accepts no predecessor.
 */
package com.dornevia.android.sdk.firmware.update

import com.dornevia.android.sdk.firmware.OtaError

sealed class FirmwareState {
    /** Whether this state may follow [oldFirmwareState]. */
    abstract fun canTransitionFrom(oldFirmwareState: FirmwareState): Boolean

    object Idle : FirmwareState() {
        /**
         * Idle may follow only itself, so no other state can lead back to Idle.
         */
        override fun canTransitionFrom(oldFirmwareState: FirmwareState) = oldFirmwareState is Idle
    }

    object Reset : FirmwareState() {
        override fun canTransitionFrom(oldFirmwareState: FirmwareState) = true
    }

    object Ready : FirmwareState() {
        override fun canTransitionFrom(oldFirmwareState: FirmwareState) =
            oldFirmwareState is Idle || oldFirmwareState is Recovering || oldFirmwareState is Reset
    }

    object Programming : FirmwareState() {
        override fun canTransitionFrom(oldFirmwareState: FirmwareState) = oldFirmwareState is Ready
    }

    object Completed : FirmwareState() {
        override fun canTransitionFrom(oldFirmwareState: FirmwareState) = oldFirmwareState is Programming
    }

    object Verified : FirmwareState() {
        override fun canTransitionFrom(oldFirmwareState: FirmwareState) = oldFirmwareState is Completed
    }

    object BlockAcknowledged : FirmwareState() {
        override fun canTransitionFrom(oldFirmwareState: FirmwareState) = oldFirmwareState is BlockRequest
    }

    object BlockSent : FirmwareState() {
        override fun canTransitionFrom(oldFirmwareState: FirmwareState) = oldFirmwareState is BlockAcknowledged
    }

    object Finished : FirmwareState() {
        override fun canTransitionFrom(oldFirmwareState: FirmwareState) =
            oldFirmwareState is BlockSent || oldFirmwareState is Verified
    }

    object Failed : FirmwareState() {
        override fun canTransitionFrom(oldFirmwareState: FirmwareState) =
            oldFirmwareState is Error || oldFirmwareState is Reset || oldFirmwareState is Recovering
    }

    object Recovering : FirmwareState() {
        override fun canTransitionFrom(oldFirmwareState: FirmwareState) = oldFirmwareState is Error
    }

    object Disabled : FirmwareState() {
        /**
         * Returns false even when the old state is Disabled, so no transition into Disabled passes
         * this check.
         */
        override fun canTransitionFrom(oldFirmwareState: FirmwareState) = false
    }

    /**
     * As a data class, two Error values with the same id are equal; the id stays private and is
     * exposed only through the error property.
     */
    data class Error(private val id: Byte) : FirmwareState() {

        val error: OtaError
            get() = OtaError.type(id)

        override fun canTransitionFrom(oldFirmwareState: FirmwareState) = true
    }

    /**
     * The rules ignore blockNumber, so any block number may follow Verified or BlockSent.
     */
    data class BlockRequest(val blockNumber: Int) : FirmwareState() {
        override fun canTransitionFrom(oldFirmwareState: FirmwareState) =
            oldFirmwareState is Verified || oldFirmwareState is BlockSent
    }
}
