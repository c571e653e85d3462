/*
 * Room row keyed by survey id that stores one survey's consent status; url is not a column.
 */
package com.dornevia.android.pa.feedback.consent

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "survey")
data class Survey(
    @ColumnInfo(name = "status")
    val status: ConsentResponse,
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "id")
    val id:String,
    @Ignore
    val url:String
    ) {
        /**
         * Fills url with an empty string, since url is not stored.
         */
        constructor(status:ConsentResponse, id:String): this(status, id, "")
        /**
         * Builds a survey known only by id and url, with status DEFAULT.
         */
        constructor(id:String, url:String): this(ConsentResponse.DEFAULT, id, url)
}
