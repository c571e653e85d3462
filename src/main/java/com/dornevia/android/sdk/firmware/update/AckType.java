/*
 * Three acknowledgement kinds, turned into switch case indices by ProtocolAckSwitchMap.
 */
package com.dornevia.android.sdk.firmware.update;

public enum AckType {
    HEADER_INFO_ACK,
    BLOCK_COMMAND_ACK,
    NO_ACTION_REQUIRED
}
