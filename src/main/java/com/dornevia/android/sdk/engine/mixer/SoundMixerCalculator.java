/*
 * Maps a device's sound-in and mic step levels onto one mixer position and back. rawLevel() is how
 * far sound-in sits above its neutral step minus how far the mic sits above its own;
 * currentLevel() scales that to 0–100 with 50 at balance, scaledLevel() turns 0–100 back into raw
 * units, and stepsFor() has StepPair find sound-in and mic steps for a raw target. CalculatorPool
 * reuses instances.
 */
package com.dornevia.android.sdk.engine.mixer;

import androidx.core.util.Pools;

import com.dornevia.android.sdk.hearigaids.data.models.HaDevice;
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceData;
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram;

public class SoundMixerCalculator {

    private int soundInLevel;
    private int micLevel;
    private int soundInNeutralLevel;
    private int micNeutralLevel;
    private int soundInSteps;
    private int micSteps;

    private SoundMixerCalculator() {
    }

    public SoundMixerCalculator(HaDevice device) {
        loadFrom(device, device.getState());
    }

    private void loadFrom(HaDevice device, HaDeviceData state) {
        soundInLevel = state.getSoundInLevel2();
        micLevel = state.getMicLevel2();
        soundInNeutralLevel = device.getConfig().getSoundInNeutralLevel();
        micNeutralLevel = device.getConfig().getMicNeutralLevel();
        soundInSteps = device.getConfig().getSoundInSteps();
        micSteps = device.getConfig().getMicSteps();
    }

    public int rawLevel() {
        return StepPair.remainingSteps(soundInLevel, micLevel, soundInNeutralLevel, micNeutralLevel);
    }

    /**
     * From 0 to 100.
     */
    public int currentLevel() {

        final int rawLevel = rawLevel();

        int level;
        if (rawLevel >= 0) {
            // The top raw value is sound-in at its last step with the mic at 0; with 11 steps each
            // and both neutrals at 5 that range is 10, so raw 4 gives round(4 / 0.2) + 50 = 70.
            level = (int) Math.round(rawLevel / ((soundInSteps - 1 - soundInNeutralLevel + micNeutralLevel) / 50d)) + 50;
        } else {
            // The lowest raw value is -offset (sound-in at 0, mic at its last step), so adding
            // offset maps it to 0; with the same numbers raw -4 gives round(6 / 0.2) = 30.
            final int offset = micSteps - 1 - micNeutralLevel + soundInNeutralLevel;
            level = (int) Math.round((rawLevel + offset) / (offset / 50d));
        }

        return level;
    }

    public int scaledLevel(int targetLevel) {

        int level;

        // Inverse of currentLevel(): with those numbers 70 gives round(20 * 0.2) = 4 and 30 gives
        // round(30 * 0.2) - 10 = -4.
        if (targetLevel >= 50) {
            final int range = soundInSteps - 1 - soundInNeutralLevel + micNeutralLevel;
            level = (int) Math.round((targetLevel - 50) * (range / 50d));
        } else {
            final int offset = micSteps - 1 - micNeutralLevel + soundInNeutralLevel;
            level = (int) Math.round(targetLevel * (offset / 50d)) - offset;
        }

        return level;
    }

    public SoundMixerResult stepsFor(int targetLevel) {
        // targetLevel is compared with rawLevel(), so it is in raw units like scaledLevel()
        // output; StepPair moves one step at a time from the current levels, gets last step
        // indexes (count - 1), and returns the sound-in level as leftSteps and the mic level as
        // rightSteps.
        StepPair result = StepPair.compute(targetLevel, soundInLevel, micLevel, soundInSteps - 1, micSteps - 1, soundInNeutralLevel, micNeutralLevel);

        return new SoundMixerResult(result.leftSteps, result.rightSteps);
    }

    @Override
    public String toString() {
        return "SoundMixerCalculator{" +
                "mSoundInLevel=" + soundInLevel +
                ", mMicLevel=" + micLevel +
                ", mSoundInNeutralLevel=" + soundInNeutralLevel +
                ", mMicNeutralLevel=" + micNeutralLevel +
                ", mSoundInSteps=" + soundInSteps +
                ", mMicSteps=" + micSteps +
                "}";
    }

    public SoundMixerCalculator(HaDevice device, HaDeviceData data) {
        loadFrom(device, data);
    }

    public SoundMixerCalculator(HaDevice device, HaDeviceProgram program) {
        // A program gives volume3 as sound-in and volume2 as mic; neutrals and step counts still
        // come from the device config.
        soundInLevel = program.getVolume3();
        micLevel = program.getVolume2();

        soundInNeutralLevel = device.getConfig().getSoundInNeutralLevel();
        micNeutralLevel = device.getConfig().getMicNeutralLevel();
        soundInSteps = device.getConfig().getSoundInSteps();
        micSteps = device.getConfig().getMicSteps();
    }

    public static class CalculatorPool {
        private Pools.Pool<SoundMixerCalculator> pool;

        public CalculatorPool() {
            pool = new Pools.SimplePool<>(10);
        }

        public void recycle(final SoundMixerCalculator calculator) {
            try {
                // SimplePool keeps at most 10 instances and throws IllegalStateException when one
                // is released twice; that case only prints a stack trace.
                pool.release(calculator);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        public SoundMixerCalculator obtain(HaDevice device) {
            SoundMixerCalculator acquiredCalculator = pool.acquire();
            if (acquiredCalculator == null) {
                return new SoundMixerCalculator(device);
            } else {
                // Every field is overwritten, as loadFrom(device, device.getState()) does, so
                // nothing from the instance's last use survives.
                acquiredCalculator.soundInLevel = device.getState().getSoundInLevel2();
                acquiredCalculator.micLevel = device.getState().getMicLevel2();
                acquiredCalculator.soundInNeutralLevel = device.getConfig().getSoundInNeutralLevel();
                acquiredCalculator.micNeutralLevel = device.getConfig().getMicNeutralLevel();
                acquiredCalculator.soundInSteps = device.getConfig().getSoundInSteps();
                acquiredCalculator.micSteps = device.getConfig().getMicSteps();

                return acquiredCalculator;
            }
        }

        public SoundMixerCalculator obtainFromState(HaDevice device, HaDeviceProgram program) {
            SoundMixerCalculator acquiredCalculator = pool.acquire();
            if (acquiredCalculator == null) {
                return new SoundMixerCalculator(device, program);
            } else {
                acquiredCalculator.soundInLevel = program.getVolume3();
                acquiredCalculator.micLevel = program.getVolume2();
                acquiredCalculator.soundInNeutralLevel = device.getConfig().getSoundInNeutralLevel();
                acquiredCalculator.micNeutralLevel = device.getConfig().getMicNeutralLevel();
                acquiredCalculator.soundInSteps = device.getConfig().getSoundInSteps();
                acquiredCalculator.micSteps = device.getConfig().getMicSteps();
                return acquiredCalculator;
            }
        }
    }

}
