/*
 * Maps the GATT services, characteristics and descriptors the SDK uses to their UUIDs, and groups
 * them into the sets the connection code works with. Parsing goes through fromString, which turns
 * bad input into UNKNOWN, then fromUUID, which scans every entry.
 */
package com.dornevia.android.sdk.hearingaid.connection

import com.dornevia.android.sdk.ble.request.HaServiceRequest
import java.util.UUID

enum class GattUuid(private val uuidString: String) {
    DEVICE_INFORMATION_SERVICE("0000180A-0000-1000-8000-00805F9B34FB"),
    PNPID_CHARACTERISTIC("00002A50-0000-1000-8000-00805F9B34FB"),
    SOFTWARE_REVISION_CHARACTERISTIC("00002A28-0000-1000-8000-00805F9B34FB"),
    MANUFACTURER_NAME_STRING_CHARACTERISTIC("00002a29-0000-1000-8000-00805F9B34FB"),
    MODEL_NUMBER_CHARACTERISTIC("00002a24-0000-1000-8000-00805F9B34FB"),

    GENERIC_ATTR_SERVICE("00001801-0000-1000-8000-00805F9B34FB"),
    SERVICE_CHANGED_CHARACTERISTIC("00002A05-0000-1000-8000-00805F9B34FB"),

    HA_SERVICE("92080001-62e0-4ce8-9035-adad6e8b9890"),
    PROGRAM_CONFIGURATION_CHARACTERISTIC("92080014-62e0-4ce8-9035-adad6e8b9890"),
    PROGVOL_CHARACTERISTIC("92080015-62e0-4ce8-9035-adad6e8b9890"),
    HA_CONFIG_CHARACTERISTIC("92080017-62e0-4ce8-9035-adad6e8b9890"),
    LOGDUMP_CHARACTERISTIC("92080018-62e0-4ce8-9035-adad6e8b9890"),
    USERID_CHARACTERISTIC("92080023-62e0-4ce8-9035-adad6e8b9890"),

    OTA_CONTROL_FROM_DEVICE_CHARACTERISTIC("92080020-62E0-4CE8-9035-ADAD6E8B9890"),
    OTA_CONTROL_TO_DEVICE_CHARACTERISTIC("92080021-62E0-4CE8-9035-ADAD6E8B9890"),
    OTA_DATA_CHARACTERISTIC("92080022-62E0-4CE8-9035-ADAD6E8B9890"),

    UNKNOWN("00000000-0000-0000-0000-000000000000"),

    CLIENT_CONFIGURATION_DESCRIPTOR("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * UUID.fromString ignores letter case, so the mixed-case strings below still compare equal to
     * UUIDs from any source. The parse runs once per entry when the enum loads, and a malformed
     * string would fail class initialisation.
     */
    val uuid: UUID = UUID.fromString(uuidString)
    private val asString = "$name ($uuidString)"

    /**
     * Returns the string exactly as written, so letter case differs between entries; use uuid for
     * comparisons.
     */
    override fun toString() = uuidString

    /**
     * True gives the name followed by the UUID string in parentheses; false gives just the name.
     */
    fun toString(includeUUID: Boolean) = if (includeUUID) asString else name

    companion object {
        @JvmField
        val OTA_CHARACTERISTICS = listOf(
            OTA_CONTROL_TO_DEVICE_CHARACTERISTIC.uuid,
            OTA_CONTROL_FROM_DEVICE_CHARACTERISTIC.uuid,
            OTA_DATA_CHARACTERISTIC.uuid
        )

        @JvmField
        val MISSION_MODE_CHARACTERISTICS = listOf(
            PROGRAM_CONFIGURATION_CHARACTERISTIC.uuid,
            PROGVOL_CHARACTERISTIC.uuid,
            HA_CONFIG_CHARACTERISTIC.uuid,
            LOGDUMP_CHARACTERISTIC.uuid,
            USERID_CHARACTERISTIC.uuid
        )

        @JvmField
        val DEVICE_INFO_CHARACTERISTICS = listOf(
            PNPID_CHARACTERISTIC.uuid,
            SOFTWARE_REVISION_CHARACTERISTIC.uuid,
            MODEL_NUMBER_CHARACTERISTIC.uuid,
            MANUFACTURER_NAME_STRING_CHARACTERISTIC.uuid
        )

        /**
         * Pairs a characteristic UUID with a descriptor UUID; only two characteristics have an
         * entry.
         */
        @JvmField
        val CHARACTERISTICS_DESCRIPTORS = hashMapOf(
            PROGVOL_CHARACTERISTIC.uuid to HaServiceRequest.characteristicDescriptorUuid,
            OTA_CONTROL_FROM_DEVICE_CHARACTERISTIC.uuid to CLIENT_CONFIGURATION_DESCRIPTOR.uuid
        )

        @JvmStatic
        fun fromString(uuid: String): GattUuid {
            // Only IllegalArgumentException is caught, which UUID.fromString throws for text it
            // cannot parse; a well-formed UUID that matches no entry also ends as UNKNOWN through
            // fromUUID.
            return try {
                val uuidAsObject = UUID.fromString(uuid)
                fromUUID(uuidAsObject)
            } catch (e: IllegalArgumentException) {
                val logMessage = "Unable to parse the input string: $uuid"
                UNKNOWN
            }
        }

        @JvmStatic
        fun fromUUID(uuid: UUID?): GattUuid {
            // Linear search over all entries; a null or unmatched uuid yields UNKNOWN.
            return values().find { it.uuid == uuid } ?: UNKNOWN
        }
    }
}
