package com.dornevia.android.sdk.hearigaids.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Locale

/**
 * A version model object to describe the [String] value: 01.01.1029
 *
 * @property major Major version number - the most significant.
 * @property minor Minor version number - in the middle.
 * @property revision Revision version number - the least significant.
 * @property assetFileName The actual asset file name indicating the [FirmwareVersion] and
 * as such, the file name containing the firmware.
 * @property firmwareType The type of the firmware.
 */
@Parcelize
class FirmwareVersion @JvmOverloads constructor(val major: Int = 0,
                      val minor: Int = 0,
                      val revision: Int = 0,
                      val assetFileName: String? = null,
                      var firmwareType: String = "mmfw") : Parcelable, Comparable<FirmwareVersion> {

    /**
     * Creates a copy of the given [firmware].
     */
    constructor(firmware: FirmwareVersion) : this(
        firmware.major,
        firmware.minor,
        firmware.revision,
        firmware.assetFileName,
        firmware.firmwareType
    )

    /**
     * Returns `true` if the `major` firmware version number is `99`.
     */
    val isVersion99 : Boolean get() = major.equals(99)

    /**
     * The companion is named, so Java code reaches it as FirmwareVersion.FirmwareCompanion.
     */
    companion object FirmwareCompanion {
        /**
         * The simple class name of this object.
         */
        private val CLASS_NAME : String? = FirmwareVersion::class.simpleName

        /**
         * The Comparator for [FirmwareVersion] objects, using the underlying firmware version structure.
         *
         * It iterates over the [FirmwareVersion.major], [FirmwareVersion.minor],
         * and [FirmwareVersion.revision] and returns when set:
         * -1 if first < second
         * 0 if first = second
         * 1 if first > second
         */
        private val VERSION_COMPARATOR : Comparator<FirmwareVersion?> = Comparator { first, second ->
            var compare: Int

            // A null sorts before any version, and two nulls compare equal.
            if (first == null || second == null) {
                compare = if (first == null) if (second == null) 0 else -1 else 1
            } else {
                // Major decides first. Minor counts only when majors tie, and revision only when
                // minors tie too. For example, 1.2.0 against 1.1.9 ties on major, and minor 2 over
                // 1 makes the first greater.
                compare = first.major.compareTo(second.major)

                val compareMinor = first.minor.compareTo(second.minor)
                val compareRevision = first.revision.compareTo(second.revision)

                if (compare == 0) {
                    compare = if (compareMinor != 0) {
                        compareMinor
                    } else {
                        compareRevision
                    }
                }
            }

            compare
        }
    }

    /**
     * Overrides the [Object.equals] behavior for this class.
     *
     * @param other Other object to compare against this object.
     * @return `true` if [other] object is same [FirmwareVersion] with same [major],
     * [minor], [revision], [firmwareType] and [assetFileName] values
     *
     * @see [isSameVersion]
     */
    override fun equals(other: Any?): Boolean = isSameVersion(other, false)

    /**
     * Returns the format '0.0.0' for this version.
     */
    val versionString: String
        get() = formatVersion(false)

    /**
     * Generate an int hash code for this version, based on the version numbers and the asset name.
     *
     * @return An int hash code for this object.
     */
    override fun hashCode(): Int = (major).times(31).plus(minor).times(31).plus(revision).times(31).plus(assetFileName?.hashCode() ?: 0)

    /**
     * Returns a string representation of this object.
     *
     * @return The string version representation.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(CLASS_NAME)
                .append(", [type: ")
                .append(firmwareType)
                .append(", version: ")
                .append(versionString)
                .append(", asset: ")
                .append(assetFileName)
                .append("]")
        return sb.toString()
    }

    /**
     * Format a given [FirmwareVersion] as [String]
     *
     * @param justify `true` if the version components to be justified, `false` otherwise
     * @return formatted version as [String]
     */
    fun formatVersion(justify: Boolean): String {
        // The justified form pads to 2, 2 and 4 digits, so 1.1.1029 becomes "01.01.1029", while
        // the plain form gives "1.1.1029". Locale.US keeps ASCII digits whatever the default
        // locale is.
        val format = if (justify) "%02d.%02d.%04d" else "%d.%d.%d"
        return String.format(Locale.US, format, major, minor, revision)
    }

    /**
     * The ordering ignores firmwareType and assetFileName, so two versions comparing as 0 may
     * still not be equal.
     */
    override fun compareTo(other: FirmwareVersion): Int {
        return VERSION_COMPARATOR.compare(this, other)
    }

    /**
     * Checks if the given [Object] is the same firmware version (but not necessarily the same configuration (i.e. asset file)
     *
     * @param other The other [Object] to be compared
     * @param ignoreAssetFileName A boolean value to set whether to include the asset file name in the comparing or not
     * @return `true` if it's the same version. The version numbers and the firmware type will be compared,
     * the asset file name only if [ignoreAssetFileName] is `false`
     *
     * @see [equals]
     */
    fun isSameVersion(other: Any?, ignoreAssetFileName: Boolean): Boolean  = when {
        this === other -> true
        // The runtime class must match exactly.
        other != null && FirmwareVersion::class.java == other.javaClass -> {
        val that = other as FirmwareVersion
        when {
            major != that.major -> false
            minor != that.minor -> false
            revision != that.revision -> false
            that.firmwareType != this.firmwareType -> false
            // Unless ignored, asset names must be equal, and a null name matches only another
            // null.
            assetFileName != null -> {
                ignoreAssetFileName || assetFileName == that.assetFileName
            }

            else -> ignoreAssetFileName || that.assetFileName == null
        }
        }

        else -> false
    }
}
