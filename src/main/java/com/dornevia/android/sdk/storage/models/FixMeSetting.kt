package com.dornevia.android.sdk.storage.models

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * finetuning is an IntArray, so the generated equals and hashCode compare it by reference, not by
 * contents.
 */
@Parcelize
data class FixMeSetting(
    @SerializedName("id")
    @Expose
    val id: String,

    @SerializedName("finetuning")
    @Expose
    val finetuning: IntArray,

    @SerializedName("user_probability")
    @Expose
    val userProbability: Double,

    @SerializedName("previewTime")
    @Expose
    var previewTime: Double
) : Parcelable
