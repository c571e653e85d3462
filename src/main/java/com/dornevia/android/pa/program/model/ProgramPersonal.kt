/*
 * One personal program's key, stored program id and display name, serialized by Gson as "key",
 * "id" and "user_defined_name".
 */
package com.dornevia.android.pa.program.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ProgramPersonal(
    @SerializedName("key")
    @Expose
    val key: Int,

    @SerializedName("id")
    @Expose
    val id: String,

    @SerializedName("user_defined_name")
    @Expose
    val userDefinedName: String
)
