/*
 * Gson-mapped, Parcelable pair of an environment key and action keys, with @JvmField exposing both
 * as plain Java fields.
 */
package com.dornevia.android.sdk.storage.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class IpTag(
    @SerializedName("environmentKey")
    @JvmField
    var environmentKey: String = "",

    @SerializedName("actionKeys")
    @JvmField
    var actionKeys: List<String> = ArrayList()
) : Parcelable {

    /**
     * Checks only environmentKey, so the default empty string counts as uninitialized whatever
     * actionKeys holds.
     */
    fun isInitialized(): Boolean = environmentKey.isNotEmpty()
}
