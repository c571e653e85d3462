/*
 * Dagger factory that hands out a new CalculatorPool on every get() call; the factory itself is a
 * lazily created singleton held in a nested holder class.
 */
package com.dornevia.android.sdk.engine.mixer;

import dagger.internal.Factory;

public final class CalculatorPoolProvider implements Factory<SoundMixerCalculator.CalculatorPool> {

    private static final class InstanceHolder {
        private static final CalculatorPoolProvider INSTANCE = new CalculatorPoolProvider();
    }

    public static CalculatorPoolProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static SoundMixerCalculator.CalculatorPool createPool() {
        return new SoundMixerCalculator.CalculatorPool();
    }

    @Override
    public SoundMixerCalculator.CalculatorPool get() {
        return createPool();
    }

}
