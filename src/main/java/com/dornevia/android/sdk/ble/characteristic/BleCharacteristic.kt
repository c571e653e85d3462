/*
 * Base type pairing a characteristic UUID with its raw bytes.
 */
package com.dornevia.android.sdk.ble.characteristic

import java.util.UUID

abstract class BleCharacteristic
(
    val uuid: UUID,
    val value: ByteArray
)
