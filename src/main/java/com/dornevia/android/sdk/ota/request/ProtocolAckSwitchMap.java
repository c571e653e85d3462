/*
 * Lookup table from an AckType ordinal to a switch case index, filled once when the class loads.
 */
package com.dornevia.android.sdk.ota.request;

import com.dornevia.android.sdk.firmware.update.AckType;

// Maps AckType constants to switch case indices.
public final class ProtocolAckSwitchMap {
    /**
     * HEADER_INFO_ACK maps to 1, BLOCK_COMMAND_ACK to 2 and NO_ACTION_REQUIRED to 3, so each of
     * the three AckType constants has a non-zero entry.
     */
    public static final int[] $SwitchMap$com$dornevia$android$sdk$ota$update$AckType = new int[AckType.values().length];

    static {
        $SwitchMap$com$dornevia$android$sdk$ota$update$AckType[AckType.HEADER_INFO_ACK.ordinal()] = 1;
        $SwitchMap$com$dornevia$android$sdk$ota$update$AckType[AckType.BLOCK_COMMAND_ACK.ordinal()] = 2;
        $SwitchMap$com$dornevia$android$sdk$ota$update$AckType[AckType.NO_ACTION_REQUIRED.ordinal()] = 3;
    }
}
