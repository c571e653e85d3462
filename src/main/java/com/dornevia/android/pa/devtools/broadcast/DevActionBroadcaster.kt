package com.dornevia.android.pa.devtools.broadcast

import android.content.Context
import android.content.Intent

/**
 * Sends the developer actions that pa/dev/DevActionReceiver carries out on the demo hearing aids
 * ("DevAction" broadcasts, the same an adb broadcast sends).
 */
class DevActionBroadcaster(private val context: Context) {

    fun setAshaStreamStarted(started: Boolean) {
        context.sendBroadcast(Intent("DevAction").setPackage(context.packageName).putExtra("CmdAshaStreaming", started))
    }
}

class DevActionBroadcasterFactory(private val context: Context) {
    fun create(): DevActionBroadcaster? = DevActionBroadcaster(context)
}
