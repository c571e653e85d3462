package com.dornevia.android.sdk.prefs

import kotlin.experimental.and
import kotlin.experimental.inv
import kotlin.experimental.or

/** Bits of the single bytes in the hearing-aid characteristics. */
object BitUtils {

    /** Whether bit [bit] (0 = least significant) of [value] is set. */
    @JvmStatic
    fun isBitSet(value: Byte, bit: Int): Boolean = (value.toInt() shr bit) and 1 == 1

    /** Whether any bit of [mask] is set in [value]. */
    @JvmStatic
    fun isBitSet(value: Byte, mask: Byte): Boolean = hasFlag(value, mask)

    @JvmStatic
    fun getBit(value: Byte, bit: Int): Boolean = isBitSet(value, bit)

    /** [value] with bit [bit] set when [set] is true, cleared otherwise. */
    @JvmStatic
    fun withBit(set: Boolean, value: Byte, bit: Int): Byte = withFlag(set, value, (1 shl bit).toByte())

    @JvmStatic
    fun hasFlag(value: Byte, mask: Byte): Boolean = value and mask != 0.toByte()

    /** [value] with the bits of [mask] set when [set] is true, cleared otherwise. */
    @JvmStatic
    fun withFlag(set: Boolean, value: Byte, mask: Byte): Byte = if (set) value or mask else value and mask.inv()

    /** One byte from two nibbles: [high] in bits 4..7, [low] in bits 0..3. */
    @JvmStatic
    fun combine(high: Int, low: Int): Byte = ((high and 0x0F) shl 4 or (low and 0x0F)).toByte()
}
