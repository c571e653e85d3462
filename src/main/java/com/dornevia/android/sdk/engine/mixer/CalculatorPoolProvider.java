package com.dornevia.android.sdk.engine.mixer;

import d.c.c_2;

/**
 * The provider is a lazily created singleton.
 */
public final class CalculatorPoolProvider implements c_2<SoundMixerCalculator.CalculatorPool> {

    private static final class InstanceHolder {
        private static final CalculatorPoolProvider INSTANCE = new CalculatorPoolProvider();
    }

    public static CalculatorPoolProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static SoundMixerCalculator.CalculatorPool createPool() {
        return new SoundMixerCalculator.CalculatorPool();
    }

    /**
     * Returns a new pool on every call, so callers never share one pool.
     */
    @Override
    public SoundMixerCalculator.CalculatorPool get() {
        return createPool();
    }

}
