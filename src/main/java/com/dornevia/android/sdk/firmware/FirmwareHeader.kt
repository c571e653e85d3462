package com.dornevia.android.sdk.firmware

import com.dornevia.android.sdk.hearigaids.data.models.FirmwareVersion

/**
 * decodeLength multiplies the byte at highIndex and adds the byte at lowIndex. Both bytes are read
 * as unsigned values.
 */
class FirmwareHeader(
    val version: FirmwareVersion,
    val versionFileName: String,
    val demoVersion: FirmwareVersion,
    val writerConfiguration: WriterConfiguration,
    val blockSize: Int,
    val ackTimeout: Long = 10000L,
    val blockTimeout: Long = 40000L,
    val flashTimeout: Long = 40000L
){
    fun decodeLength(data: ByteArray): Int = writerConfiguration.run {
        this.multiplier() * (data[writerConfiguration.highIndex()].toInt() and 0xFF) + (data[writerConfiguration.lowIndex()].toInt() and 0xFF)
    }
}
