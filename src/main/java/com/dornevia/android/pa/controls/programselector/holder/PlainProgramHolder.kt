/*
 * Binds a program's title and icon style onto the shield in a ProgramSelectorDexItemBinding,
 * ignoring both the personal-program flag and the connection state, and forwards focus changes to
 * the shield's animated selected state.
 */
package com.dornevia.android.pa.controls.programselector.holder

import com.dornevia.android.pa.binding.ProgramSelectorDexItemBinding
import com.dornevia.android.pa.personalprograms.ProgramResource
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

/**
 * Holder for the plain program selector.
 */
class PlainProgramHolder (binding: ProgramSelectorDexItemBinding) : ProgramItemHolder<ProgramSelectorDexItemBinding>(binding) {
    override fun bind(
        program: HaDeviceProgram,
        hearingInstrumentConnectionState: BinauralConnectionState,
        programResource : ProgramResource) {
        // A null title shows as empty, and the icon style always comes straight from the resource.
        with(binding.programShield) {
            programTitle = programResource.title.orEmpty()
            setIconStyle(programResource.getIconStyle())
        }
    }

    override fun setFocusState(inFocus: Boolean, animate: Boolean) {
        binding.programShield.setSelectedAnimated(inFocus, animate)
    }
}
