/*
 * Wraps a deleted program's identifiers in an analytics event whose equality rests only on that
 * program.
 */
package com.dornevia.android.pa.event.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dornevia.android.pa.di.module.NetworkModule

class DeletedProgramEvent constructor(@Expose @SerializedName("program") val program: DeletedProgram) : AnalyticsEvent() {

    override fun toString(): String {
        // Gives the event as JSON text through the shared Gson instance.
        return NetworkModule.GSON_INSTANCE.toJson(this)
    }

    /**
     * Metadata such as date and event type is ignored, so two deletion events for the same program
     * compare equal. hashCode uses the same field so that it matches.
     */
    override fun equals(other: Any?): Boolean = if (this !== other) {
        when {
            other is DeletedProgramEvent && program == other.program -> true
            else -> false
        }
    } else {
        true
    }

    override fun hashCode(): Int {
        return program.hashCode()
    }
}
