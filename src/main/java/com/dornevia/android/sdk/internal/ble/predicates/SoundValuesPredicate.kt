/*
 * Tests raw ProgVol bytes against an expected mute value and expected volume and fine-tuning
 * arrays, ignoring the program key, so it matches whichever program reports those sound values.
 */
package com.dornevia.android.sdk.internal.ble.predicates

import com.dornevia.android.sdk.ble.characteristic.ProgvolCharacteristic
import java.util.function.Predicate

class SoundValuesPredicate(
    private val rawMute: Int,
    private val rawVolume: IntArray,
    private val rawFinetuning: IntArray
) : Predicate<ByteArray> {
    override fun test(bytes: ByteArray): Boolean {
        // Starts false, so any path that does not reach the comparison reports no match.
        var resultFinal = false
        if (bytes != null) {
            // The constructor runs outside the try, so only exceptions from toData() or the
            // comparisons are caught and leave the result false.
            val progvol = ProgvolCharacteristic(bytes)
            try {
                val progvolData = progvol.toData()
                // All three values must match; arrays compare element by element, so a volume
                // array of different length or order fails.
                resultFinal = (rawMute == progvolData.mute &&
                        rawVolume.contentEquals(progvolData.volumeLevels) &&
                        rawFinetuning.contentEquals(progvolData.finetuningValues))

                val logMessage =
                    "SoundValuesPredicate evaluate value: " + resultFinal + ", " + String.format(
                        "Expected: Mute: %s, Volumes: %s, FineTunning: %s",
                        rawMute,
                        rawVolume.contentToString(),
                        rawFinetuning.contentToString()
                    ) + String.format(
                        "Received: Mute: %s, Volumes: %s, FineTunning: %s",
                        progvolData.mute,
                        progvolData.volumeLevels.contentToString(),
                        progvolData.finetuningValues.contentToString()
                    )
            } catch (e: Exception) {
                val errorMessage = "Response returned corrupted PogVol data!!! ${bytes.contentToString()}"
            }
        }
        return resultFinal
    }
}
