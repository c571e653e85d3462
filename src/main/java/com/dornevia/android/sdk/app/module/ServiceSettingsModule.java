package com.dornevia.android.sdk.app.module;

import com.dornevia.android.sdk.DemoSpecification;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provides {@link SdkModule#provideDemoModeSpecification}'s value to the component, in the form Dagger generates a module
 * factory. The component memoises it.
 */
public final class ServiceSettingsModule implements Factory<DemoSpecification> {
    private final SdkModule module;

    private ServiceSettingsModule(SdkModule module) {
        this.module = module;
    }

    public static ServiceSettingsModule provideServiceSettings(SdkModule module) {
        return new ServiceSettingsModule(module);
    }

    @Override
    public DemoSpecification get() {
        return module.provideDemoModeSpecification();
    }
}
