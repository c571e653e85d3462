package com.dornevia.android.sdk.app.module;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provides {@link SdkModule#provideAcceptedModels}'s value to the component, in the form Dagger generates a module
 * factory. The component memoises it.
 */
public final class IntArrayModule implements Factory<int[]> {
    private final SdkModule module;

    private IntArrayModule(SdkModule module) {
        this.module = module;
    }

    public static IntArrayModule provideIntArray(SdkModule module) {
        return new IntArrayModule(module);
    }

    @Override
    public int[] get() {
        return module.provideAcceptedModels();
    }
}
