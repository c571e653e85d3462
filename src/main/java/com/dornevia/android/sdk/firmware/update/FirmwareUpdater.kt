/*
 * Drives a firmware transfer to a device over GATT as acknowledged states arrive: handleAck maps
 * each FirmwareState to one or two requests sent through bleNetwork and to callback notifications.
 * The image is read as a header of headerSize bytes followed by fixed-size blocks, and
 * currentBlockIndex selects which block the offset accessors and firmwareBlock point at. Header
 * and block uploads run as coroutines on scope, where sendPayload slices a buffer into packets no
 * larger than maxPacketSize. onAckTimeout sets currentBlockIndex, so the next upload copies the
 * block at that index, and clearPending cancels every coroutine launched on scope.
 */
package com.dornevia.android.sdk.firmware.update

import androidx.annotation.VisibleForTesting
import com.dornevia.android.sdk.ble.GattController
import com.dornevia.android.sdk.firmware.FirmwareCallback
import com.dornevia.android.sdk.firmware.FirmwareHeader
import com.dornevia.android.sdk.firmware.getData
import com.dornevia.android.sdk.firmware.safelyCopyData
import com.dornevia.android.sdk.ota.request.BleRequestFactory
import java.nio.Buffer
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class FirmwareUpdater(
    private val firmwareConfiguration: FirmwareHeader,
    private var firmwareData: ByteArray,
    private val bleNetwork: GattController,
    private val deviceId: String,
    private val callback: FirmwareCallback
) : AckHandler {

    /**
     * Parent of scope, so cancelling it in clearPending stops every upload launched by sendHeader
     * or on BlockSent.
     */
    private val job = Job()
    /**
     * Worked out once at construction, and every block offset is shifted past this many bytes.
     */
    private val headerSize: Int = firmwareConfiguration.decodeLength(firmwareData)
    private var currentBlockIndex: Int = 0

    /**
     * Integer division drops any trailing partial block: 1,060 bytes with a 60-byte header and
     * 100-byte blocks gives 10 blocks. It is recomputed on each read.
     */
    val blockCount
        get() = (firmwareData.size - headerSize) / firmwareConfiguration.writerConfiguration.blockSize

    val scope = CoroutineScope(Dispatchers.Default + job)

    /*********** Private Offset Accessors  ************/

    private val blockStartOffset: Int
        get() = currentBlockIndex * firmwareConfiguration.writerConfiguration.blockSize + headerSize

    /**
     * The end is one block size past the start: with headerSize 60, blockSize 100 and index 3, the
     * block spans 360 up to 460.
     */
    private val blockEndOffset: Int
        get() = blockStartOffset + firmwareConfiguration.writerConfiguration.blockSize

    /*********** Block Accessor   ************/
    // extracts the current block from the firmware image
    // using the block offsets

    @VisibleForTesting
    val firmwareBlock: ByteArray? get() = firmwareData.safelyCopyData(blockStartOffset, blockEndOffset)

    private fun getBlockData(currentBlockOffset: Int) =
        firmwareData.getData(currentBlockOffset)

    /**
     * The share of blocks before the current index, so index 5 of 20 gives 25.0. If blockCount is
     * 0, the Double division gives NaN or Infinity instead of throwing.
     */
    private val progress get() = (currentBlockIndex.toDouble() / blockCount) * 100.0

    /**
     * OTA Writer functions that will be dispatched to target ha
     */
    private fun sendStartCommand() =
        bleNetwork.handle(BleRequestFactory.enableIndication(deviceId))

    /**
     * Launched on scope, so handleAck returns before the header packets are written.
     */
    private fun sendHeader() = scope.launch {
        val data = getBlockData(headerSize)
        sendPayload(ByteBuffer.wrap(data))
    }

    /**
     * A three-byte control write made of the literal 0x02 followed by the image bytes at the
     * configured blockNumberIndex and versionIndex.
     */
    private fun sendBlockHeader() =
        bleNetwork.dispatch(
            BleRequestFactory.controlWrite(
                deviceId,
                byteArrayOf(
                    0x02,
                    firmwareData[firmwareConfiguration.writerConfiguration.blockNumberIndex],
                    firmwareData[firmwareConfiguration.writerConfiguration.versionIndex]
                )
            )
        )

    private fun sendVersionRequest() =
        bleNetwork.dispatch(BleRequestFactory.startTransfer(deviceId))

    private fun sendText(deviceId: String) =
        bleNetwork.dispatch(BleRequestFactory.requestLogDump(deviceId))

    private fun reportProgress() = callback.onProgress(deviceId, progress)

    /**
     * toByte keeps only the low 8 bits, so index 256 goes out as 0.
     */
    private fun sendBlockIndex() =
        bleNetwork.dispatch(BleRequestFactory.blockCommand(deviceId, currentBlockIndex.toByte()))

    /**
     * The parameter shadows the field, which is why the assignment needs this.
     */
    override fun onAckTimeout(currentBlockIndex: Int) {
        this.currentBlockIndex = currentBlockIndex
    }

    /**
     * Sends the payload to the device in chunks of at most the configured packet size.
     */
    @VisibleForTesting
    suspend fun sendPayload(payload: ByteBuffer) {
        // Each pass takes up to maxPacketSize bytes, so 250 remaining with a maximum of 100 goes
        // out as 100, 100 and 50.
        while (payload.hasRemaining()) {
            val arraySize = payload.remaining().coerceAtMost(firmwareConfiguration.writerConfiguration.maxPacketSize)
            val buffer = ByteArray(arraySize)

            // get advances the buffer position, and that is what ends the loop.
            payload.get(buffer)

            bleNetwork.dispatch(BleRequestFactory.writeData(deviceId, buffer))
        }
        (payload as Buffer).clear()
    }

    /**
     * Any state not listed below throws IllegalArgumentException.
     */
    override fun handleAck(state: FirmwareState) {
        when (state) {
            is FirmwareState.Ready -> {
                // The indication request is dispatched before the transfer start request.
                sendStartCommand()
                sendVersionRequest()
            }
            is FirmwareState.Completed -> sendBlockHeader()
            is FirmwareState.Verified -> sendHeader()
            is FirmwareState.BlockAcknowledged -> {
                // The block index is sent first, and the progress reported afterwards uses that
                // same index.
                sendBlockIndex()
                reportProgress()
            }
            is FirmwareState.BlockSent -> scope.launch { uploadFirmware() }
            is FirmwareState.Finished -> {
                // Reports exactly 100.0, because the computed progress stays below 100 while the
                // index is below blockCount.
                callback.onProgress(deviceId, 100.0)
                sendCompletion(deviceId)
            }
            is FirmwareState.Error -> {
                callback.onFailure(deviceId, state.error)
            }
            is FirmwareState.Recovering -> {
                sendCompletion(deviceId)
            }

            is FirmwareState.Reset -> {
                callback.onOtaModeRequested(deviceId)
                sendText(deviceId)
            }
            else -> throw IllegalArgumentException("Only States that required Writing to HA are Allowed Here")
        }
    }

    /**
     * Once scope is cancelled, coroutines launched on it later do not run, so later Verified or
     * BlockSent acks send nothing.
     */
    override fun clearPending() {
        job.cancel()
        scope.cancel()
    }

    /***********************  Private API  ***********************/
    private fun sendCompletion(deviceId: String) =
        bleNetwork.dispatch(BleRequestFactory.abort(deviceId))

    internal suspend fun uploadFirmware() {
        val data = firmwareBlock

        // If firmwareBlock gives null, no packet is sent for this block.
        if (data != null) {
            sendPayload(ByteBuffer.wrap(data))
        }
    }
}
