/*
 * Turns stored JSON back into typed request and event objects, choosing the target class from an
 * event type string. The strings it matches are the event_type values written by
 * ProgramEventFactory.addMetadata. A type it does not list, such as "initial", falls through to
 * the default branch.
 */
package com.dornevia.android.pa.datasharing

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dornevia.android.pa.event.model.AnalyticsEvent
import com.dornevia.android.pa.event.model.DeletedProgramEvent
import com.dornevia.android.pa.event.model.FailedRequestsEvent
import com.dornevia.android.pa.event.model.InitialEvent
import com.dornevia.android.pa.event.model.ProgramEvent
import com.dornevia.android.pa.event.model.UsedProgramEvent
import com.dornevia.android.pa.program.model.BaseRequest

class ProgramEventParser constructor(
    val gson: Gson
) {
    fun parseProgramEvent(eventType: String, json: String): BaseRequest {
        val typeToken = when (eventType) {
            "new_personal_program",
            "updated_personal_program" -> object : TypeToken<BaseRequest>() {}
            else -> object : TypeToken<BaseRequest>() {}
        }
        return gson.fromJson(json, typeToken.type)
    }

    fun parseEvent(eventType: String, json: String): AnalyticsEvent {
        // Each anonymous TypeToken subclass keeps its generic argument at runtime, so Gson builds
        // that concrete AnalyticsEvent subclass. Any unlisted type is read as InitialEvent.
        val typeToken = when (eventType) {
            "new_personal_program",
            "updated_personal_program" -> object : TypeToken<ProgramEvent>() {}
            "previous_session_failed_to_send" -> object : TypeToken<FailedRequestsEvent>() {}
            "deleted_personal_program" -> object : TypeToken<DeletedProgramEvent>() {}
            "used_program" -> object : TypeToken<UsedProgramEvent>() {}
            else -> object : TypeToken<InitialEvent>() {}
        }
        return gson.fromJson(json, typeToken.type)
    }
}
