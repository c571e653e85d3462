/*
 * Binds a program shield whose icon style depends on both the program key and which hearing
 * instruments are connected. bind first resolves the style through resolveStyle, which branches on
 * the connection state. It hands one-sided states to resolveLeftOfTwoStyle or
 * resolveRightOfTwoStyle, passing true for the single-device states. The title comes from the
 * resource, switching to its localized name for one program key, and focus changes animate the
 * shield's selected state.
 */
package com.dornevia.android.pa.controls.programselector.holder

import androidx.annotation.StyleRes
import com.dornevia.android.pa.personalprograms.ProgramResource
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.ProgramShield
import com.dornevia.ui.catalog.databinding.ItemProgramSelectorBinding

class ProgramShieldHolder (binding: ItemProgramSelectorBinding): ProgramItemHolder<ItemProgramSelectorBinding>(binding) {

    private val programShield : ProgramShield = itemView.findViewById(R.id.programShield)

    override fun bind(
        program: HaDeviceProgram,
        hearingInstrumentConnectionState: BinauralConnectionState,
        programResource: ProgramResource
    ) {
        // Example: key 13 with TWO_OF_TWO gives DirectionalFocus_TwoOfTwo_Back, while a key
        // outside 12..15 with TWO_OF_TWO gives Wads_ProgramIcon_DirectionalFocus.
        programShield.setIconStyle(resolveStyle(hearingInstrumentConnectionState,program.programKey))
        // program key -100 uses the special title
        programShield.programTitle = (if(program.programKey == -100) programResource.localizedName else programResource.title).orEmpty()
    }

    override fun setFocusState(inFocus: Boolean, animate: Boolean) {
        programShield.setSelectedAnimated(inFocus, animate)
    }

    // program keys 12..15 map to the front, back, left and right focus styles
    @StyleRes
    private fun resolveStyle(hearingInstrumentConnectionState: BinauralConnectionState, programKey: Int): Int {
        // Any connection state not listed falls back to the generic
        // Wads_ProgramIcon_DirectionalFocus style, whatever the key.
        return when(hearingInstrumentConnectionState){
            BinauralConnectionState.TWO_OF_TWO -> {
                when(programKey){
                    12 -> R.style.DirectionalFocus_TwoOfTwo_Front
                    13 -> R.style.DirectionalFocus_TwoOfTwo_Back
                    14 -> R.style.DirectionalFocus_TwoOfTwo_Left
                    15 -> R.style.DirectionalFocus_TwoOfTwo_Right
                    else -> R.style.Wads_ProgramIcon_DirectionalFocus
                }
            }
            BinauralConnectionState.LEFT_OF_TWO -> {
                resolveLeftOfTwoStyle(programKey,false)
            }
            BinauralConnectionState.RIGHT_OF_TWO -> {
                resolveRightOfTwoStyle(programKey, false)
            }
            // The single-device states reuse the two-device resolvers, with isScanner set to true.
            BinauralConnectionState.LEFT_OF_ONE -> {
                resolveLeftOfTwoStyle(programKey, true)
            }
            BinauralConnectionState.RIGHT_OF_ONE -> {
                resolveRightOfTwoStyle(programKey, true)
            }
            else -> R.style.Wads_ProgramIcon_DirectionalFocus
        }
    }

    /**
     * With isScanner false, key 15 takes the TwoOfTwo right style rather than a LeftOfTwo one;
     * with true it takes plain DirectionalFocus_LeftOfTwo, the same style used for keys outside
     * 12..15. Example: LEFT_OF_ONE with key 15 gives DirectionalFocus_LeftOfTwo.
     */
    @StyleRes
    private fun resolveLeftOfTwoStyle(programKey: Int, isScanner: Boolean): Int {
        return when(programKey) {
            12 -> R.style.DirectionalFocus_LeftOfTwo_Front
            13 -> R.style.DirectionalFocus_LeftOfTwo_Back
            14 -> R.style.DirectionalFocus_LeftOfTwo_Left
            15 -> if(isScanner) R.style.DirectionalFocus_LeftOfTwo else R.style.DirectionalFocus_TwoOfTwo_Right
            else -> R.style.DirectionalFocus_LeftOfTwo
        }
    }

    /**
     * Mirror of resolveLeftOfTwoStyle, except that key 14 is the one that depends on isScanner:
     * true gives DirectionalFocus_RightOfTwo, false gives the TwoOfTwo left style.
     */
    @StyleRes
    private fun resolveRightOfTwoStyle(programKey: Int, isScanner: Boolean): Int {
        return when(programKey) {
            12 -> R.style.DirectionalFocus_RightOfTwo_Front
            13 -> R.style.DirectionalFocus_RightOfTwo_Back
            14 -> if(isScanner) R.style.DirectionalFocus_RightOfTwo else R.style.DirectionalFocus_TwoOfTwo_Left
            15 -> R.style.DirectionalFocus_RightOfTwo_Right
            else -> R.style.DirectionalFocus_RightOfTwo
        }
    }

}
