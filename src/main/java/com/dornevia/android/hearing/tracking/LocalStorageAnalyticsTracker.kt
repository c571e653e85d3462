/*
 * Collects analytics events in memory as a stack, but only while developer options are on, the
 * external-storage write permission is held and the tracker flag is set. It then serializes them
 * with Gson into one session JSON. The session timestamp is fixed lazily on first use, so the
 * session object and the returned file name share it. writeSessionToFile writes through the File
 * held in writeFile and prints any failure instead of throwing it.
 */
package com.dornevia.android.hearing.tracking

import android.Manifest
import android.content.Context
import androidx.lifecycle.LifecycleObserver
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dornevia.android.hearing.util.hasPermission
import java.io.File
import java.util.Stack
import java.util.concurrent.atomic.AtomicReference
import kotlin.properties.Delegates

class LocalStorageAnalyticsTracker constructor(
    private val context: Context,
    private val gson: Gson,
    private val developerOptionsEnabled: Boolean
) : TrackingCallback, LifecycleObserver {

    /**
     * Both lazies fix the timestamp at first read, so the file name and the session's timestamp
     * field always match.
     */
    private val timestampLazy = lazy { System.currentTimeMillis() }
    private val sessionLazy = lazy { Session(timestamp = getTimestamp()) }

    private val events = Stack<SessionEvent>()

    private val writeFile = AtomicReference<File>()

    /**
     * Setting the flag to false empties the stack, so earlier events are lost even if it is turned
     * back on.
     */
    var isLocalStorageAnalyticsTrackerEnabled: Boolean by Delegates.observable(false) { _, _, newValue ->
        if (!newValue) {
            events.clear()
        }
    }

    override fun onSuccess(event: AnalyticsEvent) {
        // Checks run in order: developer options, then write permission, then the flag; any failed
        // check drops the event silently.
        if (!developerOptionsEnabled) return
        if (!context.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return
        } else {
            if (!isLocalStorageAnalyticsTrackerEnabled) {
                return
            }

            val sessionEvent = SessionEvent(
                name = event.name,
                properties = event.properties
            )

            events.push(sessionEvent)
        }
    }

    override fun onError(error: Throwable) {
        if (!developerOptionsEnabled) return
        error.printStackTrace()
    }

    @Suppress("UNUSED_PARAMETER")
    data class SessionEvent(
        @Expose
        @SerializedName("name")
        val name: String,
        @Expose
        @SerializedName("properties")
        val properties: Map<String, Any>
    )

    @Suppress("UNUSED_PARAMETER")
    data class Session(
        @Expose
        @SerializedName("timestamp")
        val timestamp: Long,
        @Expose
        @SerializedName("properties")
        val events: List<SessionEvent> = listOf()
    )

    /**
     * Returns a name built from the session timestamp (timestamp 42 gives "session_42.json")
     * whether or not the write succeeded; the name does not choose the written file.
     */
    suspend fun writeSessionToFile(): String {
        val filename = "session_${getTimestamp()}.json"
        runCatching {
            writeFile.get()
                .bufferedWriter(Charsets.UTF_8)
                .use { file ->
                    file.write(serializeSession())
                }
        }.let { result ->
            if (result.isFailure) {
                // Status message is built but not emitted
                "writeToFile() |  Writing to ${writeFile.get()?.name} failed!"
                result.exceptionOrNull()?.printStackTrace()
            } else {
                "writeToFile() | Writing to ${writeFile.get()?.absolutePath} finished."
            }
        }
        return filename
    }

    /**
     * Gson writes the stack oldest first, under the JSON key "properties" because of the
     * SerializedName on events.
     */
    fun serializeSession(): String {
        return getSession()
            .copy(events = events)
            .let { wrappedEvent ->
                gson.toJson(wrappedEvent)
            }
    }

    private fun getSession() =
        sessionLazy.value

    private fun getTimestamp() =
        timestampLazy.value
}
