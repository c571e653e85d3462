/*
 * get() resolves six inputs: the application, demo mode, demo specification, accepted model ids,
 * accepted brands and firmware header. It passes them to SdkModule.createSdkBuilder and returns
 * the DorneviaSdk.Builder that the module makes. The class stores only the providers it was given
 * through provideSdkBuilder, so every get() resolves all six again and asks the module for a new
 * builder.
 */
package com.dornevia.android.sdk.app.module;

import com.dornevia.android.sdk.DemoSpecification;
import com.dornevia.android.sdk.DorneviaSdk;
import com.dornevia.android.sdk.app.BaseSdkApplication;
import com.dornevia.android.sdk.control.DeviceConfigSet;
import com.dornevia.android.sdk.firmware.FirmwareHeader;
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration;
import dagger.internal.Factory;
import java.util.ArrayList;
import javax.inject.Provider;

/**
 * Provides {@link SdkModule#createSdkBuilder}'s value to the component, in the form Dagger generates a module
 * factory. The component memoises it.
 */
public final class SdkBuilderModule implements Factory<DorneviaSdk.Builder> {
    private final SdkModule module;
    private final Provider<BaseSdkApplication> applicationProvider;
    private final Provider<DeviceConfigSet> demoModeProvider;
    private final Provider<DemoSpecification> demoSpecificationProvider;
    private final Provider<int[]> acceptedModelsProvider;
    private final Provider<ArrayList<HaBrandConfiguration>> brandsProvider;
    private final Provider<FirmwareHeader> firmwareHeaderProvider;

    private SdkBuilderModule(SdkModule module, Provider<BaseSdkApplication> applicationProvider, Provider<DeviceConfigSet> demoModeProvider, Provider<DemoSpecification> demoSpecificationProvider, Provider<int[]> acceptedModelsProvider, Provider<ArrayList<HaBrandConfiguration>> brandsProvider, Provider<FirmwareHeader> firmwareHeaderProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.demoModeProvider = demoModeProvider;
        this.demoSpecificationProvider = demoSpecificationProvider;
        this.acceptedModelsProvider = acceptedModelsProvider;
        this.brandsProvider = brandsProvider;
        this.firmwareHeaderProvider = firmwareHeaderProvider;
    }

    /**
     * Only stores the providers; nothing is resolved until get() is called.
     */
    public static SdkBuilderModule provideSdkBuilder(SdkModule module, Provider<BaseSdkApplication> applicationProvider, Provider<DeviceConfigSet> demoModeProvider, Provider<DemoSpecification> demoSpecificationProvider, Provider<int[]> acceptedModelsProvider, Provider<ArrayList<HaBrandConfiguration>> brandsProvider, Provider<FirmwareHeader> firmwareHeaderProvider) {
        return new SdkBuilderModule(module, applicationProvider, demoModeProvider, demoSpecificationProvider, acceptedModelsProvider, brandsProvider, firmwareHeaderProvider);
    }

    @Override
    public DorneviaSdk.Builder get() {
        // Arguments are evaluated left to right, so the application is resolved first and the
        // firmware header last. If any provider throws, the later ones are not resolved and
        // createSdkBuilder is not called.
        return module.createSdkBuilder(applicationProvider.get(), demoModeProvider.get(), demoSpecificationProvider.get(),
                acceptedModelsProvider.get(), brandsProvider.get(), firmwareHeaderProvider.get());
    }
}
