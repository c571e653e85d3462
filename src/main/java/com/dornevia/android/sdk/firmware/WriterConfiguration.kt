package com.dornevia.android.sdk.firmware

/**
 * How a firmware image is read and sent. The image header's length is
 * `image[highIndex] * multiplier + image[lowIndex]`; the same two image bytes go to the hearing
 * aid as block number and version of each block. Blocks are [blockSize] bytes, sent in packets of
 * at most [maxPacketSize] bytes.
 */
class WriterConfiguration(
    val blockNumberIndex: Int,
    val versionIndex: Int,
    private val lengthMultiplier: Int,
    val blockSize: Int,
    val maxPacketSize: Int
) {
    fun highIndex(): Int = blockNumberIndex

    fun lowIndex(): Int = versionIndex

    fun multiplier(): Int = lengthMultiplier
}
