/*
 * Calls supplierProvider.get() and hands that supplier, not its result, to
 * SdkModule.provideAcceptedBrands, returning the list the module builds. The class itself keeps no
 * value, so each get() goes through both steps again.
 */
package com.dornevia.android.sdk.app.module;

import androidx.core.util.Supplier;
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration;
import dagger.internal.Factory;
import java.util.ArrayList;
import javax.inject.Provider;

/**
 * Provides {@link SdkModule#provideAcceptedBrands}'s value to the component, in the form Dagger generates a module
 * factory. The component memoises it.
 */
public final class ListModule implements Factory<ArrayList<HaBrandConfiguration>> {
    private final SdkModule module;
    private final Provider<Supplier<ArrayList<HaBrandConfiguration>>> supplierProvider;

    private ListModule(SdkModule module, Provider<Supplier<ArrayList<HaBrandConfiguration>>> supplierProvider) {
        this.module = module;
        this.supplierProvider = supplierProvider;
    }

    public static ListModule provideList(SdkModule module, Provider<Supplier<ArrayList<HaBrandConfiguration>>> supplierProvider) {
        return new ListModule(module, supplierProvider);
    }

    @Override
    public ArrayList<HaBrandConfiguration> get() {
        // Whether and when the supplier is invoked is up to the module method.
        return module.provideAcceptedBrands(supplierProvider.get());
    }
}
