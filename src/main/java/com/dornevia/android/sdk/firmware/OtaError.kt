/*
 * Maps the one-byte error codes reported by the device to named errors with readable descriptions.
 */
package com.dornevia.android.sdk.firmware

import kotlin.jvm.JvmStatic

/**
 * Ids must stay unique, because type returns the first entry whose id matches.
 */
enum class OtaError (val id: Byte, val type: String){
    DEFUALT(0xFF.toByte(), "Default"),
    TIMEOUT(0xFE.toByte(), "Timeout"),
    INTERNAL_ERROR(0x00, "Unspecified error" ),
    INVALID_HEADER(0x01,"Invalid header received" ) ,
    FLASH_WRITE(0x02, "Error during flash write" ),
    FLASH_CRC(0x03,"CRC not matching after block write" ),
    INVALID_STATE_UNINITIALIZED(0x04,"Got invalid command while in UNINITIALIZED state" ),
    INVALID_STATE_GOT_INIT(0x05,"Got invalid command while in GOT_INIT state" ),
    INVALID_STATE_WAITING_FOR_BLOCK_NUM(0x06, "Got invalid command while in WAITING_FOR_BLOCK_NUM state" ),
    INVALID_STATE_COMPLETE(0x07, "Got invalid command while in COMPLETE state" ),
    INVALID_STATE_RECVING_DATA(0x08, "Got invalid command while in RECVING_DATA state" ),
    IN_INVALID_STATE (0x09, "Device in unknown state" ),
    WRONG_SIZE_HEADER_RECVD (0x0A, "Header size reported in command differs from header size received" );

    companion object {
        /**
         * Searches all entries in order. An unknown byte such as 0x0B falls back to DEFUALT
         * instead of throwing.
         */
        @JvmStatic fun type(b: Byte) = values().firstOrNull { it.id == b } ?: DEFUALT
    }

}
