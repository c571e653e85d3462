package com.dornevia.android.sdk.app.module;

import com.dornevia.android.sdk.DorneviaSdk;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provides {@link SdkModule#buildSdk}'s value to the component, in the form Dagger generates a module
 * factory. The component memoises it.
 */
public final class ServiceModule implements Factory<DorneviaSdk> {
    private final SdkModule module;
    private final Provider<DorneviaSdk.Builder> builderProvider;

    private ServiceModule(SdkModule module, Provider<DorneviaSdk.Builder> builderProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
    }

    public static ServiceModule provideService(SdkModule module, Provider<DorneviaSdk.Builder> builderProvider) {
        return new ServiceModule(module, builderProvider);
    }

    @Override
    public DorneviaSdk get() {
        return module.buildSdk(builderProvider.get());
    }
}
