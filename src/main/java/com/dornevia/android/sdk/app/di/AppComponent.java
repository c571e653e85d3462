/*
 * Builds the SDK's dependency graph for one BaseSdkApplication and two suppliers: one supplies
 * brand configurations and the other a FirmwareHeader. The nested builder collects these three
 * inputs and rejects nulls. It passes them, with a fresh SdkModule, to the private constructor,
 * which wires every provider once in initialize. Inputs are wrapped as constant providers. Each
 * derived provider is memoized, so a getter builds its object on first use and returns that same
 * object on every later call. The DorneviaSdk sits at the end of the chain: a builder made from
 * most other providers, then the service made from that builder.
 */
package com.dornevia.android.sdk.app.di;

import android.content.Context;

import androidx.core.util.Supplier;

import com.dornevia.android.sdk.DemoSpecification;
import com.dornevia.android.sdk.DorneviaSdk;
import com.dornevia.android.sdk.app.BaseSdkApplication;
import com.dornevia.android.sdk.app.module.ContextModule;
import com.dornevia.android.sdk.app.module.IntArrayModule;
import com.dornevia.android.sdk.app.module.ListModule;
import com.dornevia.android.sdk.app.module.ManagerModule;
import com.dornevia.android.sdk.app.module.SdkBuilderModule;
import com.dornevia.android.sdk.app.module.SdkModule;
import com.dornevia.android.sdk.app.module.ServiceModule;
import com.dornevia.android.sdk.app.module.ServiceSettingsModule;
import com.dornevia.android.sdk.app.module.SessionModule;
import com.dornevia.android.sdk.control.DeviceConfigSet;
import com.dornevia.android.sdk.firmware.FirmwareHeader;
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration;

import javax.inject.Provider;

import java.util.ArrayList;

public final class AppComponent implements SdkBuilderComponent {

    private Provider<Context> contextProvider;

    private Provider<BaseSdkApplication> configProvider;

    /**
     * Wraps the caller's brand supplier as given; listProvider derives the brand list from it.
     */
    private Provider<Supplier<ArrayList<HaBrandConfiguration>>> listSupplierProvider;

    private Provider<ArrayList<HaBrandConfiguration>> listProvider;

    /**
     * Wraps the caller's FirmwareHeader supplier; sessionProvider derives the header from it.
     */
    private Provider<Supplier<FirmwareHeader>> sessionSupplierProvider;

    private Provider<FirmwareHeader> sessionProvider;

    private Provider<DeviceConfigSet> managerProvider;

    private Provider<DemoSpecification> serviceSettingsProvider;

    private Provider<int[]> intArrayProvider;

    private Provider<DorneviaSdk.Builder> sdkBuilderProvider;

    private Provider<DorneviaSdk> serviceProvider;

    /**
     * Reached only through AppComponentBuilder.build, which passes a new SdkModule and three
     * inputs already checked for null.
     */
    private AppComponent(SdkModule sdkModule, BaseSdkApplication baseSdkApplication, Supplier<ArrayList<HaBrandConfiguration>> conversationSettings, Supplier<FirmwareHeader> sessionDataSupplier) {
        initialize(sdkModule, baseSdkApplication, conversationSettings, sessionDataSupplier);
    }

    public static SdkBuilderComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    /**
     * Order matters here: a field read before its own assignment would still be null. For example,
     * managerProvider needs listProvider and sessionProvider from the lines above, and
     * sdkBuilderProvider needs six earlier fields. DoubleCheck.provider memoizes, so each wrapped
     * module provider yields one cached instance per component, produced on the first get.
     */
    private void initialize(final SdkModule sdkModuleParam, final BaseSdkApplication baseSdkApplicationParam, final Supplier<ArrayList<HaBrandConfiguration>> conversationSettingsParam, final Supplier<FirmwareHeader> sessionDataSupplierParam) {
        // Constant provider for the application; contextProvider and the SDK builder both read it.
        this.configProvider = dagger.internal.InstanceFactory.create(baseSdkApplicationParam);
        this.contextProvider = dagger.internal.DoubleCheck.provider(ContextModule.provideContext(sdkModuleParam, this.configProvider));
        this.listSupplierProvider = dagger.internal.InstanceFactory.create(conversationSettingsParam);
        this.listProvider = dagger.internal.DoubleCheck.provider(ListModule.provideList(sdkModuleParam, this.listSupplierProvider));
        this.sessionSupplierProvider = dagger.internal.InstanceFactory.create(sessionDataSupplierParam);
        this.sessionProvider = dagger.internal.DoubleCheck.provider(SessionModule.provideSession(sdkModuleParam, this.sessionSupplierProvider));
        this.managerProvider = dagger.internal.DoubleCheck.provider(ManagerModule.provideManager(sdkModuleParam, this.listProvider, this.sessionProvider));
        // This provider and the int array provider below take only the module, so they depend on
        // nothing else but must still come before sdkBuilderProvider.
        this.serviceSettingsProvider = dagger.internal.DoubleCheck.provider(ServiceSettingsModule.provideServiceSettings(sdkModuleParam));
        this.intArrayProvider = dagger.internal.DoubleCheck.provider(IntArrayModule.provideIntArray(sdkModuleParam));
        // Draws on every provider above except contextProvider, so the SDK builder shares the same
        // cached list, session, manager, settings and array instances that the getters return.
        this.sdkBuilderProvider = dagger.internal.DoubleCheck.provider(SdkBuilderModule.provideSdkBuilder(sdkModuleParam, this.configProvider, this.managerProvider, this.serviceSettingsProvider, this.intArrayProvider, this.listProvider, this.sessionProvider));
        // The service depends only on the builder provider and the module.
        this.serviceProvider = dagger.internal.DoubleCheck.provider(ServiceModule.provideService(sdkModuleParam, this.sdkBuilderProvider));
    }

    @Override
    public Context getContext() {
        return this.contextProvider.get();
    }

    @Override
    public ArrayList<HaBrandConfiguration> getAcceptedBrands() {
        return this.listProvider.get();
    }

    /**
     * Both this provider and the builder provider are memoized, so repeated calls return one
     * DorneviaSdk per component.
     */
    @Override
    public DorneviaSdk getSdkOptions() {
        // The DorneviaSdk comes from serviceProvider, which is built from sdkBuilderProvider.
        return this.serviceProvider.get();
    }

    /**
     * Returns the same cached array on every call, so writing into it changes what later callers
     * see.
     */
    @Override
    public int[] getAcceptedModels() {
        return this.intArrayProvider.get();
    }

    @Override
    public FirmwareHeader getFirmwareConfiguration() {
        return this.sessionProvider.get();
    }

    /**
     * The DeviceConfigSet is made from the brand list and firmware header providers, sharing their
     * cached instances.
     */
    @Override
    public DeviceConfigSet getDemoMode() {
        return this.managerProvider.get();
    }

    @Override
    public DemoSpecification getDemoModeSpecification() {
        return this.serviceSettingsProvider.get();
    }

    /**
     * Collects the three required inputs; each setter delegates to a typed assign method that
     * throws on null, then returns this for chaining.
     */
    private static final class AppComponentBuilder implements SdkBuilderComponent.SdkBuilderComponentBuilder {
        private BaseSdkApplication config;
        private Supplier<ArrayList<HaBrandConfiguration>> listSupplier;
        private Supplier<FirmwareHeader> sessionSupplier;

        @Override
        public SdkBuilderComponentBuilder setApplication(BaseSdkApplication baseSdkApplication) {
            assignApplication(baseSdkApplication);
            return this;
        }

        @Override
        public SdkBuilderComponentBuilder setAcceptedBrandsSupplier(Supplier supplier) {
            assignAcceptedBrandsSupplier(supplier);
            return this;
        }

        @Override
        public SdkBuilderComponentBuilder setFirmwareConfigSupplier(Supplier supplier) {
            assignFirmwareConfigSupplier(supplier);
            return this;
        }

        /**
         * Throws if any of the three inputs was never set. Each build call creates its own
         * SdkModule and component, so two builds yield separate graphs with separate cached
         * instances.
         */
        @Override
        public SdkBuilderComponent build() {
            dagger.internal.Preconditions.checkBuilderRequirement(this.config, BaseSdkApplication.class);
            dagger.internal.Preconditions.checkBuilderRequirement(this.listSupplier, Supplier.class);
            dagger.internal.Preconditions.checkBuilderRequirement(this.sessionSupplier, Supplier.class);
            return new AppComponent(new SdkModule(), this.config, this.listSupplier, this.sessionSupplier);
        }

        /**
         * Null is rejected here at set time rather than later in build.
         */
        public AppComponentBuilder assignAcceptedBrandsSupplier(Supplier<ArrayList<HaBrandConfiguration>> supplier) {
            dagger.internal.Preconditions.checkNotNull(supplier);
            this.listSupplier = supplier;
            return this;
        }

        public AppComponentBuilder assignApplication(BaseSdkApplication baseSdkApplication) {
            dagger.internal.Preconditions.checkNotNull(baseSdkApplication);
            this.config = baseSdkApplication;
            return this;
        }

        public AppComponentBuilder assignFirmwareConfigSupplier(Supplier<FirmwareHeader> supplier) {
            dagger.internal.Preconditions.checkNotNull(supplier);
            this.sessionSupplier = supplier;
            return this;
        }
    }
}
