/*
 * Smooths RSSI readings into a level from 0 to 6, using the last five adjusted readings and the
 * previous level, which start at -90 and 6. Each measure call limits a new reading to one above
 * the highest stored value. It then classifies the maximum of that reading and the history, and
 * shifts the reading in, so one strong reading holds the level up for six calls.
 */
package com.dornevia.android.sdk.control;

import com.dornevia.android.sdk.engine.level.LevelPair;

public class SignalStrengthEstimator {

    private int previous4;
    private int previous3;
    private int previous2;
    private int previous1;
    private int latest;
    private int current = 6;

    public SignalStrengthEstimator() {
        resetHistory();
    }

    private void resetHistory() {
        previous4 = -90;
        previous3 = -90;
        previous2 = -90;
        previous1 = -90;
        latest = -90;
        current = 6;
    }

    private void shiftHistory(final int latest, final int level) {
        this.previous4 = previous3;
        this.previous3 = previous2;
        this.previous2 = previous1;
        this.previous1 = this.latest;
        this.latest = latest;
        this.current = level;
    }

    public LevelPair measure(final int latest) {
        // Non-negative readings count as -120. Example from a fresh state: measure(-60) is capped
        // to -89, the maximum -89 maps to level 3, and since 3 is below the previous 6 the pair is
        // (3, 1).
        int adjust = (latest >= 0) ? -120 : latest;
        int deviation = Math.max(this.latest, Math.max(this.previous1, Math.max(this.previous2, Math.max(this.previous3, this.previous4))));
        if (adjust - deviation > 1) {
            adjust = deviation + 1;
        }
        int maxDeviation = Math.max(adjust, Math.max(this.latest, Math.max(this.previous1, Math.max(this.previous2, Math.max(this.previous3, this.previous4)))));
        int level = classifyRssi(maxDeviation);
        int delta = compareLevel(level, current);
        shiftHistory(adjust, level);
        return new LevelPair(level, delta);
    }

    private int compareLevel(final int level, final int previousLevel) {
        if (level < previousLevel) {
            return 1;
        }
        return 0;
    }

    // Maps an RSSI value to a level from 0 (strongest) to 6 (weakest).
    private int classifyRssi(final int i) {
        if (i > -65) {
            return 0;
        } else if (i > -70) {
            return 1;
        } else if (i > -80) {
            return 2;
        } else if (i > -90) {
            return 3;
        } else if (i > -95) {
            return 4;
        } else if (i > -100) {
            return 5;
        } else {
            return 6;
        }
    }
}
