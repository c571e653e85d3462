/*
 * Room database holding InAppPairingDevice rows at schema version 2. create refuses to build it
 * unless a migration path from version 1 to version 2 is available.
 */
package com.dornevia.android.sdk.hearigaids.ble.pairing.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.dornevia.android.sdk.pairing.device.bonding.InAppPairingDevice
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.EnumOrdinalConverter
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.FittingModeConverters
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.SideConverter

@Database(
    entities = [InAppPairingDevice::class],
    version = InAppPairingDatabase.MINIMAL_VERSION_NUMBER
)
@TypeConverters(SideConverter::class, FittingModeConverters::class, EnumOrdinalConverter::class)
internal abstract class InAppPairingDatabase : RoomDatabase() {

    abstract fun getPairingDao(): InAppPairingDao

    companion object {
        /**
         * Used both as the schema version and as the target of the required migration path.
         */
        internal const val MINIMAL_VERSION_NUMBER = 2

        /**
         * Throws IllegalStateException when the container is null, or when the path from 1 to 2 is
         * null or empty; otherwise it opens "pairing.db" with every migration on that path.
         */
        @JvmStatic
        fun create(
            context: Context,
            migrationContainer: MigrationContainer?
        ) = checkNotNull(migrationContainer) {
            "There must be at least one migration v1 to v2 of InAppPairing database"
        }.findMigrationPath(1, MINIMAL_VERSION_NUMBER)
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                Room.databaseBuilder(context, InAppPairingDatabase::class.java, "pairing.db")
                    .addMigrations(*it.toTypedArray())
                    .build() as InAppPairingDatabase
            }
            ?: throw IllegalStateException("There must be at least one migration v1 to v2 of InAppPairing database")
    }
}
