/*
 * Pairs an environment with its activity names under Gson JSON keys, and is Parcelable so a tag
 * can travel in Android bundles.
 */
package com.dornevia.android.pa.fixme.model

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class FixMeTag(
    @field:SerializedName("environment")
    @field:Expose
    val environment: String,

    @field:SerializedName("activities")
    @field:Expose
    val activities: List<String>,
) : Parcelable
