package com.dornevia.android.sdk.stack

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import java.util.function.BiFunction

/**
 * Selector for every stack which can be set to HAs
 */
open class StackSelector : BiFunction<HaDeviceProgram?, HaDeviceProgram, Stack2> {
    /**
     * The result names the new stack, wrapping the stack being left. The first matching branch
     * wins.
     */
    override fun apply(from: HaDeviceProgram?, newProgram: HaDeviceProgram): Stack2 {
        // A null previous program counts as non-streaming.
        val isCameFromStreamingProgram = from?.streamingProgram ?: false
        // Streaming targets are checked before special program keys, so a streaming special
        // program yields a StreamingStack. A plain acoustic change falls to else, whose result is
        // not isValid().
        return when {
            // changing between streaming programs
            isCameFromStreamingProgram && newProgram.streamingProgram -> Stack2.StreamingStack()
            // changing from a non-streaming to a streaming program
            !isCameFromStreamingProgram && newProgram.streamingProgram -> Stack2.StreamingStack(Stack2.AcousticStack())
            // changing from a non-streaming to a special program
            !isCameFromStreamingProgram && newProgram.isSpecialProgramKey() -> Stack2.DexStack(Stack2.AcousticStack())
            // changing from streaming to a special program
            isCameFromStreamingProgram && newProgram.isSpecialProgramKey() -> Stack2.DexStack(Stack2.StreamingStack())
            // leaving a special program that was not streaming
            from?.isSpecialProgramKey() == true && !isCameFromStreamingProgram -> Stack2.AcousticStack(Stack2.DexStack())
            // same as the streaming to special program case above
            isCameFromStreamingProgram && newProgram.isSpecialProgramKey() -> Stack2.DexStack(Stack2.StreamingStack())
            // changing from streaming to a non-streaming program
            isCameFromStreamingProgram && !newProgram.streamingProgram -> Stack2.AcousticStack(Stack2.StreamingStack())
            else -> Stack2.AcousticStack()
        }
    }
}
