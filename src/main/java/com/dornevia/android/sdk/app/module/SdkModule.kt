/*
 * Supplies the SDK configuration: accepted models, plus brands and a firmware header from the
 * application's suppliers. It also supplies a demo DeviceConfigSet, a demo specification and a
 * wrapped context. These feed createSdkBuilder, which returns an unbuilt DorneviaSdk.Builder, and
 * buildSdk then builds it.
 */
package com.dornevia.android.sdk.app.module

import android.content.Context
import androidx.core.util.Supplier
import com.dornevia.android.sdk.DemoModeSpecificationImpl
import com.dornevia.android.sdk.DemoSpecification
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.app.BaseSdkApplication
import com.dornevia.android.sdk.ble2.EmulatedContextWrapper
import com.dornevia.android.sdk.control.DeviceConfigSet
import com.dornevia.android.sdk.firmware.FirmwareHeader
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration

class SdkModule {

    fun provideAcceptedModels(): IntArray {
        // This is the same literal as the last argument of createDemoMode, but the two are
        // separate constants, so changing one leaves the other as it is.
        return intArrayOf(28)
    }

    /**
     * Calls the supplier each time this method runs, so the list is whatever the supplier returns
     * at that moment.
     */
    fun provideAcceptedBrands(supplier: Supplier<ArrayList<HaBrandConfiguration>>): ArrayList<HaBrandConfiguration> {
        return supplier.get() as ArrayList<HaBrandConfiguration>
    }

    fun provideFirmwareConfiguration(supplier: Supplier<FirmwareHeader>): FirmwareHeader {
        return supplier.get() as FirmwareHeader
    }

    fun createDemoMode(acceptedBrandConfig: ArrayList<HaBrandConfiguration>,
                       firmwareConfiguration: FirmwareHeader): DeviceConfigSet {
        return DeviceConfigSet(acceptedBrandConfig, firmwareConfiguration, 28)
    }

    fun provideDemoModeSpecification(): DemoSpecification {
        return DemoModeSpecificationImpl()
    }

    fun provideContext(dorneviaSdkApplication: BaseSdkApplication): Context {
        // Wraps the application context, not the application object, through
        // EmulatedContextWrapper.
        return EmulatedContextWrapper.wrapWithEmulatedServices(dorneviaSdkApplication.applicationContext)
    }

    fun createSdkBuilder(
        sdkApplication: BaseSdkApplication,
        demoMode: DeviceConfigSet,
        demoModeSpecification: DemoSpecification,
        acceptedModels: IntArray,
        brandConfiguration: ArrayList<HaBrandConfiguration>,
        firmwareConfiguration: FirmwareHeader
    ): DorneviaSdk.Builder {
        // The builder receives the application itself, not the wrapped context from
        // provideContext.
        return DorneviaSdk.Builder(sdkApplication)
            .setDemoMode(demoMode)
            .setAcceptedModels(acceptedModels)
            .setDemoModeSpecification(demoModeSpecification)
            .setBrandConfiguration(brandConfiguration)
            .setFirmwareConfiguration(firmwareConfiguration)
    }

    fun buildSdk(sdkBuilder: DorneviaSdk.Builder): DorneviaSdk {
        return sdkBuilder.build()
    }
}
