/*
 * Base view holder for program selector items: subclasses must implement bind, which receives the
 * program, the binaural connection state and its ProgramResource, and may override setFocusState.
 */
package com.dornevia.android.pa.controls.programselector.holder

import androidx.viewbinding.ViewBinding
import com.dornevia.android.pa.personalprograms.ProgramResource
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.ui.catalog.components.list.BindingViewHolder

/**
 * Class responsible for binding manual program title and icon
 */
abstract class ProgramItemHolder<B : ViewBinding>(binding : B) : BindingViewHolder<B>(binding) {
    abstract fun bind(program : HaDeviceProgram, hearingInstrumentConnectionState: BinauralConnectionState, programResource : ProgramResource)
    /**
     * Does nothing by default, so a holder without a focus visual can leave it out.
     */
    open fun setFocusState(inFocus: Boolean, animate: Boolean){}
}
