/*
 * Room entity for a device found during pairing, keyed by its Bluetooth address, with the
 * partner's address stored alongside. The Bluetooth handle and the partner object are ignored by
 * Room and set at runtime, and the flags built on them check isInitialized, so they can be read
 * before assignment. isFullyPaired needs a stored partner address, both handles set, this device's
 * info complete and the partner's info usable.
 */
package com.dornevia.android.sdk.pairing.device.bonding

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.dornevia.android.sdk.connection.BleDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaModel
import com.dornevia.android.sdk.connection2.FittingMode
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.util.isDeviceInfoComplete
import com.dornevia.android.sdk.util.isDeviceInfoUsable

@Entity(tableName = "InAppPairingDevice")
data class InAppPairingDevice(

    @PrimaryKey(autoGenerate = false)
    val address: String,

    @ColumnInfo(name = "name")
    val name: String,

    @ColumnInfo(name = "fittingMode")
    val fittingMode: FittingMode,

    @ColumnInfo(name = "side")
    val side: Side,

    @ColumnInfo(name = "familyModel")
    val familyModel: Int,

    @ColumnInfo(name = "pricePoint")
    val pricePoint: HaModel = HaModel.MODEL_UNKNOWN,

    @ColumnInfo(name = "privateLabel")
    val privateLabel: String? = null,

    @ColumnInfo(name = "otherAddress")
    val otherAddress: String? = null,

    @ColumnInfo(name = "msdVersion", defaultValue = "6")
    val msdVersion: String = "6"
) {

    /**
     * The device id becomes the primary key and the brand's price point fills pricePoint;
     * privateLabel, otherAddress and msdVersion keep their defaults of null, null and "6".
     */
    constructor(name: String, haDevice: HaDevice) : this(
        address = haDevice.id,
        name = name,
        fittingMode = haDevice.fittingMode,
        side = haDevice.side,
        familyModel = haDevice.modelCode,
        pricePoint = haDevice.brand.pricePoint
    )


    @Ignore
    lateinit var bluetoothDevice: BleDevice

    @Ignore
    lateinit var otherDevice: InAppPairingDevice

    /**
     * Computed once at construction, which holds because otherAddress is a val.
     */
    @Ignore
    private val hasOtherAddress = otherAddress != null

    // Devices of family model 28 are treated as legacy
    @Ignore
    private val isLegacyModel = familyModel == 28

    val hasBluetoothDevice get() = this::bluetoothDevice.isInitialized

    val hasOtherDevice get() = this::otherDevice.isInitialized

    val hasOtherAddressFlag get() = hasOtherAddress

    val isLegacyModelFlag get() = isLegacyModel

    val isMonaural: Boolean
        get() = fittingMode == FittingMode.MONAURAL

    /** Paired together with the device at [otherAddress]. */
    val isPartnerPaired get() = hasOtherAddress

    /** A model this app knows; an advertisement of an unknown model family gives MODEL_UNKNOWN. */
    val isAppCompatible get() = pricePoint != HaModel.MODEL_UNKNOWN

    /**
     * A device in binaural mode whose partner object is not yet assigned reads false.
     */
    val isBinaural get() = fittingMode == FittingMode.BINAURAL && hasOtherDevice

    /**
     * For example, with a partner address stored and both handles set but the partner's info not
     * usable, this reads false.
     */
    val isFullyPaired
        get() = hasOtherAddress && hasBluetoothDevice && bluetoothDevice.isDeviceInfoComplete &&
                hasOtherDevice && otherDevice.hasBluetoothDevice &&
                otherDevice.bluetoothDevice.isDeviceInfoUsable

}
