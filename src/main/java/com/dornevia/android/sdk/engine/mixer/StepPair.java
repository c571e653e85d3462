package com.dornevia.android.sdk.engine.mixer;

/**
 * Result of a step search. leftSteps holds the sound-in level and rightSteps the mic level.
 */
public class StepPair {

    int leftSteps = 0;
    int rightSteps = 0;

    public StepPair(int left, int right) {
        this.leftSteps = left;
        this.rightSteps = right;
    }

    public static StepPair compute(final int targetLevel, final int soundInLevel, final int micLevel, final int soundInCount, final int micCount, final int soundInNeutral, final int micNeutral) {
        return search(targetLevel, soundInLevel, micLevel, soundInCount, micCount, soundInNeutral, micNeutral);
    }

    /**
     * Moves one level by one step per loop, so the raw level changes by exactly one each time.
     * Stops at the target, or when both levels are at the limit for that direction. Levels range
     * from 0 to the given maximum.
     */
    private static StepPair search(final int targetLevel, final int currentLevelIn, final int currentLevelMic, final int maxSoundInSteps, final int maxMicSteps, final int soundInNeutral, final int micNeutral) {

        int neutralSoundIn = soundInNeutral;
        int neutralMic = micNeutral;

        int stepsRemaining = remainingSteps(currentLevelIn, currentLevelMic, neutralSoundIn, neutralMic);

        // Signed distance to the target on the raw scale. Positive means raise sound-in or lower
        // mic.
        int remainingSteps = targetLevel - stepsRemaining;

        int levelIn = currentLevelIn;
        int levelMic = currentLevelMic;

        while (remainingSteps != 0) {

            if (remainingSteps > 0) {
                // sound-in at its top and mic at its bottom: no step left
                if (levelIn == maxSoundInSteps && levelMic == 0) {
                    break;
                }

                // Moves whichever level has strayed less from its neutral, keeping both shares
                // balanced. E.g. both at neutral 5: first lower mic to 4, then raise sound-in to
                // 6.
                if (levelIn - neutralSoundIn < neutralMic - levelMic) {
                    // raise sound-in unless it is at its top
                    if (levelIn == maxSoundInSteps) {
                        levelMic--;
                    } else {
                        levelIn++;
                    }
                } else {
                    // lower mic unless it is at its bottom
                    if (levelMic == 0) {
                        levelIn++;
                    } else {
                        levelMic--;
                    }
                }
                remainingSteps--;
            } else {
                // mic at its top and sound-in at its bottom: no step left
                if (levelMic == maxMicSteps && levelIn == 0) {
                    break;
                }

                // Mirror of the rule above: raise mic or lower sound-in, whichever has strayed
                // less from neutral.
                if (neutralSoundIn - levelIn > levelMic - neutralMic) {
                    // raise mic unless it is at its top
                    if (levelMic == maxMicSteps) {
                        levelIn--;
                    } else {
                        levelMic++;
                    }
                } else {
                    // lower sound-in unless it is at its bottom
                    if (levelIn == 0) {
                        levelMic++;
                    } else {
                        levelIn--;
                    }
                }

                remainingSteps++;
            }
        }
        return new StepPair(levelIn, levelMic);
    }

    /**
     * Raw level: how much further sound-in sits above its neutral than mic does. E.g. sound-in 7,
     * mic 3, neutrals 5 and 5 gives 2 - (-2) = 4.
     */
    public static int remainingSteps(int soundInLevel, int micLevel, int leftNeutral, int rightNeutral) {
        return (soundInLevel - leftNeutral) - (micLevel - rightNeutral);
    }
}
