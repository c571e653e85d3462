/*
 * Receives ActionProgramChanged broadcasts that carry an ExtraProgramList extra, sorts the
 * parcelable list with ProgramComparator and hands it to the ProgramListListener. Broadcasts with
 * that action but no list extra never reach handleProgramList.
 */
package com.dornevia.android.sdk.engine.observer.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dornevia.android.sdk.engine.listener.ProgramListListener
import com.dornevia.android.sdk.prefs.ProgramComparator
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import java.util.ArrayList

class ProgramListReceiver(private val programListListener: ProgramListListener) :
    BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "ActionProgramChanged" && intent.hasExtra("ExtraProgramList")) {
            handleProgramList(intent)
        }
    }

    private fun handleProgramList(intent: Intent) {
        @Suppress("DEPRECATION")
        val programList: ArrayList<HaDeviceProgram>? =
            intent.getParcelableArrayListExtra("ExtraProgramList")
        // A null list is skipped; otherwise the list is sorted in place, so the listener receives
        // the same ArrayList instance, already ordered.
        programList?.let {
            it.sortWith(ProgramComparator)
            programListListener.onProgramListChanged(it)
        }
    }
}
