/*
 * Request body for a single personal-program event, wrapping one ProgramPersonal under "program";
 * toString returns its Gson JSON.
 */
package com.dornevia.android.pa.program.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dornevia.android.pa.di.module.NetworkModule

class ProgramRequest(program: ProgramPersonal) : BaseRequest() {
    @SerializedName("program")
    @Expose
    private var program: ProgramPersonal = program


    override fun toString(): String =
            NetworkModule.GSON_INSTANCE.toJson(this)
}
