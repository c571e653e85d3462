package com.dornevia.android.sdk.storage.models

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.dornevia.android.gptoolbox.IpSavedState
import kotlinx.parcelize.Parcelize

@Entity(tableName = "IpData")
@Parcelize
data class IpData(
        @ColumnInfo(name = "derivedKey")
        @SerializedName("derivedKey")
        @PrimaryKey
        val derivedKey: String,
        @ColumnInfo(name = "ipTag")
        @SerializedName("ipTag")
        val ipTag: IpTag,
        @ColumnInfo(name = "ipSavedState")
        @SerializedName("ipSavedState")
        val ipSavedState: IpSavedState?,
        @ColumnInfo(name = "fixMe")
        @SerializedName("fixMe")
        val fixMe: FixMe): Parcelable {
    /**
     * An empty companion gives IpData.Companion as a receiver for extension functions.
     */
    companion object
}
