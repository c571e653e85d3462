/*
 * A function object that accepts a NotificationChannel and leaves it unchanged; invoking it does
 * nothing.
 */
package com.dornevia.android.hearing.util

import android.app.NotificationChannel

internal object NotificationChannelNoOp : (NotificationChannel) -> Unit {
    override fun invoke(channel: NotificationChannel) = configure(channel)

    private fun configure(channel: NotificationChannel) {
        // NoOp
    }
}
