/*
 * Matches a GATT write to the program/volume characteristic of the HA service on one device whose
 * first byte equals the expected level. The level is cut to a byte, so 255 and -1 both match 0xFF.
 */
package com.dornevia.android.sdk.ble.filter

import com.dornevia.android.sdk.ble.GattEventFilter
import com.dornevia.android.sdk.ble.GattRequest
import com.dornevia.android.sdk.hearingaid.connection.GattUuid

class ProgvolWriteFilter
(
    private val deviceId: String,
    private val level: Int
) : GattEventFilter 
{

    override fun matches(request: GattRequest): Boolean
    {
        return request.deviceId == deviceId
                && request.service == GattUuid.HA_SERVICE.uuid
                && request.characteristic == GattUuid.PROGVOL_CHARACTERISTIC.uuid
                && request.method == GattRequest.Operation.WRITE
                && request.firstByte == (level.toByte())
    }

}
