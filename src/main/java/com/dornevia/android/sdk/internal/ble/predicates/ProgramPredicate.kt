/*
 * Checks whether a raw ProgVol characteristic value matches an expected program state, serving as
 * a java.util.function.Predicate over response bytes. The bytes are decoded through
 * ProgvolCharacteristic, then program key, mute, volumes and fine-tuning are compared.
 */
package com.dornevia.android.sdk.internal.ble.predicates

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.ble.characteristic.ProgvolCharacteristic
import java.util.function.Predicate

class ProgramPredicate(
    private val expectedProgramKey: Int,
    private val expectedMute: Int,
    private val expectedVolumes: IntArray,
    private val expectedFineTuning: IntArray
) : Predicate<ByteArray> {

    override fun test(bytes: ByteArray): Boolean {
        bytes?.let {
            try {
                val progVol = ProgvolCharacteristic(bytes).toData()
                // A different program key fails at once, before any array comparison.
                if (expectedProgramKey != progVol.programKey) {
                    return false
                }

                // For a special program key, the volume and fine-tuning arrays are not compared,
                // so only key and mute decide the result.
                val isEqualVolume = HaDeviceProgram.isSpecialProgramKey(expectedProgramKey)
                        || expectedVolumes.contentEquals(progVol.volumeLevels)
                val isEqualFineTuning = HaDeviceProgram.isSpecialProgramKey(expectedProgramKey)
                        || expectedFineTuning.contentEquals(progVol.finetuningValues)

                val resultFinal = expectedMute == progVol.mute && isEqualVolume && isEqualFineTuning
                val logMessage =
                    ("ProgramPredicate evaluate value: $resultFinal, " + String.format(
                        "Expected: programKey: %s, Mute: %s, Volumes: %s, FineTunning: %s",
                        expectedProgramKey,
                        expectedMute,
                        expectedVolumes.contentToString(),
                        expectedFineTuning.contentToString()
                    )) + String.format(
                        "Received: programKey: %s, Mute: %s, Volumes: %s, FineTunning: %s",
                        progVol.programKey,
                        progVol.mute,
                        progVol.volumeLevels.contentToString(),
                        progVol.finetuningValues.contentToString()
                    )
                return resultFinal
            } catch (e: Exception) {
                val errorMessage = "Response returned corrupted PogVol data!!! ${bytes.contentToString()}"
            }
        }
        return false
    }

}
