/*
 * Sends each published action as a system broadcast whose intent action is the action name,
 * attaching the action's bundle as extras when it is not null.
 */
package com.dornevia.android.sdk.notify

import android.content.Context
import android.content.Intent
import com.dornevia.android.sdk.bundle.action.Action

open class BroadcastNotifier(private val context: Context) : EventSink {

    private var suppressed = false
    override fun setEnabled(enabled: Boolean) {
        suppressed = enabled
    }
    override fun publish(message: Action<*>) {
        if (suppressed) return

        val intent = Intent(message.getActionName())
        val dataBundle = message.toBundle()
        if (dataBundle != null) {
            intent.putExtras(dataBundle)
        } else {
            // Text is built but not used
            val notNotified = "notify() | action: ${message.getActionName()} not notified because Bundle data is null"
        }
        logAction(message)
        // The broadcast goes out even when the bundle is null, carrying only the action name.
        context.sendBroadcast(intent)
    }

    private fun logAction(message: Action<*>) {
        // Only reads the action name of messages that carry data
        if (message.toBundle() != null) {
            message.getActionName()
        }
    }
}
