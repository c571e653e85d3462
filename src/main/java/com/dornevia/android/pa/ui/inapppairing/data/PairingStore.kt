package com.dornevia.android.pa.ui.inapppairing.data

import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.hearigaids.ble.pairing.db.InAppPairingDao

/**
 * The hearing aids paired in the app, as the SDK's pairing database holds them.
 */
class PairingStore(
    private val pairingDao: InAppPairingDao,
    private val dorneviaSdk: DorneviaSdk
) : PairingConfig {

    override suspend fun checkPairingStatus(): Int = pairingDao.countDevices()
}
