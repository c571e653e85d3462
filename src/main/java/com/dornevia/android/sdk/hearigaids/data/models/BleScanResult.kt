/*
 * Captures one Bluetooth LE scan result as a parcelable value with read-only fields. The secondary
 * constructor copies fields out of a platform ScanResult. writeToParcel and the CREATOR move the
 * same fields across a Parcel in one fixed order. Equality and hashing compare byte arrays by
 * content, so two results carrying the same advertisement data are equal even when their arrays
 * are distinct objects.
 */
package com.dornevia.android.sdk.hearigaids.data.models

import android.bluetooth.le.ScanResult
import android.os.Build
import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable
import com.dornevia.android.sdk.connection.BleDevice
import com.dornevia.android.sdk.util.sparseArrayToList
import java.util.Arrays

/**
 * manufacturerSpecificData and bytes are public and hold the arrays as passed in, so changing
 * their contents changes what equals and hashCode see.
 */
class BleScanResult(
    val device: BleDevice,
    private val rssi: Int,
    private val isLegacy: Boolean,
    private val timestampNanos: Long,
    private val primaryPhy: Int,
    private val secondaryPhy: Int,
    private val advertisingSid: Int,
    private val txPower: Int,
    private val periodicAdvertisingInterval: Int,
    val manufacturerSpecificData: ArrayList<ByteArray>,
    val bytes: ByteArray,
    private val serviceUuid: List<ParcelUuid>
) : Parcelable {

    /**
     * Fields that ScanResult offers only from API 26 (Oreo) fall back to false or 0 on older
     * devices, so there those values carry no reading. A missing scanRecord yields an empty
     * manufacturer list, an empty byte array and an empty UUID list, never null.
     */
    constructor(bleDevice: BleDevice, scanResult: ScanResult) :
        this(
            bleDevice,
            scanResult.rssi,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) scanResult.isLegacy else false,
            scanResult.timestampNanos,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) scanResult.primaryPhy else 0,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) scanResult.secondaryPhy else 0,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) scanResult.advertisingSid else 0,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) scanResult.txPower else 0,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) scanResult.periodicAdvertisingInterval else 0,
            scanResult.scanRecord?.manufacturerSpecificData?.sparseArrayToList() ?: arrayListOf(),
            scanResult.scanRecord?.bytes ?: ByteArray(0),
            scanResult.scanRecord?.serviceUuids?: emptyList<ParcelUuid>(),
        ) {
        scanResult.scanRecord
    }

    override fun describeContents(): Int = 0

    /**
     * Identity returns true at once; otherwise every field must match. Manufacturer entries are
     * compared pairwise by content and position only after the sizes agree, which keeps the index
     * loop inside both lists.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) if (other !is BleScanResult ||
            device != other.device ||
            rssi != other.rssi ||
            isLegacy != other.isLegacy ||
            timestampNanos != other.timestampNanos ||
            primaryPhy != other.primaryPhy ||
            secondaryPhy != other.secondaryPhy ||
            advertisingSid != other.advertisingSid ||
            txPower != other.txPower ||
            periodicAdvertisingInterval != other.periodicAdvertisingInterval ||
            manufacturerSpecificData.size != other.manufacturerSpecificData.size ||
            manufacturerSpecificData.indices.any { !Arrays.equals(manufacturerSpecificData[it], other.manufacturerSpecificData[it]) } ||
            !Arrays.equals(bytes, other.bytes) ||
            serviceUuid != other.serviceUuid
        ) return false
        return true
    }

    /**
     * Mixes the same fields as equals with the 31-multiplier scheme, hashing arrays by content so
     * that content-equal results hash alike; an empty manufacturer list contributes the fold seed
     * 1.
     */
    override fun hashCode(): Int {
        var result = device.hashCode()
        result = 31 * result + rssi
        result = 31 * result + if (isLegacy) 1 else 0
        result = 31 * result + timestampNanos.hashCode()
        result = 31 * result + primaryPhy.hashCode()
        result = 31 * result + secondaryPhy.hashCode()
        result = 31 * result + advertisingSid.hashCode()
        result = 31 * result + txPower.hashCode()
        result = 31 * result + periodicAdvertisingInterval.hashCode()
        result = 31 * result + manufacturerSpecificData.fold(1) { acc, item -> 31 * acc + Arrays.hashCode(item) }
        result = 31 * result + Arrays.hashCode(bytes)
        result = 31 * result + serviceUuid.hashCode()
        return result
    }

    override fun toString(): String {
        return "BleScanResult(device=$device, rssi=$rssi, isLegacy=$isLegacy, timestampNanos=$timestampNanos, primaryPhy=$primaryPhy, secondaryPhy=$secondaryPhy, advertisingSid=$advertisingSid, txPower=$txPower, periodicAdvertisingInterval=$periodicAdvertisingInterval, manufacturerSpecificData=$manufacturerSpecificData, bytes=${Arrays.toString(
            bytes
        )}, serviceUuid=$serviceUuid)"
    }

    /**
     * Write order is the contract with createFromParcel: each field must be read back in exactly
     * this sequence, and each list is prefixed by its size so the reader knows how many entries
     * follow.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(device, flags)
        parcel.writeInt(rssi)
        parcel.writeInt(if (isLegacy) 1 else 0)
        parcel.writeLong(timestampNanos)
        parcel.writeInt(primaryPhy)
        parcel.writeInt(secondaryPhy)
        parcel.writeInt(advertisingSid)
        parcel.writeInt(txPower)
        parcel.writeInt(periodicAdvertisingInterval)
        // Specific Manufacturer Data
        parcel.writeInt(manufacturerSpecificData.size)
        for (individual in manufacturerSpecificData) {
            parcel.writeByteArray(individual)
        }
        parcel.writeByteArray(bytes)
        // Service UUID
        parcel.writeInt(serviceUuid.size)
        for (individual in serviceUuid) {
            // Writes each UUID directly rather than through writeParcelable, so no class name
            // precedes it and the reader must call ParcelUuid.CREATOR directly.
            individual.writeToParcel(parcel, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<BleScanResult> {
        override fun createFromParcel(parcel: Parcel): BleScanResult {
            // The !! on the device throws if the parcel held null in that position.
            return BleScanResult(
                parcel.readParcelable(BleScanResult::class.java.classLoader)!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt().let { manufacturerSpecificDataSize ->
                    val manufacturerSpecificData = ArrayList<ByteArray?>(manufacturerSpecificDataSize)
                    repeat(manufacturerSpecificDataSize) {
                        manufacturerSpecificData.add(parcel.createByteArray())
                    }
                    // createByteArray is typed as nullable, so the list is built with nullable
                    // elements and then cast; entries written by writeToParcel are non-null
                    // arrays.
                    manufacturerSpecificData as ArrayList<ByteArray>
                },
                parcel.createByteArray()!!,
                parcel.readInt().let { serviceUuidSize ->
                    val serviceUuids = ArrayList<ParcelUuid>(serviceUuidSize)
                    repeat(serviceUuidSize) {
                        serviceUuids.add(ParcelUuid.CREATOR.createFromParcel(parcel))
                    }
                    serviceUuids
                }
            )
        }

        /**
         * Required by Parcelable.Creator; returns a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<BleScanResult?> {
            return arrayOfNulls(size)
        }
    }
}
