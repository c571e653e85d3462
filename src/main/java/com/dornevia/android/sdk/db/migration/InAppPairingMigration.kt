package com.dornevia.android.sdk.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Moves the in-app pairing database (pairing.db) from schema 1 to 2. Version 2 adds the
 * msdVersion column of InAppPairingDevice; rows paired before it get its default "6".
 */
class InAppPairingMigration : Migration(1, 2) {

    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE InAppPairingDevice ADD COLUMN msdVersion TEXT NOT NULL DEFAULT '6'")
    }
}
