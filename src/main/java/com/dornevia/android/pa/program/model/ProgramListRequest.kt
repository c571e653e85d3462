/*
 * Request body carrying a list of personal programs under the JSON key "programs"; toString yields
 * the Gson JSON of the whole object.
 */
package com.dornevia.android.pa.program.model

import android.annotation.SuppressLint
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dornevia.android.pa.di.module.NetworkModule

@SuppressLint("DefaultLocale")
class ProgramListRequest(programs: List<ProgramPersonal>) : BaseRequest() {

    @SerializedName("programs")
    @Expose
    private var programs: List<ProgramPersonal> = programs

    override fun toString(): String {
        return NetworkModule.GSON_INSTANCE.toJson(this)
    }
}
