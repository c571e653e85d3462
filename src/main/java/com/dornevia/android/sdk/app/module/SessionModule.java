package com.dornevia.android.sdk.app.module;

import androidx.core.util.Supplier;
import com.dornevia.android.sdk.firmware.FirmwareHeader;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provides {@link SdkModule#provideFirmwareConfiguration}'s value to the component, in the form Dagger generates a module
 * factory. The component memoises it.
 */
public final class SessionModule implements Factory<FirmwareHeader> {
    private final SdkModule module;
    private final Provider<Supplier<FirmwareHeader>> supplierProvider;

    private SessionModule(SdkModule module, Provider<Supplier<FirmwareHeader>> supplierProvider) {
        this.module = module;
        this.supplierProvider = supplierProvider;
    }

    public static SessionModule provideSession(SdkModule module, Provider<Supplier<FirmwareHeader>> supplierProvider) {
        return new SessionModule(module, supplierProvider);
    }

    @Override
    public FirmwareHeader get() {
        return module.provideFirmwareConfiguration(supplierProvider.get());
    }
}
