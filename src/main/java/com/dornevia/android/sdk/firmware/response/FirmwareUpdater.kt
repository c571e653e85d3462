/*
 * Drives a firmware upgrade as a chain of replies: each step sends one request through
 * BleProtocol, and handleDatagram reacts to the id of the reply by sending the next request. The
 * shared state is the flash layout plus a cursor of sectorIndex and pageIndex into the loaded
 * image, and the page, sector and erase handlers all read and move it. The run starts with
 * begin(). The layout must arrive in reply 3593 before any page or sector step acts, because each
 * skips its layout work while sectorInfo is null. Failures reach the observer and end with stop(),
 * which sends the exit request.
 */
package com.dornevia.android.sdk.firmware.response

import android.content.Context
import android.content.res.AssetManager
import com.dornevia.android.sdk.ble3.FirmwareFiles
import com.dornevia.android.sdk.ble3.FirmwareUpdateError
import com.dornevia.android.sdk.ble3.FirmwareUpdateObserver
import com.dornevia.android.sdk.ble.datagram.Crc32
import com.dornevia.android.sdk.ble.datagram.Datagram
import com.dornevia.android.sdk.prefs.StreamUtils
import com.dornevia.android.sdk.util.bytesEqual
import com.dornevia.android.sdk.util.intArrayToBytes
import com.dornevia.android.sdk.util.normalizeLong
import com.dornevia.android.sdk.util.shortArrayToBytes
import java.io.IOException
import java.util.Arrays
import java.util.concurrent.TimeUnit

/**
 * FW upgrade algorithm.
 *
 * Update flow:
 * <ol>
 *     <li> Start the upgrade and read the firmware version of the instrument.
 *     <li> If an update is needed, read the board type and load the matching firmware image.
 *     <li> Get the flash layout.
 *     <li> For each sector, set the sector index and write its pages.
 *     <li> Check the sector CRC. If it is wrong, the sector is set again. If it matches, the
 *     sector index is incremented.
 *     <li> When all sectors are written, the image size and CRC are sent to finish the update.
 * </ol>
 */
internal class FirmwareUpdater(
    private val context: Context,
    private val protocolBle: BleProtocol,
    private var listener: FirmwareUpdateObserver?
) {

    /**
     * Holds the flash layout from reply 3593 and stays null until then. Each handler that needs it
     * skips its layout-dependent work while it is null.
     */
    private var sectorInfo: FlashInfoResponse? = null
    /**
     * Forms a cursor into the image whose byte offset is sectorIndex * sectorSize + pageIndex *
     * pageSize. sectorIndex advances only when a sector's CRC matches in handleSectorInfo, and
     * pageIndex wraps to 0 after the last page of a sector.
     */
    private var pageIndex = 0
    private var sectorIndex = 0

    private var startTime: Long = 0
    /**
     * Holds the whole image read by loadFirmware and stays empty until a board-type reply loads
     * one.
     */
    private var firmware = byteArrayOf()
    /**
     * Starts at -1 so that the first whole-number progress differs from it.
     */
    private var lastProgress = -1

    /**
     * Replaces or clears the observer. Every callback goes through a null-safe call, so passing
     * null silences them.
     */
    fun setListener(listener: FirmwareUpdateObserver?) {
        this.listener = listener
    }

    /**
     * Records the start time for the elapsed-time figure in handleUpgradeResponse, then sends the
     * start request. Its reply, 3585, triggers a no-op request that is answered by id 1, the
     * version reply.
     */
    fun begin() {
        startTime = System.currentTimeMillis()
        protocolBle.sendStart()
    }

    /**
     * Turns the three version words into bytes and compares them with FirmwareFiles.getVersion().
     * When they are equal it asks for the board type, which returns as reply 5. Otherwise it tells
     * the observer to disconnect and sends the exit request.
     */
    private fun handleVersionResponse(datagram: Datagram) {
        val response = protocolBle.parseVersionResponse(datagram.data)
        val isUpdateNeeded = bytesEqual(intArrayToBytes(response.sam4s), FirmwareFiles.getVersion())

        val message = "readNextProtocol() | GenericVersionResponse: ${Arrays.toString(response.sam4s)} iSUpdateNeeded: $isUpdateNeeded"

        if (isUpdateNeeded) {
            protocolBle.sendCheckVersion()
        } else {
            listener?.onDisconnect()
            stop()
        }
    }

    /**
     * Serves as the entry point for every reply, with the word read inside when selecting the
     * handler. Each handled id is one above the id of a request that BleProtocol builds, except
     * 3589 and 3609.
     */
    fun handleDatagram(datagram: Datagram) {
        val dataId = datagram.readWord()

        val message = "readNextProtocol() | dataId: $dataId, dataArray: ${Arrays.toString(datagram.data)}"

        // dispatch on the response id
        when (datagram.readWord()) {
            1 -> handleVersionResponse(datagram)
            5 -> handleBoardType(datagram)
            3585 -> protocolBle.sendNoop()
            // These two ids are accepted without any action.
            3589, 3609 -> {
            }
            3593 -> {
                // Stores the layout, then sendNextPacket starts from the cursor, which at sector
                // 0, page 0 sends the first sector check.
                sectorInfo = protocolBle.parseSectorLayout(datagram.data)
                if (sectorInfo != null) {
                    sendNextPacket()
                }
            }
            3597 -> {
                // Handles the reply to the request that sendNextPacket sends whenever pageIndex is
                // 0.
                handleSectorInfo(protocolBle.parseSectorInfoResponse(datagram.data))
            }
            3601 -> {
                // Handles the reply to sendSetSector, which handleSectorInfo sends when a CRC does
                // not match.
                handleEraseResponse(protocolBle.parseEraseResponse(datagram.data))
            }
            3605 -> {
                handleWritePageResponse(protocolBle.parseWritePageResponse(datagram.data))
            }
            3613 -> {
                handleUpgradeResponse(protocolBle.parseUpgradeResponse(datagram.data))
            }
            3617 -> {
                val exitMessage = "readNextProtocol() | " +
                        "PROTOCOL_SYS_FWU_EXIT_FW_BLE_UPGRADE_RESP " +
                        protocolBle.parseStatusResponse(datagram.data).toString()
            }
            else -> {
                // Any other id ends the run with UNKNOWN, which also sends the exit request.
                handleError(FirmwareUpdateError.UNKNOWN)
            }
        }
    }

    /**
     * Turns the 32 board bytes into a string, keeping only bytes from 1 to 127. For example,
     * "ts3-p2" followed by zero padding becomes "ts3-p2" and matches P2_TYPE. The image for that
     * board is then loaded and the layout requested, while an unknown board or a missing image
     * ends the run.
     */
    private fun handleBoardType(datagram: Datagram) {
        val hardwareResponse = protocolBle.parseHardwareResponse(datagram.data)
        val board = shortArrayToBytes(hardwareResponse.board)
        val boardString = String(board.filter { it > 0 }.toByteArray())
        val type = BoardType.from(boardString)

        if (type != null) {
            val firmwareFile = when (type) {
                BoardType.P2_TYPE -> FirmwareFiles.getP2ImageFile()
                BoardType.PP_TYPE -> FirmwareFiles.getPpImageFile()
            }

            if (loadFirmware(firmwareFile)) {
                startUpgrade()
            } else {
                handleError(FirmwareUpdateError.FW_FILE_NOT_FOUND)
            }
        } else {
            handleError(FirmwareUpdateError.BOARD_TYPE_NOT_SUPPORTED)
        }
    }

    /**
     * Notifies the observer, then sends the exit request. Every failure path in this class goes
     * through here.
     */
    private fun handleError(error: FirmwareUpdateError) {
        val message = "onUpdateError() | ${error.errorMessage} | exit BLE mode"
        listener?.onError(error)
        stop()
    }

    /**
     * Reads the whole asset into firmware. An IOException returns false and leaves firmware
     * unchanged.
     */
    private fun loadFirmware(file: String): Boolean {
        return try {
            val input = context.assets.open(file, AssetManager.ACCESS_STREAMING)
            firmware = StreamUtils.toByteArray(input)
            true
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Chooses the next request from the cursor by checking, in order: an image larger than flash,
     * a page size outside 1..MAX_PAGE_SIZE, the cursor at or past the image end (finish),
     * pageIndex 0 (sector check), and otherwise a page write. Example: sectorSize 4096, pageSize
     * 256, sectorIndex 2 and pageIndex 3 give offset 8192 + 768 = 8960 and end 9216.
     */
    private fun sendNextPacket() {
        sectorInfo?.let {
            val sectorOffset = sectorIndex * it.sectorSize
            val pageOffset = pageIndex * it.pageSize
            val offset = sectorOffset + pageOffset
            val end = offset + it.pageSize

            if (firmware.size > it.flashSize) {
                handleError(FirmwareUpdateError.FW_TOO_BIG)
                return
            } else if (it.pageSize < 1 || it.pageSize > MAX_PAGE_SIZE) {
                handleError(FirmwareUpdateError.FW_BAD_PAGE_SIZE)
                return
            } else if (offset >= firmware.size) {
                // all pages written: send the image size and CRC
                var bytesToHash = firmware.copyOfRange(0, firmware.size - 4) // exclude the trailing 4 bytes
                // The size sent is the full image length, including the 4 bytes that the hash
                // leaves out. An image shorter than 4 bytes makes copyOfRange throw.
                val expectedCrc = Crc32.compute(bytesToHash, 0xFFFFFFFF).normalizeLong()

                protocolBle.sendSectorCrc(firmware.size.toLong(), expectedCrc)
                return
            } else if (pageIndex == 0) {
                // At the start of each sector the sector index goes out first, and reply 3597
                // brings the device's CRC for it. A sector is therefore written only after that
                // check shows a difference, and page 0 is always written from handleEraseResponse,
                // never from here.
                protocolBle.sendSetPageIndex(sectorIndex)
            } else {
                // Each image byte widens to a short with its sign, and PayloadBuffer.putShorts
                // narrows it back to the same byte.
                firmware.copyOfRange(offset.toInt(), end.toInt()).map { byte -> byte.toShort() }.toShortArray()
                    .let { payload -> protocolBle.sendWritePage(sectorIndex, pageIndex, payload) }
            }
        }
    }

    /**
     * Asks for the flash layout, and reply 3593 starts the sector loop.
     */
    private fun startUpgrade() = protocolBle.sendGetSectorInfo()

    /**
     * Compares the device's CRC with one computed over this sector's slice of the image; for
     * example, sectorSize 4096 and sectorIndex 1 hash bytes 4096..8191. On a match the cursor
     * moves to page 0 of the next sector and sendNextPacket continues, or finishes if past the
     * end. On a mismatch the sector request 3600 is sent, and its reply leads to
     * handleEraseResponse and a rewrite of the sector.
     */
    private fun handleSectorInfo(response: SectorInfoResponse) {
        sectorInfo?.let {
            val sectorOffset = sectorIndex * it.sectorSize
            val end = sectorOffset + it.sectorSize
            val sector = firmware.copyOfRange(sectorOffset.toInt(), end.toInt())
            val computedCrc = Crc32.compute(sector)
            val sectorCrc = response.sectorCrc

            if (sectorCrc == computedCrc) {
                pageIndex = 0
                sectorIndex++
                sendNextPacket()
            } else {
                protocolBle.sendSetSector(sectorIndex)
            }
        }
    }

    /**
     * Compares the status with ProtocolStatus.ERROR.code, so any other code counts as success. The
     * page then written is always page 0, because the request that leads here is only sent while
     * pageIndex is 0.
     */
    private fun handleEraseResponse(response: EraseSectorResponse) {
        if (response.status == ProtocolStatus.ERROR.code) {
            handleError(FirmwareUpdateError.FW_ERASE_SECTOR)
            return
        }

        sectorInfo?.let {
            val sectorOffset = sectorIndex * it.sectorSize
            val pageOffset = pageIndex * it.pageSize
            val offset = sectorOffset + pageOffset
            val end = offset + it.pageSize
            val payload = firmware.copyOfRange(offset.toInt(), end.toInt()).map { it.toShort() }.toShortArray()

            protocolBle.sendWritePage(sectorIndex, pageIndex, payload)
        }
    }

    /**
     * Reports progress from the offset of the page just acknowledged, before pageIndex advances.
     * For example, offset 8960 in a 20000-byte image gives 44.8%.
     */
    private fun handleWritePageResponse(response: WritePageResponse) {
        if (response.status == UpgradeStatus.ERROR.code) {
            handleError(FirmwareUpdateError.FW_WRITE_PAGE)
            return
        }

        sectorInfo?.let {
            val sectorOffset = sectorIndex * it.sectorSize
            val pageOffset = pageIndex * it.pageSize
            val offset = sectorOffset + pageOffset
            val progress = offset.toFloat() / firmware.size.toFloat() * 100.0f

            val message = "onWritePageResponse | Progress: $progress%"

            listener?.setProgress(progress)

            pageIndex++

            val pagesPerSector = it.sectorSize / it.pageSize
            // With sectorSize 4096 and pageSize 256 there are 16 pages. After page 15, pageIndex
            // returns to 0, so sendNextPacket sends the sector check for the same sector instead
            // of another write.
            if (pageIndex >= pagesPerSector) {
                pageIndex = 0
            }

            sendNextPacket()
        }
    }

    /**
     * Handles the reply to the final size and CRC. An error status ends the run with
     * FW_CRC_MISMATCH; any other status calls the observer's onCancel and works out the elapsed
     * time.
     */
    private fun handleUpgradeResponse(response: UpgradeResponse) {
        if (response.status == BleStatus.ERROR.code) {
            handleError(FirmwareUpdateError.FW_CRC_MISMATCH)
            return
        }

        sectorInfo?.let {
            val sectorOffset = sectorIndex * it.sectorSize
            val pageOffset = pageIndex * it.pageSize
            val offset = sectorOffset + pageOffset
            val progress = offset.toFloat() / firmware.size.toFloat() * 100.0f
            val intProgress = progress.toInt()

            if (lastProgress != intProgress) {
                lastProgress = intProgress
            }

            val progressMessage = "onUpgradeResponse | Progress: $progress%"

            listener?.onCancel()

            val elapsedTime = System.currentTimeMillis() - startTime
            // Example: 125000 ms is 125 s, giving minutes 2 and seconds 5. Seconds are not
            // zero-padded, so the text reads 2:5.
            val minutes = TimeUnit.MILLISECONDS.toSeconds(elapsedTime) / 60
            val elapsedTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(elapsedTime) % 60

            val timeMessage = "Progress: Time=$minutes:$elapsedTimeInSeconds"
        }
    }

    /**
     * Sends the exit request, whose reply 3617 is parsed in handleDatagram.
     */
    fun stop() {
        protocolBle.sendExit()
    }

    companion object {
        /**
         * Sets the upper bound on the page size from the layout; a larger page ends the run with
         * FW_BAD_PAGE_SIZE.
         */
        private const val MAX_PAGE_SIZE = 512
    }
}
