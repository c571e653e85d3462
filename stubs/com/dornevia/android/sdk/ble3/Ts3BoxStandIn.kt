// Stand-in for the TV streamer ("TS3 box"), which the SDK does not emulate. The TS3 code finds it
// in an ACTION_FOUND broadcast (extra com.dornevia.android.sdk.device.EXTRA_DEVICE) and connects
// through connectGatt, which opens the phone's own BluetoothGatt to the box's address. The box
// answers through that connection: it passes the phone's GATT events on to the TS3 code and
// answers the firmware upgrade datagrams written to it (firmware/response/BleProtocol, each
// request id answered by id + 1) with notifications. Its GATT table is [services]; a host without
// a radio (Robolectric) hands it to the phone's GATT, and its flash is 1 KiB of 32-byte sectors
// written in 16-byte pages.
package com.dornevia.android.sdk.ble3

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PERMISSION_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dornevia.android.sdk.ble.datagram.Crc32
import com.dornevia.android.sdk.ble.datagram.DatagramFactory
import com.dornevia.android.sdk.ble2.ConnectionIdValue
import com.dornevia.android.sdk.connection.BleDevice
import com.dornevia.android.sdk.connection.ConnectionIdSource
import com.dornevia.android.sdk.firmware.response.PayloadBuffer
import java.util.UUID
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
class Ts3BoxStandIn(override val address: String, private val version: IntArray) : BleDevice {

    override val name: String get() = "TV Play"
    override val bluetoothClass: ConnectionIdSource get() = ConnectionIdValue(0, 0)
    override var bondState: Int
        get() = BluetoothDevice.BOND_BONDED
        set(value) = Unit

    @IgnoredOnParcel
    val flash = ByteArray(1024) { 0xFF.toByte() }

    /** Device information, and the TS3 service with three write and three notifying characteristics. */
    @IgnoredOnParcel
    val services = listOf(
        service(DEVICE_INFORMATION, listOf(characteristic(FIRMWARE_REVISION, PROPERTY_READ).apply {
            value = version.joinToString(".").toByteArray()
        })),
        service(TS3_SERVICE, WRITE.map { characteristic(it, PROPERTY_WRITE_NO_RESPONSE) } + READ.map { characteristic(it, PROPERTY_NOTIFY, true) })
    )

    @IgnoredOnParcel
    private var connected = false

    /** The box takes one connection; a second phone-side client is left waiting. */
    override fun connectGatt(context: Context, autoConnect: Boolean, callback: BluetoothGattCallback, transport: Int): BluetoothGatt {
        val device = context.getSystemService(BluetoothManager::class.java).adapter.getRemoteDevice(address)
        return device.connectGatt(context, autoConnect, Box(callback), transport).also { gatt ->
            if (!connected) Handler(Looper.getMainLooper()).post { gatt.connect() }
            connected = true
        }
    }

    private inner class Box(private val client: BluetoothGattCallback) : BluetoothGattCallback() {
        private var received = byteArrayOf()
        private var request = byteArrayOf()

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) =
            client.onConnectionStateChange(gatt, status, newState)

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = client.onServicesDiscovered(gatt, status)

        @Deprecated("platform")
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) =
            client.onCharacteristicRead(gatt, characteristic, status)

        @Deprecated("platform")
        override fun onDescriptorRead(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) =
            client.onDescriptorRead(gatt, descriptor, status)

        /** Chunks come last to first; the one on the first write characteristic ends a slice. */
        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            received = characteristic.value + received
            if (characteristic.uuid == WRITE[0]) {
                request += received.copyOfRange(2, received.size)
                if (received[1].toInt() and 0x20 != 0) answer(gatt, request).also { request = byteArrayOf() }
                received = byteArrayOf()
            }
            client.onCharacteristicWrite(gatt, characteristic, status)
        }

        /** A datagram is body size, request id, body and CRC-16. */
        private fun answer(gatt: BluetoothGatt, datagram: ByteArray) {
            val id = (datagram[2].toInt() and 0xFF) or (datagram[3].toInt() and 0xFF shl 8)
            val body = PayloadBuffer(datagram.copyOfRange(4, datagram.size - 2))
            val reply = PayloadBuffer()
            when (id) {
                0 -> version.forEach { reply.putUInt16(it) }
                4 -> reply.putShorts(ShortArray(32) { "ts3-p2".getOrNull(it)?.code?.toShort() ?: 0 })
                3592 -> reply.apply { putUInt32(flash.size.toLong()); putUInt32(SECTOR.toLong()); putUInt16(PAGE) }
                3596 -> {
                    val sector = body.readUInt16() * SECTOR
                    reply.putShorts(ShortArray(1))
                    reply.putUInt32(Crc32.compute(flash.copyOfRange(sector, sector + SECTOR)))
                    reply.putShorts(ShortArray(33))
                }
                3600 -> {
                    val sector = body.readUInt16() * SECTOR
                    flash.fill(0xFF.toByte(), sector, sector + SECTOR)
                    reply.putShorts(ShortArray(1))
                }
                3604 -> {
                    val offset = body.readUInt16() * SECTOR + body.readUInt16() * PAGE
                    body.readShorts(PAGE.toLong()).forEachIndexed { i, b -> flash[offset + i] = b.toByte() }
                    reply.putShorts(ShortArray(1))
                }
                3612 -> {
                    val size = body.readUInt32().toInt()
                    val written = Crc32.compute(flash.copyOfRange(0, size - 4)) == body.readUInt32()
                    reply.putShorts(shortArrayOf(if (written) 0 else 1))
                }
                3616 -> reply.putShorts(ShortArray(1))
            }
            val slices = DatagramFactory().createDatagram(id + 1, reply.toByteArray()).slices
            // A slice's chunks go out last to first; the first one, on READ[0], ends the slice.
            Handler(Looper.getMainLooper()).post {
                slices.forEach { slice ->
                    slice.chunks.indices.reversed().forEach { i ->
                        @Suppress("DEPRECATION")
                        client.onCharacteristicChanged(gatt, services[1].getCharacteristic(READ[i]).apply { value = slice.chunks[i] })
                    }
                }
            }
        }
    }

    private companion object {
        const val SECTOR = 32
        const val PAGE = 16
        val DEVICE_INFORMATION: UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb")
        val TS3_SERVICE: UUID = UUID.fromString("f531ad29-94e5-49c5-9743-21c2ceb861e0")
        val FIRMWARE_REVISION: UUID = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb")
        val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        val WRITE = listOf("0edb7081-9226-407d-8d94-171d14ee0a13", "30d5c10f-fb42-42ef-a70f-023610d69741",
            "b429d40a-a161-4b9e-88e1-0d2fafe41d69").map(UUID::fromString)
        val READ = listOf("c31a1316-e5b1-4421-b503-68480a644a54", "21972a04-71eb-4cd0-b6b0-4ac7aa347747",
            "27bc80be-c405-45cc-a703-f32fbd9d8c9a").map(UUID::fromString)

        fun characteristic(uuid: UUID, properties: Int, notifies: Boolean = false) =
            BluetoothGattCharacteristic(uuid, properties, PERMISSION_READ).apply {
                if (notifies) addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ).apply {
                    value = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                })
            }

        fun service(uuid: UUID, characteristics: List<BluetoothGattCharacteristic>) =
            BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply { characteristics.forEach(::addCharacteristic) }
    }
}
