/*
 * Scans the list's adapter positions and returns the first bound ProgramShieldHolder, or null if
 * none is found.
 */
package com.dornevia.android.pa.controls.dialogs.directionalfocus

import androidx.recyclerview.widget.RecyclerView

import com.dornevia.android.pa.controls.programselector.holder.ProgramShieldHolder
import com.dornevia.ui.catalog.databinding.ProgramShieldBinding

open class ProgramViewHolderFinder(private val recyclerView: RecyclerView) :
    ViewHolderFinder<ProgramShieldBinding, ProgramShieldHolder?> {

    override fun findProgramHolder(): ProgramShieldHolder? {

        val adapter = recyclerView.adapter

        // A missing adapter gives no iterations. Positions without a laid-out holder return null
        // and are skipped.
        for (i in 0 until (adapter?.itemCount ?: 0)) {
            val holder = recyclerView.findViewHolderForAdapterPosition(i)

            if (holder != null && holder is ProgramShieldHolder) {

                return holder
            }
        }

        return null
    }
}
