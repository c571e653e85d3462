package com.dornevia.android.pa.sharing.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Entry of the files param of an upload request.
 *
 * @property filename name of the file
 */
data class UploadFile(

    @Expose
    @SerializedName("Filename")
    private var filename: String

) {
    /**
     * Gson still writes the private filename under the Filename key.
     */
    override fun toString(): String {
        return "File(filename=$filename)"
    }
}
