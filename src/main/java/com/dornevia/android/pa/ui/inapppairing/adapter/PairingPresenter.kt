package com.dornevia.android.pa.ui.inapppairing.adapter

/**
 * The hearing aids the scan found; the row being paired shows a progress indicator.
 */
class PairingPresenter : PairedDeviceAdapter() {

    /** The row being paired, -1 for none. */
    private var pairingPosition = -1

    /** [position] is being paired now (-1: none); the row paired before and the new one are redrawn. */
    fun invalidateItem(position: Int) {
        val previous = pairingPosition
        pairingPosition = position
        if (previous in 0 until itemCount) notifyItemChanged(previous)
        if (position in 0 until itemCount) notifyItemChanged(position)
    }

    override fun isPairing(position: Int) = position == pairingPosition
}
