/*
 * Fills a ProgramShield view from a program and its ProgramResource, taking the title from the
 * resource and choosing the icon style by whether the program is personal; focus changes animate
 * the shield's selected state.
 */
package com.dornevia.android.pa.controls.programselector.holder

import com.dornevia.android.pa.personalprograms.ProgramResource
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.ProgramShield
import com.dornevia.ui.catalog.databinding.ItemProgramSelectorBinding
import com.dornevia.ui.catalog.util.getResourceId

/**
 * Holder for the program selector.
 */
class LegacyProgramShieldHolder (binding: ItemProgramSelectorBinding) : ProgramItemHolder<ItemProgramSelectorBinding>(binding) {
    /**
     * Looked up by id from the binding root once, when the holder is created, and reused on every
     * bind.
     */
    private val programShield = binding.root.findViewById<ProgramShield>(R.id.programShield)

    override fun bind(
        program: HaDeviceProgram,
        hearingInstrumentConnectionState: BinauralConnectionState,
        programResource : ProgramResource) {
        // A null title is shown as an empty string.
        programShield.programTitle = programResource.title.orEmpty()
        // For personal programs the style is looked up at runtime by the resource's icon name
        // among style resources; other programs use the resource's own icon style.
        val style = if(program.isPersonalProgram){
            val context = programShield.context
            context.getResourceId(programResource.getIconName(), "style")
        } else {
            programResource.getIconStyle()
        }
        programShield.setIconStyle(style)
    }

    override fun setFocusState(inFocus: Boolean, animate: Boolean) {
        programShield.setSelectedAnimated(inFocus, animate)
    }
}
