/*
 * Holds the mutable state of a hearing aid: program, volume levels, mute, three fine-tuning
 * values, battery level and streaming flags. Both arrays are copied on construction and on
 * whole-array assignment. Named properties read and write single slots through the inner delegate
 * classes, so setting outputLevel changes volumeLevels[1] in place. The mute-derived properties
 * are computed on each read, and createFromParcel reads fields in the order writeToParcel writes
 * them.
 */
package com.dornevia.android.sdk.hearigaids.data.models

import android.os.Parcel
import android.os.Parcelable
import com.dornevia.android.sdk.prefs.BitUtils
import java.util.Arrays
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

open class HaDeviceData(
    var programKey: Int = 0,
    volumeLevelValues: IntArray = IntArray(
        VOLUME_LEVELS_SIZE
    ),
    var mute: Int = 0,
    finetuningValues: IntArray = IntArray(
        FINETUNING_SIZE
    ),
    var batteryLevel: Int = 0,
    var isTvStreaming: Boolean = false,
    var isWlinkStreaming: Boolean = false,
    var isAshaStreaming: Boolean = false
) :
Parcelable{

    /**
     * The primary constructor copies both arrays again, so the new object shares no array with
     * other.
     */
    constructor(other: HaDeviceData) : this(
        other.programKey,
        other.volumeLevels,
        other.mute,
        other.finetuningValues,
        other.batteryLevel,
        other.isTvStreaming,
        other.isWlinkStreaming,
        other.isAshaStreaming
    )

    /**
     * The getter returns the live array, so setVolumeLevel and the delegates change it in place,
     * while assigning a new array stores a copy.
     */
    var volumeLevels: IntArray = volumeLevelValues.copyOf()
        set(value) {
            field = value.copyOf()
        }

    /**
     * An index outside volumeLevels throws ArrayIndexOutOfBoundsException.
     */
    fun setVolumeLevel(index: Int, value: Int) {
        volumeLevels[index] = value
    }

    private var finetuning: IntArray = finetuningValues.copyOf()

    /**
     * Both directions copy, so callers can neither see nor alter the internal array through this
     * property; only the fine-tuning delegates write it in place.
     */
    var finetuningValues: IntArray
        get() = finetuning.copyOf()
        set(value) {
            finetuning = value.copyOf()
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means a subclass instance never equals a base instance, even with
        // equal fields.
        if (javaClass != other?.javaClass) return false

        other as HaDeviceData

        if (programKey != other.programKey) return false
        if (!volumeLevels.contentEquals(other.volumeLevels)) return false
        if (mute != other.mute) return false
        if (!finetuning.contentEquals(other.finetuning)) return false
        if (batteryLevel != other.batteryLevel) return false
        if (isTvStreaming != other.isTvStreaming) return false
        if (isWlinkStreaming != other.isWlinkStreaming) return false
        if (isAshaStreaming != other.isAshaStreaming) return false
        // muted and the three mute bits are all computed from mute, which was already compared
        // above.
        if (muted != other.muted) return false
        if (muteBit0 != other.muteBit0) return false
        if (muteBit1 != other.muteBit1) return false
        if (muteBit2 != other.muteBit2) return false

        return true
    }

    override fun hashCode(): Int {
        var result = programKey
        result = 31 * result + volumeLevels.contentHashCode()
        result = 31 * result + mute
        result = 31 * result + finetuning.contentHashCode()
        result = 31 * result + batteryLevel
        result = 31 * result + isTvStreaming.hashCode()
        result = 31 * result + isWlinkStreaming.hashCode()
        result = 31 * result + isAshaStreaming.hashCode()
        result = 31 * result + muted.hashCode()
        result = 31 * result + muteBit0.hashCode()
        result = 31 * result + muteBit1.hashCode()
        result = 31 * result + muteBit2.hashCode()
        return result
    }

    override fun toString(): String {
        return "HaDeviceData{" +
                "programKey=" + programKey +
                ", volumeLevels=" + formatVolumeLevels() +
                ", mute=" + mute +
                ", finetuning=" + Arrays.toString(finetuning) +
                ", batteryLevel=" + batteryLevel +
                ", TVStreaming=" + isTvStreaming +
                ", WLinkStreaming=" + isWlinkStreaming +
                ", MFIStreaming=" + isAshaStreaming +
                '}'
    }

    /**
     * Shows volume slots 1 to 4 by name; slot 0 has no named property and is left out.
     */
    private fun formatVolumeLevels(): String {
        return "{ micVol=" + micLevel + ", soundInVol=" + soundInLevel
                .toString() + ", wupsVol=" + wupsLevel + ", outputVol=" + outputLevel + "}"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Arrays are written with their length, so createFromParcel restores whatever sizes were
     * stored, not necessarily 5 and 3.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(programKey)
        parcel.writeIntArray(volumeLevels)
        parcel.writeInt(mute)
        parcel.writeIntArray(finetuning)
        parcel.writeInt(batteryLevel)
        parcel.writeInt(if (isTvStreaming) 1 else 0)
        parcel.writeInt(if (isWlinkStreaming) 1 else 0)
        parcel.writeInt(if (isAshaStreaming) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<HaDeviceData> {
        /**
         * Argument order matches writeToParcel field for field; the constructor copies the arrays
         * it receives.
         */
        override fun createFromParcel(parcel: Parcel): HaDeviceData {
            return HaDeviceData(
                parcel.readInt(), parcel.createIntArray()!!,
                parcel.readInt(), parcel.createIntArray()!!,
                parcel.readInt(), parcel.readInt() != 0,
                parcel.readInt() != 0, parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<HaDeviceData?> {
            return arrayOfNulls(size)
        }

        /**
         * Sets default array sizes only; the low, mid and high delegates use indices 0 to 2.
         */
        private const val FINETUNING_SIZE = 3

        private const val VOLUME_LEVELS_SIZE = 5
    }


    /**
     * As an inner class it reads the enclosing object's current finetuning field on every access,
     * so a later whole-array assignment is picked up.
     */
    inner class FinetuningElementDelegate(private val index: Int) : ReadWriteProperty<Any?, Int> {

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
            this.setElement(thisRef, property, value)
        }

        override fun getValue(thisRef: Any?, property: KProperty<*>): Int {
            return finetuning[index]
        }

        fun setElement(thisRef: Any?, property: KProperty<*>, value: Int) {
            finetuning[index] = value
        }
    }

    /**
     * Follows the same pattern over volumeLevels, ignoring thisRef and property and indexing the
     * array on each access.
     */
    inner class VolumeLevelElementDelegate(private val index: Int) : ReadWriteProperty<Any?, Int> {

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
            this.setElement(thisRef, property, value)
        }

        override fun getValue(thisRef: Any?, property: KProperty<*>): Int {
            return volumeLevels[index]
        }

        fun setElement(thisRef: Any?, property: KProperty<*>, value: Int) {
            volumeLevels[index] = value
        }
    }

    private val finetuningLowDelegate = FinetuningElementDelegate(0)

    private val finetuningMidDelegate = FinetuningElementDelegate(1)

    private val finetuningHighDelegate = FinetuningElementDelegate(2)

    /**
     * Volume indices: 1 output, 2 mic, 3 sound in, 4 wups; index 0 has no delegate.
     */
    private val outputLevelDelegate = VolumeLevelElementDelegate(1)

    private val micLevelDelegate = VolumeLevelElementDelegate(2)

    private val soundInLevelDelegate = VolumeLevelElementDelegate(3)

    private val wupsLevelDelegate = VolumeLevelElementDelegate(4)

    var finetuningLow: Int by finetuningLowDelegate
    var finetuningMid: Int by finetuningMidDelegate
    var finetuningHigh: Int by finetuningHighDelegate
    var outputLevel: Int by outputLevelDelegate
    var micLevel: Int by micLevelDelegate
    var soundInLevel: Int by soundInLevelDelegate
    var wupsLevel: Int by wupsLevelDelegate
    /**
     * Properties ending in 2 share a delegate with their counterparts and alias the same slot:
     * after micLevel2 = 7, micLevel reads 7.
     */
    var finetuningLow2: Int by finetuningLowDelegate
    var finetuningMid2: Int by finetuningMidDelegate
    var finetuningHigh2: Int by finetuningHighDelegate
    var micLevel2: Int by micLevelDelegate
    var soundInLevel2: Int by soundInLevelDelegate
    var wupsLevel2: Int by wupsLevelDelegate

    /**
     * mute.toByte() keeps only the low 8 bits, so the bit tests ignore the higher bits of mute.
     */
    val muteBit0: Boolean
        get() = BitUtils.isBitSet(mute.toByte(), 0)

    /**
     * Unlike the bit properties, this reads the full Int, so a negative mute such as -1 gives
     * false here.
     */
    val muted: Boolean
        get() = mute > 0

    val muteBit2: Boolean
        get() = BitUtils.isBitSet(mute.toByte(), 2)

    val muteBit1: Boolean
        get() = BitUtils.isBitSet(mute.toByte(), 1)
}
