/*
 * Receives broadcasts with the action ActionProgramChanged, reads the HaDeviceProgram parcelable
 * from the ExtraProgram extra and forwards it to the ProgramListener given at construction.
 */
package com.dornevia.android.sdk.engine.observer.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dornevia.android.sdk.engine.listener.ProgramListener
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

class ProgramChangedReceiver(private val programListener: ProgramListener) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "ActionProgramChanged" -> {
                handleProgramChanged(intent)
            }
        }
    }

    private fun handleProgramChanged(intent: Intent) {
        // Broadcasts without the extra are ignored, and a null parcelable is skipped below, so the
        // listener is called only with a non-null program.
        if (!intent.hasExtra("ExtraProgram")) {
            return
        }
        // The class-less getParcelableExtra overload is deprecated from API 33, hence the
        // suppression.
        @Suppress("DEPRECATION")
        val program: HaDeviceProgram? = intent.getParcelableExtra<HaDeviceProgram>("ExtraProgram")
        program?.let { programListener.onProgramChanged(it) }
    }
}
