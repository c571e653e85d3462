package com.dornevia.android.pa.datacollection.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One collected event waiting to be uploaded: its type, the anonymous event as JSON, the personal
 * request as JSON ("{}" when there is none) and when it was collected.
 */
@Entity(tableName = "collected_event")
data class DataCollectionRow(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val eventType: String,
    val event: String,
    val request: String,
    val sent: Boolean,
    val collectedAt: Long = System.currentTimeMillis()
)
