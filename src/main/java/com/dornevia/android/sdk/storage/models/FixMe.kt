package com.dornevia.android.sdk.storage.models

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class FixMe(
    @SerializedName("settings")
    @Expose
    val settings: List<FixMeSetting> = ArrayList(),

    @SerializedName("selection")
    @Expose
    var selection: String? = null,

    @SerializedName("tag_user_count")
    @Expose
    var tagUserCount: Int = 0
) : Parcelable {

    /**
     * Settings print through their own toString, where the IntArray finetuning shows as an array
     * reference rather than its values.
     */
    override fun toString(): String {
        return "FixMe(settings=$settings, selection=$selection, tagUserCount=$tagUserCount)"
    }
}
