/*
 * Single-method contract that builds an InAppPairingDevice from one BLE scan result.
 */
package com.dornevia.android.sdk.scan.parser;

import com.dornevia.android.sdk.hearigaids.data.models.BleScanResult;
import com.dornevia.android.sdk.pairing.device.bonding.InAppPairingDevice;

public interface PairingStateFactory {

  InAppPairingDevice create(BleScanResult result);
}
