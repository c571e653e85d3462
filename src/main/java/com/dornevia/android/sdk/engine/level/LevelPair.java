/*
 * Immutable pair of left and right integer levels; the two-argument constructor delegates with a
 * null side, and the Value getters return the same fields as the matching Level getters.
 */
package com.dornevia.android.sdk.engine.level;

import com.dornevia.android.sdk.connection2.Side;

public final class LevelPair {

    private final int leftLevel;
    private final int rightLevel;

    public LevelPair(final int leftLevel, final int rightLevel) {
        this(null, leftLevel, rightLevel);
    }

    public LevelPair(final Side side, final int leftLevel, final int rightLevel) {
        this.leftLevel = leftLevel;
        this.rightLevel = rightLevel;
    }

    public final int getLeftLevel() {
        return leftLevel;
    }

    public final int getRightLevel() {
        return rightLevel;
    }

    public final int getLeftValue() {
        return leftLevel;
    }

    public final int getRightValue() {
        return rightLevel;
    }
}
