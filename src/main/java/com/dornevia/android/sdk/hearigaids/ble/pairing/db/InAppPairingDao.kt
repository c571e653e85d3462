/*
 * Room DAO for at most a pair of InAppPairingDevice rows, where each row names its partner in
 * otherAddress. Transactional methods combine the abstract queries so that deletes and inserts
 * commit together.
 */
package com.dornevia.android.sdk.hearigaids.ble.pairing.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.dornevia.android.sdk.pairing.device.bonding.InAppPairingDevice

@Dao
abstract class InAppPairingDao {

    // Keeps only deviceToBeUpdated, links it to newDevice and stores newDevice linked back to it.
    @Transaction
    open suspend fun replaceDevice(
        deviceToBeUpdated: InAppPairingDevice,
        newDevice: InAppPairingDevice
    ) {
        // Example: updating "A" with new device "B" deletes every row except A, sets
        // A.otherAddress to B, and inserts B with otherAddress A, leaving two rows that point at
        // each other.
        val deviceIdToBeUpdated = deviceToBeUpdated.address
        val otherDeviceId = newDevice.address
        deleteOthersThan(deviceIdToBeUpdated)
        updateOtherAddress(deviceIdToBeUpdated, otherDeviceId)
        insertDevice(newDevice.copy(otherAddress = deviceIdToBeUpdated))
    }

    /**
     * On a conflict, the existing row is replaced instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertDevice(newDevice: InAppPairingDevice)

    @Query("UPDATE InAppPairingDevice SET otherAddress=:otherAddress WHERE address = :deviceIdToBeUpdated")
    abstract suspend fun updateOtherAddress(
        deviceIdToBeUpdated: String,
        otherAddress: String
    )

    @Query("DELETE FROM InAppPairingDevice WHERE address IS NOT :address")
    abstract suspend fun deleteOthersThan(address: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertDevices(devices: List<InAppPairingDevice>)

    @Query("DELETE FROM InAppPairingDevice")
    abstract suspend fun deleteAll()

    @Transaction
    open suspend fun replaceDevices(vararg devices: InAppPairingDevice) {
        // Called with no arguments, this leaves the table empty.
        deleteAll()
        insertDevices(devices.asList())
    }

    @Query("DELETE FROM InAppPairingDevice WHERE address NOT IN (:address)")
    abstract suspend fun deleteNotIn(address: Array<String>)

    /**
     * Returns null when no row has this address.
     */
    @Query("SELECT * FROM InAppPairingDevice WHERE address == :address")
    abstract suspend fun getDevice(address: String): InAppPairingDevice?

    @Query("SELECT * FROM InAppPairingDevice LIMIT 2")
    abstract suspend fun getDevices(): List<InAppPairingDevice>

    /**
     * Counts only rows whose address is not null.
     */
    @Query("SELECT COUNT(address) FROM InAppPairingDevice")
    abstract suspend fun countDevices(): Int
}
