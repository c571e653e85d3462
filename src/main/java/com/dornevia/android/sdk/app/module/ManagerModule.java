/*
 * get() resolves the accepted brands and the firmware header from their providers and passes both
 * to SdkModule.createDemoMode, returning the DeviceConfigSet it builds. The class holds only
 * providers, so each get() resolves both inputs and calls the module again.
 */
package com.dornevia.android.sdk.app.module;

import com.dornevia.android.sdk.control.DeviceConfigSet;
import com.dornevia.android.sdk.firmware.FirmwareHeader;
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration;
import dagger.internal.Factory;
import java.util.ArrayList;
import javax.inject.Provider;

/**
 * Provides {@link SdkModule#createDemoMode}'s value to the component, in the form Dagger generates a module
 * factory. The component memoises it.
 */
public final class ManagerModule implements Factory<DeviceConfigSet> {
    private final SdkModule module;
    private final Provider<ArrayList<HaBrandConfiguration>> brandsProvider;
    private final Provider<FirmwareHeader> firmwareHeaderProvider;

    private ManagerModule(SdkModule module, Provider<ArrayList<HaBrandConfiguration>> brandsProvider, Provider<FirmwareHeader> firmwareHeaderProvider) {
        this.module = module;
        this.brandsProvider = brandsProvider;
        this.firmwareHeaderProvider = firmwareHeaderProvider;
    }

    public static ManagerModule provideManager(SdkModule module, Provider<ArrayList<HaBrandConfiguration>> brandsProvider, Provider<FirmwareHeader> firmwareHeaderProvider) {
        return new ManagerModule(module, brandsProvider, firmwareHeaderProvider);
    }

    @Override
    public DeviceConfigSet get() {
        // Java evaluates arguments left to right, so brandsProvider is resolved before
        // firmwareHeaderProvider; if either throws, createDemoMode is not called.
        return module.createDemoMode(brandsProvider.get(), firmwareHeaderProvider.get());
    }
}
