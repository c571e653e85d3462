package com.dornevia.android.pa.ui.inapppairing.data

/**
 * The hearing aids paired in the app.
 */
interface PairingConfig {

    /** How many hearing aids are paired: 0, 1 or 2. */
    suspend fun checkPairingStatus(): Int
}
