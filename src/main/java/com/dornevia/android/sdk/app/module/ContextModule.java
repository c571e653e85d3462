package com.dornevia.android.sdk.app.module;

import android.content.Context;
import com.dornevia.android.sdk.app.BaseSdkApplication;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provides {@link SdkModule#provideContext}'s value to the component, in the form Dagger generates a module
 * factory. The component memoises it.
 */
public final class ContextModule implements Factory<Context> {
    private final SdkModule module;
    private final Provider<BaseSdkApplication> applicationProvider;

    private ContextModule(SdkModule module, Provider<BaseSdkApplication> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static ContextModule provideContext(SdkModule module, Provider<BaseSdkApplication> applicationProvider) {
        return new ContextModule(module, applicationProvider);
    }

    @Override
    public Context get() {
        return module.provideContext(applicationProvider.get());
    }
}
